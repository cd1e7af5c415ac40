/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize).
 */
package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for Umeng share's UMImage: an image given by URL.
 */
public class UMImage {

    public final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
