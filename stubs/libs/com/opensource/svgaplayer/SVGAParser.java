/*
 * Stand-in for the SVGAPlayer library (com.opensource.svgaplayer).
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

/**
 * Stand-in for SVGAPlayer's SVGAParser: no download or decoding; every URL completes, on the main
 * thread, with an empty SVGAVideoEntity.
 */
public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        HANDLER.post(() -> callback.onComplete(new SVGAVideoEntity()));
    }
}
