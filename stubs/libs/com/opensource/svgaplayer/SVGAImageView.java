/*
 * Stand-in for the SVGAPlayer library (com.opensource.svgaplayer).
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for SVGAPlayer's SVGAImageView: an ImageView playing an SVGADrawable. The stand-in's
 * entities have no frames, so an animation ends as soon as it starts and, as SVGA does after a
 * stop, the image is cleared.
 */
public class SVGAImageView extends ImageView {

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startAnimation() {
        stopAnimation();
    }

    public void stopAnimation() {
        setImageDrawable(null);
    }
}
