/*
 * Horizontal strip that builds every adapter view up front into one horizontal LinearLayout and
 * can scroll a chosen item into view.
 */
package ccc.ooo.cn.yiyapp.im.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向滚动的条目栏，条目由Adapter生成，放在第一个子View（横向LinearLayout）中
 */
public class TCHorizontalScrollView extends HorizontalScrollView {

    private LinearLayout container;

    public TCHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        // A HorizontalScrollView holds a single child, so the old row is removed before the new
        // one is added.
        removeAllViews();
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Views are created once with no recycling, so every item stays in memory.
            container.addView(adapter.getView(i, null, container));
        }
        addView(container);
    }

    /**
     * 把选中的条目滚动到可见位置
     */
    public void setClicked(int position) {
        View item = container.getChildAt(position);
        // Posted so the scroll runs after layout, when getLeft gives the item's real offset.
        post(() -> smoothScrollTo(item.getLeft(), 0));
    }
}
