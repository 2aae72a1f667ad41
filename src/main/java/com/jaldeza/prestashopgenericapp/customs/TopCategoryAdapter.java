/*
 * Shows top categories as square tiles in a RecyclerView. Each tile loads its image with Picasso,
 * is sized itemSize by itemSize, is scaled by the category's content mode and opens its target on
 * tap. The title overlay appears only for a non-blank title.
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
import com.jaldeza.prestashopgenericapp.models.home.TopCategory;

import java.util.ArrayList;

public class TopCategoryAdapter extends RecyclerView.Adapter<TopCategoryAdapter.TopCategoryViewHolder> {

    private Context context;
    private ArrayList<TopCategory> topCategories;
    /**
     * Tile edge in pixels, written directly into the layout params; 240 gives a 240 by 240 pixel
     * square.
     */
    private int itemSize;

    public TopCategoryAdapter(Context context, ArrayList<TopCategory> topCategories, int itemSize) {
        this.context = context;
        this.topCategories = topCategories;
        this.itemSize = itemSize;
    }

    @Override
    public void onBindViewHolder(TopCategoryViewHolder holder, int position) {

        final TopCategory topCategory = topCategories.get(position);
        // The error drawable replaces an image that fails to load.
        Picasso.with(context).load(topCategory.getImageSrc()).error(R.drawable.error).into(holder.image);

        // Setting the height and width of itemView to the same size so that it has a square shape
        holder.itemView.getLayoutParams().width = itemSize;
        holder.itemView.getLayoutParams().height = itemSize;
        // The layout params are changed in place, so requestLayout is what makes the new size take
        // effect.
        holder.itemView.requestLayout();

        // Crop scaling is always applied. "scaleAspectFit" also turns on adjustViewBounds and
        // "scaleAspectFill" turns it off; any other mode keeps the recycled view's setting.
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);

        if (topCategory.getImageContentMode().equalsIgnoreCase("scaleAspectFit")) {
            // Scale Aspect Fit mode
            holder.image.setAdjustViewBounds(true);
        } else if (topCategory.getImageContentMode().equalsIgnoreCase("scaleAspectFill")) {
            // Scale Aspect Fill mode
            holder.image.setAdjustViewBounds(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title serves both as the overlay text and as the third argument to
                // CommonMethods.navigateByType.
                CommonMethods.navigateByType(context, topCategory.getClickTarget(), topCategory
                        .getTargetId(), topCategory.getTitle());
            }
        });

        // A null or blank title hides the overlay. The else branch makes it visible again, since a
        // recycled holder may arrive with it hidden.
        if (topCategory.getTitle() == null || topCategory.getTitle().trim().isEmpty()) {
            holder.frame.setVisibility(View.GONE);
        } else {
            holder.frame.setVisibility(View.VISIBLE);
            holder.title.setText(topCategory.getTitle());
        }

    }

    @Override
    public TopCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with the stored context and not attached; RecyclerView adds the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.top_category_single_item_layout, parent, false);
        return new TopCategoryViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return topCategories.size();
    }

    /**
     * Caches the tile's image, overlay frame and title view, found once when the layout is
     * inflated.
     */
    public class TopCategoryViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        FrameLayout frame;
        TextView title;

        public TopCategoryViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.top_category_iv);
            this.frame = itemView.findViewById(R.id.top_category_item_frame_layout);
            this.title = itemView.findViewById(R.id.top_category_item_heading_tv);
        }
    }
}
