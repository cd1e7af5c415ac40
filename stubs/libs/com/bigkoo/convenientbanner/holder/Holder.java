/*
 * Stand-in for the ConvenientBanner library (com.bigkoo:convenientbanner).
 */
package com.bigkoo.convenientbanner.holder;

import android.view.View;

/**
 * Stand-in for ConvenientBanner's Holder: finds its views once (initView) and shows one item
 * (updateUI).
 */
public abstract class Holder<T> {

    public Holder(View itemView) {
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
