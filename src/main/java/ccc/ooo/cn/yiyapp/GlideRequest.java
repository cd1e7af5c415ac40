/*
 * Subclass of Glide's RequestBuilder that adds no behaviour. Its package-private constructor just
 * forwards the Glide instance, request manager, transcode class and context, and every loading
 * option is inherited from RequestBuilder.
 */
package ccc.ooo.cn.yiyapp;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Glide 注解处理器为 MyAppGlideModule 生成的 GlideRequest（按生成代码的样式手写，只保留 GlideRequests 用到的构造方法；
 * 其余方法都继承自 RequestBuilder）。
 */
@SuppressWarnings({"unused", "deprecation"})
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
