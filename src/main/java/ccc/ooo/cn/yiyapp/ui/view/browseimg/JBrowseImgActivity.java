/*
 * Full-screen image pager. start packs the URLs, the start index and optional thumbnail rectangles
 * into the intent. onCreate reads them back, fills a pager with one Glide-loaded ImageView per
 * URL, keeps an "n/total" counter and, when a non-empty rectangle exists for the start index,
 * scales the pager up from that spot. A tap on any image finishes the activity.
 */
package ccc.ooo.cn.yiyapp.ui.view.browseimg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import ccc.ooo.cn.yiyapp.R;

/**
 * 图片浏览：左右滑动查看，点击图片关闭。打开时从缩略图所在位置放大。
 */
public class JBrowseImgActivity extends AppCompatActivity {

    /**
     * The extra keys below are shared by start and onCreate, so both must use the same names.
     */
    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_INDEX = "index";
    private static final String EXTRA_RECTS = "rects";

    /**
     * @param rects 每张图缩略图在屏幕上的位置（可为空 Rect），与 urls 一一对应
     */
    public static void start(Context context, List<String> urls, int index, List<Rect> rects) {
        Intent intent = new Intent(context, JBrowseImgActivity.class);
        // The URLs are copied into an ArrayList because the intent needs one; a null list throws
        // here.
        intent.putStringArrayListExtra(EXTRA_URLS, new ArrayList<>(urls));
        intent.putExtra(EXTRA_INDEX, index);
        // Rectangles are optional; without them the opening zoom is skipped.
        if (rects != null) {
            intent.putParcelableArrayListExtra(EXTRA_RECTS, new ArrayList<>(rects));
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_jbrowse_img);

        final List<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        // Falls back to the first image when no index was given.
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        List<Rect> rects = getIntent().getParcelableArrayListExtra(EXTRA_RECTS);

        final TextView tvIndex = findViewById(R.id.views_browse_index);
        final ViewPager pager = findViewById(R.id.views_browse_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A null list gives an empty pager.
                return urls == null ? 0 : urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView, as returned from instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // Glide is tied to this activity, so loads follow its lifecycle.
                Glide.with(JBrowseImgActivity.this).load(urls.get(position)).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based, e.g. position 2 of 5 images shows "3/5".
                tvIndex.setText((position + 1) + "/" + urls.size());
            }
        });
        // An out-of-range index leaves the pager on the first page and does not set the counter.
        if (urls != null && index >= 0 && index < urls.size()) {
            pager.setCurrentItem(index, false);
            tvIndex.setText((index + 1) + "/" + urls.size());
        }

        // 从缩略图位置放大进入
        if (rects != null && index >= 0 && index < rects.size() && !rects.get(index).isEmpty()) {
            final Rect from = rects.get(index);
            // Posted so it runs after layout, when the pager has a size; if the size is still
            // zero, the zoom is skipped.
            pager.post(new Runnable() {
                @Override
                public void run() {
                    if (pager.getWidth() == 0 || pager.getHeight() == 0) return;
                    int[] location = new int[2];
                    pager.getLocationOnScreen(location);
                    // The screen-space centre of the thumbnail is turned into pager-local pivot
                    // coordinates.
                    pager.setPivotX(from.centerX() - location[0]);
                    pager.setPivotY(from.centerY() - location[1]);
                    // Example: a 270x270 thumbnail on a 1080x1920 pager starts at scale 0.25 by
                    // 0.14, then grows to 1 over 250 ms.
                    pager.setScaleX((float) from.width() / pager.getWidth());
                    pager.setScaleY((float) from.height() / pager.getHeight());
                    pager.animate().scaleX(1f).scaleY(1f).setDuration(250).start();
                }
            });
        }
    }
}
