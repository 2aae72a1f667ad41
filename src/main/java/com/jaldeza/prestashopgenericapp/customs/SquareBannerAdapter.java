/*
 * Binds square banner tiles into a RecyclerView. Each row loads the banner image with Picasso,
 * forces the item view to itemSize by itemSize and applies the banner's content mode. A tap opens
 * the banner's target, and a heading overlay appears only when the banner has a non-blank heading.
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
import com.jaldeza.prestashopgenericapp.models.home.SquareBanner;

import java.util.ArrayList;

public class SquareBannerAdapter extends RecyclerView.Adapter<SquareBannerAdapter.SquareBannerViewHolder> {

    private Context context;
    private ArrayList<SquareBanner> banners;
    /**
     * Edge length of each tile in pixels, since it is written straight into the layout params; 300
     * gives a 300 by 300 pixel tile.
     */
    private int itemSize;

    public SquareBannerAdapter(Context context, ArrayList<SquareBanner> banners, int itemSize) {
        this.context = context;
        this.banners = banners;
        this.itemSize = itemSize;
    }

    @Override
    public void onBindViewHolder(SquareBannerViewHolder holder, int position) {

        final SquareBanner banner = banners.get(position);
        // If the image fails to load, the error drawable is shown instead.
        Picasso.with(context).load(banner.getSrc()).error(R.drawable.error).into(holder.image);

        // Setting the height and width of itemView to the same size so that it has a square shape
        holder.itemView.getLayoutParams().width = itemSize;
        holder.itemView.getLayoutParams().height = itemSize;
        // requestLayout is needed because the layout params were changed in place rather than
        // through setLayoutParams.
        holder.itemView.requestLayout();

        // CENTER_CROP is set on every bind. The content mode below only toggles adjustViewBounds,
        // and any mode other than the two named ones keeps the value left by the recycled view.
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);

        if (banner.getImageContentMode().equalsIgnoreCase("scaleAspectFit")) {
            // Scale Aspect Fit mode
            holder.image.setAdjustViewBounds(true);
        } else if (banner.getImageContentMode().equalsIgnoreCase("scaleAspectFill")) {
            // Scale Aspect Fill mode
            holder.image.setAdjustViewBounds(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation is handed to CommonMethods with the banner's click target, target id
                // and title.
                CommonMethods.navigateByType(context, banner.getClickTarget(), banner.getTargetId(),
                        banner.getTitle());
            }
        });

        // A null or whitespace-only heading hides the overlay frame. Otherwise the frame is shown
        // explicitly, because a recycled holder may arrive with it hidden.
        if (banner.getBannerHeading() == null || banner.getBannerHeading().trim().isEmpty()) {
            holder.frame.setVisibility(View.GONE);
        } else {
            holder.frame.setVisibility(View.VISIBLE);
            holder.heading.setText(banner.getBannerHeading());
        }

    }

    @Override
    public SquareBannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates from the stored context rather than the parent's; the row is not attached,
        // because RecyclerView does that.
        View v = LayoutInflater.from(context).inflate(R.layout.square_banner_single_item_layout, parent, false);
        return new SquareBannerViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    public class SquareBannerViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        FrameLayout frame;
        TextView heading;

        public SquareBannerViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.square_banner_iv);
            this.frame = itemView.findViewById(R.id.square_banner_item_frame_layout);
            this.heading = itemView.findViewById(R.id.square_banner_item_heading_tv);
        }
    }
}
