/*
 * Stand-in for the EventBusActivityScope library (me.yokeyword:eventbus-activity-scope).
 */
package me.yokeyword.eventbusactivityscope;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in for EventBusActivityScope: one greenrobot EventBus per activity, dropped when that
 * activity is destroyed.
 */
public class EventBusActivityScope {

    private static final Map<Activity, EventBus> BUSES = new WeakHashMap<>();
    private static final Set<Application> WATCHED = Collections.newSetFromMap(new WeakHashMap<>());

    public static EventBus getDefault(Activity activity) {
        synchronized (BUSES) {
            Application app = activity.getApplication();
            if (WATCHED.add(app)) app.registerActivityLifecycleCallbacks(new DestroyWatcher());
            EventBus bus = BUSES.get(activity);
            if (bus == null) {
                bus = new EventBus();
                BUSES.put(activity, bus);
            }
            return bus;
        }
    }

    private static class DestroyWatcher implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (BUSES) {
                BUSES.remove(activity);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
