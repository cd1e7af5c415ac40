/*
 * Loads an image URL into an ImageView with Glide, center-cropping it to fill the view; the
 * request is tied to the lifecycle of the given context.
 */
package ccc.ooo.cn.yiyapp.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 加载图片
 */
public class GlideImageUtil {

    /**
     * 居中裁剪加载
     */
    public static void loadCenterCropImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.centerCropTransform()).into(imageView);
    }
}
