/*
 * Overrides RequestOptions.apply only to narrow its return type to GlideOptions, so chained calls
 * keep the subclass. The cast relies on super.apply returning the receiver itself.
 */
package ccc.ooo.cn.yiyapp;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 注解处理器为 MyAppGlideModule 生成的 GlideOptions（按生成代码的样式手写，只保留用到的方法）。
 */
@SuppressWarnings({"unused", "deprecation"})
public final class GlideOptions extends RequestOptions implements Cloneable {

    @Override
    @NonNull
    @CheckResult
    public final GlideOptions apply(@NonNull RequestOptions options) {
        return (GlideOptions) super.apply(options);
    }
}
