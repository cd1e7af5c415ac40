/*
 * Stand-in for the ConvenientBanner library (com.bigkoo:convenientbanner).
 */
package com.bigkoo.convenientbanner.listener;

/**
 * Stand-in for ConvenientBanner's OnItemClickListener: position is the item's index in the data.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
