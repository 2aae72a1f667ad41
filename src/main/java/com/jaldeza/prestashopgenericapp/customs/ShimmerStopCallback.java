/*
 * Picasso callback that hides the shimmer of a custom banner cell when its image load ends,
 * whether it succeeded or failed; the cell's itemView must be a ShimmerFrameLayout.
 */
package com.jaldeza.prestashopgenericapp.customs;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.squareup.picasso.Callback;

public final class ShimmerStopCallback implements Callback {
    final CustomBannerAdapter.BannerViewHolder holder;

    ShimmerStopCallback(CustomBannerAdapter.BannerViewHolder bannerViewHolder) {
        this.holder = bannerViewHolder;
    }

    @Override
    public void onError() {
        ((ShimmerFrameLayout) this.holder.itemView).hideShimmer();
    }

    @Override
    public void onSuccess() {
        ((ShimmerFrameLayout) this.holder.itemView).hideShimmer();
    }
}
