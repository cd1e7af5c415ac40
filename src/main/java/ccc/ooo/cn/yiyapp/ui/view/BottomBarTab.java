/*
 * Builds one navigation tab entirely in code: a centred vertical stack of icon and title, with a
 * red pill badge laid over it near the top. setSelected swaps the icon resource and title colour;
 * setUnreadCount shows, fills or hides the badge. A new tab starts with the unselected icon, grey
 * title and hidden badge.
 */
package ccc.ooo.cn.yiyapp.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部导航单项：图标 + 标题 + 未读角标。iconSelected（*_y）选中时显示，iconUnselected（*_x）未选中时显示。
 */
public class BottomBarTab extends FrameLayout {

    private final ImageView mIcon;
    private final TextView mTitle;
    private final TextView mUnread;
    private final int mIconSelected;
    private final int mIconUnselected;

    public BottomBarTab(Context context, int iconSelected, int iconUnselected, String title) {
        super(context);
        mIconSelected = iconSelected;
        mIconUnselected = iconUnselected;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        // Starts unselected; BottomBar.addItem calls setSelected right after construction.
        mIcon.setImageResource(iconUnselected);
        int size = dp(24);
        content.addView(mIcon, new LinearLayout.LayoutParams(size, size));
        mTitle = new TextView(context);
        mTitle.setText(title);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mTitle.setTextColor(Color.GRAY);
        content.addView(mTitle);
        // The content fills the frame; the badge is added afterwards, so it draws on top.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mUnread = new TextView(context);
        mUnread.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mUnread.setTextColor(Color.WHITE);
        mUnread.setGravity(Gravity.CENTER);
        // Height 16dp with corner radius 8dp (half the height) gives a circle for one digit and a
        // pill for wider text.
        mUnread.setMinWidth(dp(16));
        mUnread.setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(Color.RED);
        badge.setCornerRadius(dp(8));
        mUnread.setBackground(badge);
        mUnread.setVisibility(GONE);
        LayoutParams badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.CENTER_HORIZONTAL);
        // In a FrameLayout a centred child is shifted by its left margin, so the badge sits 18dp
        // right of centre.
        badgeParams.leftMargin = dp(18);
        badgeParams.topMargin = dp(2);
        addView(mUnread, badgeParams);
    }

    @Override
    public void setSelected(boolean selected) {
        // The super call keeps the view's own selected state in step with the visuals.
        super.setSelected(selected);
        mIcon.setImageResource(selected ? mIconSelected : mIconUnselected);
        mTitle.setTextColor(selected ? Color.parseColor("#FF4D7C") : Color.GRAY);
    }

    /**
     * 未读数：0 隐藏角标，超过 99 显示 "99+"
     */
    public void setUnreadCount(int num) {
        // Zero and negative counts both hide the badge and clear its text.
        if (num <= 0) {
            mUnread.setText("");
            mUnread.setVisibility(GONE);
        } else {
            // Example: 5 shows "5", 99 shows "99", 100 shows "99+".
            mUnread.setText(num > 99 ? "99+" : String.valueOf(num));
            mUnread.setVisibility(VISIBLE);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates; at density 2.5, dp(3) is 7.5, so 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
