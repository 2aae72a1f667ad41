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
import com.jaldeza.prestashopgenericapp.models.home.GridBanner;

import java.util.ArrayList;

public class GridBannerAdapter extends RecyclerView.Adapter<GridBannerAdapter.GridBannerViewHolder> {

	private Context context;
    private ArrayList<GridBanner> banners;
	/**
	 * Side length in pixels used for both width and height of every tile, taken from the
	 * constructor's width argument.
	 */
	private int itemSize;

    public GridBannerAdapter(Context context, ArrayList<GridBanner> banners, int width) {
        this.context = context;
        this.banners = banners;
		this.itemSize = width;
    }

	@Override
	public void onBindViewHolder(GridBannerViewHolder holder, final int position) {
		// Final so the click listener below can capture this banner.
		final GridBanner banner = banners.get(position);
		Picasso.with(context).load(banner.getSrc()).error(R.drawable.error).into(holder.imageView);

		// Width and height both take itemSize, so tiles are square; requestLayout makes the
		// changed params take effect on a reused view.
		holder.itemView.getLayoutParams().width = itemSize;
		holder.itemView.getLayoutParams().height = itemSize;
		holder.itemView.requestLayout();

		// CENTER_CROP is set on every bind. "scaleAspectFit" (any case) turns adjustViewBounds on
		// and "scaleAspectFill" turns it off. Any other mode leaves whatever a recycled tile
		// already had.
		holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if(banner.getImageContentMode().equalsIgnoreCase("scaleAspectFit")){
			holder.imageView.setAdjustViewBounds(true);
		}else if (banner.getImageContentMode().equalsIgnoreCase("scaleAspectFill")){
			holder.imageView.setAdjustViewBounds(false);
		}

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonMethods.navigateByType(context, banner.getClickTarget(),
						banner.getTargetId(), banner.getTitle());
			}
		});

		// A heading of only spaces counts as empty: "  " trims to "" and hides the frame; the else
		// branch also hides a frame left visible by a recycled tile.
		if (banner.getBannerHeading() != null && !banner.getBannerHeading().trim().isEmpty()){
			holder.frameLayout.setVisibility(View.VISIBLE);
			holder.headingView.setText(banner.getBannerHeading());
		}else{
			holder.frameLayout.setVisibility(View.GONE);
		}
	}

    @Override
    public GridBannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.grid_banner_single_item_layout, parent, false);
        return new GridBannerViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    public class GridBannerViewHolder extends RecyclerView.ViewHolder {
		ImageView imageView;
		FrameLayout frameLayout;
		TextView headingView;

        public GridBannerViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.grid_banner_iv);
            frameLayout = (FrameLayout)itemView.findViewById(R.id.grid_banner_item_frame_layout);
            headingView = (TextView)itemView.findViewById(R.id.grid_banner_item_heading_tv);
        }
    }
}
