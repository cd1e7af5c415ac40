/*
 * Connects Glide's startup to MyAppGlideModule. Option and component calls are forwarded to a
 * single instance made in the constructor, no modules are excluded, and every RequestManager Glide
 * builds is a GlideRequests. It sits in package com.bumptech.glide because both the class and its
 * getRequestManagerFactory override have package access there.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import ccc.ooo.cn.yiyapp.GlideRequests;
import ccc.ooo.cn.yiyapp.MyAppGlideModule;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

/**
 * Glide 注解处理器为 MyAppGlideModule 生成的注册类（按生成代码的样式手写）。
 * Glide 按类名反射加载它，再用它的 RequestManagerFactory 创建 GlideRequests。
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MyAppGlideModule appGlideModule;

    GeneratedAppGlideModuleImpl() {
        appGlideModule = new MyAppGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // The module's answer decides whether Glide also reads modules declared in the manifest.
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    @NonNull
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no discovered module is skipped.
        return Collections.emptySet();
    }

    @Override
    @NonNull
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            @NonNull
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                // Every RequestManager handed out is a GlideRequests, so casting one to
                // GlideRequests holds.
                return new GlideRequests(glide, lifecycle, treeNode, context);
            }
        };
    }
}
