/*
 * Wraps the system LocationManager to stream location updates to one caller-supplied listener at a
 * time, and uses Geocoder to turn coordinates into city and street text. register first drops any
 * previous subscription through unregister, then picks the best enabled coarse provider and
 * delivers updates on the main looper. The manager and the wrapper listener are static fields
 * shared by all callers. The wrapper makes getLastKnownLocation fire once per registration, with
 * either the cached fix or the first live update. Call unregister when done so the system stops
 * sending updates.
 */
package ccc.ooo.cn.yiyapp.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.util.List;
import java.util.Locale;

/**
 * 定位工具（系统 LocationManager + Geocoder）
 */
public class LocationUtils {

    /**
     * Held statically so that unregister can remove the listener registered by an earlier register
     * call.
     */
    private static LocationManager mLocationManager;
    private static MyLocationListener myLocationListener;

    public interface OnLocationChangeListener {
        /**
         * 得到的第一个位置（上次已知位置，没有时为第一次定位结果）
         */
        void getLastKnownLocation(Location location);

        void onLocationChanged(Location location);

        void onStatusChanged(String provider, int status, Bundle extras);
    }

    /**
     * 注册定位；没有定位权限或没有可用的定位方式时返回 false
     */
    @SuppressLint("MissingPermission")
    public static boolean register(Context context, long minTime, long minDistance, OnLocationChangeListener listener) {
        if (listener == null) {
            return false;
        }
        // Either fine or coarse permission is enough; the SuppressLint on this method relies on
        // this check.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // Only one subscription exists at a time, so a second register replaces the first
        // listener.
        unregister();
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (mLocationManager == null) {
            return false;
        }
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        // Passing true limits the choice to enabled providers; null means none is switched on.
        String provider = mLocationManager.getBestProvider(criteria, true);
        if (provider == null) {
            return false;
        }
        myLocationListener = new MyLocationListener(listener);
        // minDistance widens from long to the float metres the API takes.
        mLocationManager.requestLocationUpdates(provider, minTime, minDistance, myLocationListener, Looper.getMainLooper());
        // A cached fix, if there is one, is delivered at once as the first location; otherwise the
        // first live update fills that role.
        Location location = mLocationManager.getLastKnownLocation(provider);
        if (location != null) {
            myLocationListener.deliverFirst(location);
        }
        return true;
    }

    public static void unregister() {
        if (mLocationManager != null && myLocationListener != null) {
            mLocationManager.removeUpdates(myLocationListener);
        }
        myLocationListener = null;
    }

    /**
     * Any Geocoder exception is printed and gives null, as does an empty result; the public
     * methods map null to "unknown".
     */
    private static Address getAddress(Context context, double latitude, double longitude) {
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                return addresses.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 所在城市，得不到时为 "unknown"
     */
    public static String getLocality(Context context, double latitude, double longitude) {
        Address address = getAddress(context, latitude, longitude);
        return address == null || address.getLocality() == null ? "unknown" : address.getLocality();
    }

    /**
     * 详细地址，得不到时为 "unknown"
     */
    public static String getStreet(Context context, double latitude, double longitude) {
        Address address = getAddress(context, latitude, longitude);
        return address == null || address.getAddressLine(0) == null ? "unknown" : address.getAddressLine(0);
    }

    private static class MyLocationListener implements LocationListener {
        private final OnLocationChangeListener listener;
        /**
         * Set on the first delivery so getLastKnownLocation is reported only once per
         * registration.
         */
        private boolean hasFirst = false;

        MyLocationListener(OnLocationChangeListener listener) {
            this.listener = listener;
        }

        void deliverFirst(Location location) {
            if (!hasFirst) {
                hasFirst = true;
                listener.getLastKnownLocation(location);
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            // With no cached fix, the first live update triggers both getLastKnownLocation and
            // onLocationChanged.
            deliverFirst(location);
            listener.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            listener.onStatusChanged(provider, status, extras);
        }

        /**
         * Provider enable and disable events are not forwarded to the caller.
         */
        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
