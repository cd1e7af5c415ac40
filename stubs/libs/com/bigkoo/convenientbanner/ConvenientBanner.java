/*
 * Stand-in for the ConvenientBanner library (com.bigkoo:convenientbanner).
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ConvenientBanner: a ViewPager of pages built by a CBViewHolderCreator, a row of page
 * indicator dots, automatic turning and item clicks. When looping, the pager runs over many rounds
 * of the data so it can be swiped on past either end; positions given out are data indexes.
 */
public class ConvenientBanner extends RelativeLayout {

    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    private static final int LOOP_ROUNDS = 200;

    private final ViewPager mPager;
    private final LinearLayout mIndicators;
    private CBViewHolderCreator mCreator;
    private List<?> mDatas = new ArrayList<>();
    private int[] mIndicatorRes;
    private boolean mCanLoop = true;
    private boolean mTurning;
    private long mTurningTime = 5000;
    private OnItemClickListener mOnItemClickListener;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (!mTurning || mDatas.size() < 2) return;
            int next = mPager.getCurrentItem() + 1;
            mPager.setCurrentItem(next < pageCount() ? next : loopStart(), next < pageCount());
            postDelayed(this, mTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicators = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
        addView(mIndicators, lp);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator();
            }
        });
    }

    private boolean looping() {
        return mCanLoop && mDatas.size() > 1;
    }

    private int pageCount() {
        return looping() ? mDatas.size() * LOOP_ROUNDS : mDatas.size();
    }

    private int loopStart() {
        return looping() ? mDatas.size() * (LOOP_ROUNDS / 2) : 0;
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<?> datas) {
        mCreator = holderCreator;
        mDatas = datas;
        mPager.setAdapter(new BannerAdapter());
        setFirstItemPos(0);
        buildIndicators();
        return this;
    }

    /** 圆点图：[0] 未选中，[1] 当前页 */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
        mIndicatorRes = pageIndicatorId;
        buildIndicators();
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) mIndicators.getLayoutParams();
        // The align argument is ignored and the dots are always centred horizontally; the library
        // applies the rule for the value passed, and its enum also offers left and right
        // alignment.
        lp.addRule(CENTER_HORIZONTAL);
        mIndicators.setLayoutParams(lp);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    public void setCanLoop(boolean canLoop) {
        int current = getCurrentItem();
        mCanLoop = canLoop;
        if (mPager.getAdapter() != null) {
            mPager.getAdapter().notifyDataSetChanged();
            setFirstItemPos(Math.max(current, 0));
        }
    }

    public ConvenientBanner startTurning(long autoTurningTime) {
        stopTurning();
        mTurningTime = autoTurningTime;
        mTurning = true;
        postDelayed(mTurn, autoTurningTime);
        return this;
    }

    public void startTurning() {
        startTurning(mTurningTime);
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mTurn);
    }

    /** 当前页在数据里的位置；没有数据时为 -1 */
    public int getCurrentItem() {
        return mDatas.isEmpty() ? -1 : mPager.getCurrentItem() % mDatas.size();
    }

    public void setFirstItemPos(int position) {
        mPager.setCurrentItem(loopStart() + position, false);
        showIndicator();
    }

    /** 数据变了：重建各页和圆点 */
    public void notifyDataSetChanged() {
        if (mPager.getAdapter() != null) mPager.getAdapter().notifyDataSetChanged();
        buildIndicators();
    }

    private void buildIndicators() {
        mIndicators.removeAllViews();
        if (mIndicatorRes == null) return;
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(pad, 0, pad, 0);
            mIndicators.addView(dot);
        }
        showIndicator();
    }

    private void showIndicator() {
        int current = getCurrentItem();
        for (int i = 0; i < mIndicators.getChildCount(); i++) {
            ((ImageView) mIndicators.getChildAt(i)).setImageResource(mIndicatorRes[i == current ? 1 : 0]);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int index = position % mDatas.size();
            View page = LayoutInflater.from(getContext()).inflate(mCreator.getLayoutId(), container, false);
            Holder holder = mCreator.createHolder(page);
            holder.updateUI(mDatas.get(index));
            page.setOnClickListener(v -> {
                if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(index);
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /** notifyDataSetChanged 时每页都重建，重新 updateUI */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
