package ccc.ooo.cn.yiyapp;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Glide 注解处理器为 MyAppGlideModule 生成的入口（按生成代码的样式手写）：
 * with 返回 GlideRequests（由 com.bumptech.glide.GeneratedAppGlideModuleImpl 注册）。
 */
public final class GlideApp {
    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
