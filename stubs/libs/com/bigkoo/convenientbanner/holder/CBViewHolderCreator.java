/*
 * Stand-in for the ConvenientBanner library (com.bigkoo:convenientbanner).
 */
package com.bigkoo.convenientbanner.holder;

import android.view.View;

/**
 * Stand-in for ConvenientBanner's CBViewHolderCreator: the layout of one page and the holder that
 * fills it.
 */
public interface CBViewHolderCreator {

    Holder createHolder(View itemView);

    int getLayoutId();
}
