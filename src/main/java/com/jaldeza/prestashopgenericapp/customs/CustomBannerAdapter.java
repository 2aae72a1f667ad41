/*
 * Binds custom banners into cells sized from each banner's own width and height, scaled by
 * widthPercent. Each cell gets its background color, padding from the banner's insets, click
 * navigation and an optional title overlay. The image loads through CommonMethods with a
 * ShimmerStopCallback, which hides the cell's shimmer once the load ends. The adapter keeps the
 * caller's list itself rather than a copy.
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

import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.models.home.CustomBanner;

import java.util.ArrayList;

public final class CustomBannerAdapter extends RecyclerView.Adapter<CustomBannerAdapter.BannerViewHolder> {
    private final Context context;
    private final ArrayList<CustomBanner> banners;
    /**
     * Percentage applied to both the banner's width and its height.
     */
    private final int widthPercent;

    /**
     * Each cell's itemView must be a ShimmerFrameLayout, because ShimmerStopCallback casts it.
     */
    public final class BannerViewHolder extends RecyclerView.ViewHolder {

        private ImageView bannerImage;
        private FrameLayout frameLayout;
        private TextView headingText;

        public BannerViewHolder(View view) {
            super(view);
            View imageView = view.findViewById(R.id.banner_iv);
            this.bannerImage = (ImageView) imageView;
            View frameView = view.findViewById(R.id.banner_item_frame_layout);
            this.frameLayout = (FrameLayout) frameView;
            View headingView = view.findViewById(R.id.banner_item_heading_tv);
            this.headingText = (TextView) headingView;
        }

        public final ImageView getBannerImage() {
            final BannerViewHolder bannerViewHolder = this;
            return bannerViewHolder.bannerImage;
        }

        public final FrameLayout getFrameLayout() {
            final BannerViewHolder bannerViewHolder = this;
            return bannerViewHolder.frameLayout;
        }

        public final TextView getHeadingText() {
            final BannerViewHolder bannerViewHolder = this;
            return bannerViewHolder.headingText;
        }
    }

    public CustomBannerAdapter(Context context, ArrayList<CustomBanner> arrayList, int widthPercent) {
        this.context = context;
        this.banners = arrayList;
        this.widthPercent = widthPercent;
    }

    /**
     * Navigates to the banner's click target using its target id and title, with the adapter's
     * context.
     */
    private static final void onBannerClicked(CustomBannerAdapter customBannerAdapter, CustomBanner customBanner, View view) {
        CommonMethods.navigateByType(customBannerAdapter.context, customBanner.getClickTarget(), customBanner.getTargetId(), customBanner.getTitle());
    }

    @Override
    public void onBindViewHolder(BannerViewHolder bannerViewHolder, int position) {
        CustomBanner customBanner = this.banners.get(position);
        // The same color goes on the cell and the image view, so any area the image does not cover
        // matches.
        bannerViewHolder.itemView.setBackgroundColor(CommonMethods.parseColorSafe(customBanner.getBgColor()));
        bannerViewHolder.getBannerImage().setBackgroundColor(CommonMethods.parseColorSafe(customBanner.getBgColor()));
        Context imageContext = this.context;
        String src = customBanner.getSrc();
        int errorDrawable = R.drawable.error;
        ImageView bannerImage = bannerViewHolder.getBannerImage();
        CommonMethods.loadImageWithPicasso(imageContext, src, errorDrawable, bannerImage, new ShimmerStopCallback(bannerViewHolder));
        View view = bannerViewHolder.itemView;
        String left = customBanner.getInsets().getLeft();
        // Insets are numeric strings used as pixel padding; a non-numeric or null value throws
        // NumberFormatException and the bind fails.
        int leftPadding = Integer.parseInt(left);
        String top = customBanner.getInsets().getTop();
        int topPadding = Integer.parseInt(top);
        String right = customBanner.getInsets().getRight();
        int rightPadding = Integer.parseInt(right);
        String bottom = customBanner.getInsets().getBottom();
        view.setPadding(leftPadding, topPadding, rightPadding, Integer.parseInt(bottom));
        ViewGroup.LayoutParams layoutParams = bannerViewHolder.itemView.getLayoutParams();
        String bannerWidth = customBanner.getBannerWidth();
        // Example: width "600", height "300" and widthPercent 50 give 300 x 150. The multiply
        // comes before the divide, so integer truncation happens only once.
        layoutParams.width = (Integer.parseInt(bannerWidth) * this.widthPercent) / 100;
        String bannerHeight = customBanner.getBannerHeight();
        layoutParams.height = (Integer.parseInt(bannerHeight) * this.widthPercent) / 100;
        bannerViewHolder.itemView.setLayoutParams(layoutParams);
        bannerViewHolder.getBannerImage().setScaleType(ImageView.ScaleType.CENTER_CROP);
        if ("scaleAspectFit".equalsIgnoreCase(customBanner.getImageContentMode())) {
            bannerViewHolder.getBannerImage().setAdjustViewBounds(true);
        } else if ("scaleAspectFill".equalsIgnoreCase(customBanner.getImageContentMode())) {
            bannerViewHolder.getBannerImage().setAdjustViewBounds(false);
        }
        // The shadow animation is applied only when the image is not wrapped in a
        // MaterialRippleLayout.
        if (!(bannerViewHolder.getBannerImage().getParent() instanceof com.balysv.materialripple.MaterialRippleLayout)) {
            CommonMethods.applyShadowAnimation(bannerViewHolder.getBannerImage());
        }
        // Only the image is clickable, not the padded area of the cell.
        bannerViewHolder.getBannerImage().setOnClickListener(clickedView -> onBannerClicked(this, customBanner, clickedView));

        if (customBanner.getTitle() != null) {
            CharSequence title = customBanner.getTitle();
            // Trim whitespace from both ends to check whether the title is blank
            int end = title.length() - 1;
            int start = 0;
            boolean startFound = false;
            while (start <= end) {
                boolean isWhitespace = title.charAt(!startFound ? start : end) <= ' ';
                if (!startFound) {
                    if (!isWhitespace) {
                        startFound = true;
                    } else {
                        start++;
                    }
                } else if (!isWhitespace) {
                    break;
                } else {
                    end--;
                }
            }
            // A non-blank title shows the untrimmed title and returns early, so the hide below is
            // skipped.
            if (!(title.subSequence(start, end + 1).toString().length() == 0)) {
                bannerViewHolder.getFrameLayout().setVisibility(View.VISIBLE);
                bannerViewHolder.getHeadingText().setText(customBanner.getTitle());
                return;
            }
        }
        // Reached for a null or blank title.
        bannerViewHolder.getFrameLayout().setVisibility(View.GONE);
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.custom_banner_single_item_layout, viewGroup, false);
        return new BannerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.banners.size();
    }
}
