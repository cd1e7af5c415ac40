/*
 * Turns each [em:N] token in a string into an inline image of assets/emoticon/N.gif, optionally
 * scaled up 3.5 times. getExpressionString scans for tokens and calls loadEmoticon for each. It
 * attaches an ImageSpan only when the image loads, so tokens with unknown numbers stay visible as
 * plain text.
 */
package ccc.ooo.cn.yiyapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：把文字中的 [em:N] 换成 assets/emoticon/N.gif 图片
 */
public class ExpressionUtil {

    private static final Pattern EXPRESSION = Pattern.compile("\\[em:(\\d+)]");
    //与发布动态时表情面板相同的缩放比例
    private static final float SCALE = 3.5f;

    /**
     * @param scale 是否按表情面板的比例放大图片
     */
    public static CharSequence getExpressionString(Context context, String str, boolean scale) {
        // Null input yields an empty string rather than null, so the result can go straight to
        // setText.
        if (str == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(str);
        Matcher matcher = EXPRESSION.matcher(str);
        while (matcher.find()) {
            Bitmap bitmap = loadEmoticon(context, matcher.group(1), scale);
            if (bitmap != null) {
                // The span covers the whole token: "hi[em:12]" gets one span over indices 2 to 9.
                spannable.setSpan(new ImageSpan(context, bitmap, ImageSpan.ALIGN_BASELINE),
                        matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    private static Bitmap loadEmoticon(Context context, String index, boolean scale) {
        try (InputStream is = context.getAssets().open(String.format(Locale.US, "emoticon/%s.gif", index))) {
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            if (bitmap == null || !scale) {
                return bitmap;
            }
            // A 20×20 image becomes 70×70; the int cast drops any fraction.
            return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * SCALE), (int) (bitmap.getHeight() * SCALE), true);
        } catch (IOException e) {
            // 没有这个表情，保留原文字
            return null;
        }
    }
}
