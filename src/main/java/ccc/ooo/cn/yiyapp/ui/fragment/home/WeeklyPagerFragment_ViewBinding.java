/*
 * Looks up every view the weekly ranking fragment uses in the given root view and stores each one
 * in a field of the fragment. It then attaches click listeners to the three avatars and the two
 * list tabs, and all five listeners forward to the same onViewClicked method. Each clickable view
 * is also kept in a private field here, because unbind must later remove its listener. The
 * constructor runs once per inflated root, and unbind undoes both the field assignments and the
 * listeners and works only once.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.ui.view.ShadowContainer;

/**
 * Binds the weekly ranking page: the top three slots, the two list switches, the refresh layout,
 * the list and the sliding highlight. The avatars and switches call onViewClicked.
 */
public class WeeklyPagerFragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the fragment; it is set to null as the first step of unbind.
   */
  private WeeklyPagerFragment target;

  /**
   * Kept only so unbind can detach the listener; the fragment's own imgHead1 field points at the
   * same view and is cleared separately.
   */
  private View imgHead1View;

  private View imgHead2View;

  private View imgHead3View;

  private View tvGoddessListView;

  private View tvRichListView;

  /**
   * Each required lookup throws IllegalStateException, with the description string in its message,
   * when the id is absent from the layout, and a cast throws when the view has another type, so a
   * mismatch between layout and fields shows up here rather than as a later null.
   */
  @UiThread
  public WeeklyPagerFragment_ViewBinding(final WeeklyPagerFragment target, View source) {
    this.target = target;

    View view;
    // A clickable view is looked up untyped first, so one reference can be cast into the field,
    // stored in imgHead1View and given a listener.
    view = Utils.findRequiredView(source, R.id.img_head1, "field 'imgHead1' and method 'onViewClicked'");
    target.imgHead1 = Utils.castView(view, R.id.img_head1, "field 'imgHead1'", ImageView.class);
    imgHead1View = view;
    // The listener captures target, so this view keeps the fragment reachable until unbind removes
    // it; the debouncing base class ignores a repeat click that arrives before the previous one
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener passes the clicked view itself, so onViewClicked has to tell the avatars
        // and tabs apart by the view's id.
        target.onViewClicked(v);
      }
    });
    target.tvNikeName1 = Utils.findRequiredViewAsType(source, R.id.tv_nike_name1, "field 'tvNikeName1'", TextView.class);
    target.imgSymbol1 = Utils.findRequiredViewAsType(source, R.id.img_symbol1, "field 'imgSymbol1'", ImageView.class);
    target.tvPrice1 = Utils.findRequiredViewAsType(source, R.id.tv_price1, "field 'tvPrice1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_head2, "field 'imgHead2' and method 'onViewClicked'");
    target.imgHead2 = Utils.castView(view, R.id.img_head2, "field 'imgHead2'", ImageView.class);
    imgHead2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNikeName2 = Utils.findRequiredViewAsType(source, R.id.tv_nike_name2, "field 'tvNikeName2'", TextView.class);
    target.imgSymbol2 = Utils.findRequiredViewAsType(source, R.id.img_symbol2, "field 'imgSymbol2'", ImageView.class);
    target.tvPrice2 = Utils.findRequiredViewAsType(source, R.id.tv_price2, "field 'tvPrice2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_head3, "field 'imgHead3' and method 'onViewClicked'");
    target.imgHead3 = Utils.castView(view, R.id.img_head3, "field 'imgHead3'", ImageView.class);
    imgHead3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNikeName3 = Utils.findRequiredViewAsType(source, R.id.tv_nike_name3, "field 'tvNikeName3'", TextView.class);
    target.imgSymbol3 = Utils.findRequiredViewAsType(source, R.id.img_symbol3, "field 'imgSymbol3'", ImageView.class);
    target.tvPrice3 = Utils.findRequiredViewAsType(source, R.id.tv_price3, "field 'tvPrice3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_goddess_list, "field 'tvGoddessList' and method 'onViewClicked'");
    target.tvGoddessList = Utils.castView(view, R.id.tv_goddess_list, "field 'tvGoddessList'", TextView.class);
    tvGoddessListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rich_list, "field 'tvRichList' and method 'onViewClicked'");
    target.tvRichList = Utils.castView(view, R.id.tv_rich_list, "field 'tvRichList'", TextView.class);
    tvRichListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.bgSelect = Utils.findRequiredViewAsType(source, R.id.bg_select, "field 'bgSelect'", ShadowContainer.class);
  }

  /**
   * Clears the fragment's fields first, then removes the listener from each stored view and drops
   * it; a second call throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    WeeklyPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null before anything else, so a repeated call hits the check above.
    this.target = null;

    target.imgHead1 = null;
    target.tvNikeName1 = null;
    target.imgSymbol1 = null;
    target.tvPrice1 = null;
    target.imgHead2 = null;
    target.tvNikeName2 = null;
    target.imgSymbol2 = null;
    target.tvPrice2 = null;
    target.imgHead3 = null;
    target.tvNikeName3 = null;
    target.imgSymbol3 = null;
    target.tvPrice3 = null;
    target.tvGoddessList = null;
    target.tvRichList = null;
    target.refreshLayout = null;
    target.recy = null;
    target.bgSelect = null;

    // Removing each listener drops the anonymous object that captured the fragment, so the views
    // no longer keep it alive.
    imgHead1View.setOnClickListener(null);
    imgHead1View = null;
    imgHead2View.setOnClickListener(null);
    imgHead2View = null;
    imgHead3View.setOnClickListener(null);
    imgHead3View = null;
    tvGoddessListView.setOnClickListener(null);
    tvGoddessListView = null;
    tvRichListView.setOnClickListener(null);
    tvRichListView = null;
  }
}
