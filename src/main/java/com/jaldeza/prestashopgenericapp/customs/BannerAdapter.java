/*
 * Shows horizontally scrolling promo banners in a RecyclerView, one row per
 * HorizontalSlidingBanner in the list passed in. Each bound row loads its image with Picasso and
 * gets a fixed size with a 3:2 width-to-height ratio. It shows an optional heading and sends taps
 * to CommonMethods.navigateByType with the banner's target fields.
 */
package com.jaldeza.prestashopgenericapp.customs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.models.home.HorizontalSlidingBanner;

import java.util.ArrayList;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {

    private Context context;
    private ArrayList<HorizontalSlidingBanner> banners;
    /**
     * Width in pixels given to every row; the row height is derived from it when each row is
     * bound.
     */
    private int itemWidth;

    public BannerAdapter(Context appContext, ArrayList<HorizontalSlidingBanner> banners, int itemWidth) {
        context = appContext;
        this.banners = banners;
        this.itemWidth = itemWidth;
    }

    @Override
    public void onBindViewHolder(BannerViewHolder container, int position) {
        // The banner is final so the click listener created below uses this bind's banner, not the
        // banner of whichever item the recycled holder shows later.
        final HorizontalSlidingBanner banner = banners.get(position);
        Picasso.with(context).load(banner.getSrc()).error(R.drawable.error).into(container.image);
        container.itemView.getLayoutParams().width = itemWidth;
        // Integer math keeps a 3:2 ratio, e.g. an itemWidth of 300 gives a height of 200.
        // requestLayout is needed so the changed params take effect on a view that has already
        // been laid out.
        container.itemView.getLayoutParams().height = (itemWidth) * 2 / 3;
        container.itemView.requestLayout();
        container.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Only these two mode strings change adjustViewBounds, matched case-insensitively; any
        // other value leaves whatever the recycled view had from its previous bind.
        if (banner.getImageContentMode().equalsIgnoreCase("scaleAspectFit")) {
            container.image.setAdjustViewBounds(true);
        } else if (banner.getImageContentMode().equalsIgnoreCase("scaleAspectFill")) {
            container.image.setAdjustViewBounds(false);
        }
        container.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonMethods.navigateByType(context, banner.getClickTarget(), banner.getTargetId(), banner.getTitle());
            }
        });
        // A null or whitespace-only heading hides the whole frame with GONE, so a recycled row
        // never keeps an earlier banner's heading.
        if (banner.getBannerHeading() != null && !banner.getBannerHeading().trim().isEmpty()) {
            container.frame.setVisibility(View.VISIBLE);
            container.heading.setText(banner.getBannerHeading());
        } else {
            container.frame.setVisibility(View.GONE);
        }
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        FrameLayout frame;
        TextView heading;

        public BannerViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.horizontal_sliding_banner_iv);
            frame = (FrameLayout) itemView.findViewById(R.id.horizontal_sliding_banner_item_frame_layout);
            heading = (TextView) itemView.findViewById(R.id.horizontal_sliding_banner_item_heading_tv);
        }
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.horizontal_sliding_banner_single_item_layout, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }
}
