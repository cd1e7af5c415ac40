package ccc.ooo.cn.yiyapp;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

// 供 Glide 注解处理器生成 GlideRequests、GlideOptions 等 API
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}
