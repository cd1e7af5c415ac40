/*
 * Connects FindTabFragment to its inflated layout. The constructor looks up the five view fields
 * by id and wires three click handlers, and unbind undoes both so the fragment and its views can
 * be released.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;

public class FindTabFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses that null to detect a second call.
     */
    private FindTabFragment target;

    /**
     * Clickable views kept only so unbind can remove their listeners.
     */
    private View tabRl1View;
    private View tabRl2View;
    private View addCircleView;


    @UiThread
    public FindTabFragment_ViewBinding(final FindTabFragment target, View source) {
        this.target = target;

        View view;
        // The findRequiredView forms throw an IllegalStateException naming the field when the id
        // is absent from source, and the AsType forms also check the view's class.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.line_view1 = Utils.findRequiredView(source, R.id.line_view1, "field 'line_view1'");
        target.line_view2 = Utils.findRequiredView(source, R.id.line_view2, "field 'line_view2'");
        target.titleTv1 = Utils.findRequiredViewAsType(source, R.id.title_tv1, "field 'titleTv1'", TextView.class);
        target.titleTv2 = Utils.findRequiredViewAsType(source, R.id.title_tv2, "field 'titleTv2'", TextView.class);

        view = Utils.findRequiredView(source, R.id.tab_rl1, "method 'tab_rl1'");
        tabRl1View = view;
        // DebouncingOnClickListener drops clicks that arrive before its re-enable runs on the main
        // thread, so a fast double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tab_rl1();
            }
        });

        view = Utils.findRequiredView(source, R.id.tab_rl2, "method 'tab_rl2'");
        tabRl2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tab_rl2();
            }
        });

        view = Utils.findRequiredView(source, R.id.bt_add_circle, "method 'bt_add_circle'");
        addCircleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bt_add_circle();
            }
        });

    }


    @Override
    @CallSuper
    public void unbind() {
        FindTabFragment target = this.target;
        // A second unbind throws instead of clearing fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.line_view1 = null;
        target.line_view2 = null;
        target.titleTv1 = null;
        target.titleTv2 = null;


        // The listeners capture target, so removing them stops the views from keeping the fragment
        // reachable.
        tabRl1View.setOnClickListener(null);
        tabRl1View = null;

        tabRl2View.setOnClickListener(null);
        tabRl2View = null;

        addCircleView.setOnClickListener(null);
        addCircleView = null;
    }
}
