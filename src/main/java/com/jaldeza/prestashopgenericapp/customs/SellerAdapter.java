/*
 * Feeds a RecyclerView with seller cards from item_seller, each showing a banner, seller name and
 * rating. The banner height comes from the screen width, which the constructor reads once from the
 * activity's display. Binding sets two click targets: the card opens SellerDetailActivity, and the
 * rating area opens SellerCommentsActivity, each given the seller id.
 */
package com.jaldeza.prestashopgenericapp.customs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.SellerCommentsActivity;
import com.jaldeza.prestashopgenericapp.SellerDetailActivity;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.models.seller.Seller;

import java.util.ArrayList;

public class SellerAdapter extends RecyclerView.Adapter<SellerAdapter.SellerViewHolder> {

    private Context context;
    private Activity activity;
    /**
     * Held by reference and read by getItemCount and onBindViewHolder, so the list given to the
     * constructor decides what is shown.
     */
    private ArrayList<Seller> sellers;
    /**
     * Filled once in the constructor, so banner heights stay based on the width at that moment.
     */
    private final DisplayMetrics displayMetrics;

    public SellerAdapter(Context context, Activity activity, ArrayList<Seller> sellerArrayList) {
        this.context = context;
        this.activity = activity;
        this.sellers = sellerArrayList;

        displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    public void onBindViewHolder(final SellerViewHolder holder, int position) {
        holder.bind(sellers.get(position));
    }

    @Override
    public SellerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seller, parent, false);
        return new SellerViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return sellers.size();
    }

    /**
     * The id is the position itself, so an item's id changes when items before it are inserted or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public class SellerViewHolder extends RecyclerView.ViewHolder {

        private ImageView bannerImage;
        private TextView sellerNameText;
        private TextView ratingText;
        private ViewGroup ratingLayout;
        private ViewGroup container;

        public SellerViewHolder(View view) {
            super(view);

            bannerImage = (ImageView) view.findViewById(R.id.banner_item_seller);
            sellerNameText = (TextView) view.findViewById(R.id.seller_name_item_seller);
            ratingText = (TextView) view.findViewById(R.id.seller_rating_item_seller);
            container = (CardView) view.findViewById(R.id.container_item_seller);
            ratingLayout = (LinearLayout) view.findViewById(R.id.layout_seller_rating_item_seller);
        }

        public void bind(final Seller seller) {
            // Each banner fills the width and is 27% of the screen width tall, cast down to an
            // int. For example, 1080 px gives 291.6, so 291 px.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (displayMetrics.widthPixels * 0.27));
            bannerImage.setLayoutParams(llp);

            // Any exception while starting the load is ignored, and the banner keeps whatever
            // drawable it already had.
            try {
                Picasso.with(context).load(seller.getSrcBanner())
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.error)
                        .into(bannerImage);
            } catch (Exception e) {
            }
            sellerNameText.setText(seller.getSellerName());
            ratingText.setText(seller.getRating());

            // Listeners are set again on each bind so they capture the seller now at this
            // position, not the one the recycled holder showed before.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent sellerDetailActivity = new Intent(activity, SellerDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(AppConstants.SELLER_ID, seller.getSellerId());
                    sellerDetailActivity.putExtras(bundle);

                    activity.startActivity(sellerDetailActivity);
                }
            });

            // The rating area opens the seller's comments, using the same seller id as the card's
            // detail screen.
            ratingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent sellerDetailActivity = new Intent(activity, SellerCommentsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(AppConstants.SELLER_ID, seller.getSellerId());
                    sellerDetailActivity.putExtras(bundle);

                    activity.startActivity(sellerDetailActivity);
                }
            });
        }
    }
}
