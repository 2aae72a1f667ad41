/*
 * Lists room types in a popup dialog, one item_room_type row each, showing an image, type,
 * category and price. Picasso loads each image with placeholder and error drawables. A tap
 * dismisses the popup and collects the ids of every listed room type in list order. It then hands
 * the tapped id and that list to onRoomTypeSelected on the context.
 */
package com.jaldeza.prestashopgenericapp.customs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;
import com.jaldeza.prestashopgenericapp.ProductActivity;
import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.models.product.RoomType;

import java.util.ArrayList;

/**
 * Room types of a hotel category, listed in a popup. Tapping one closes the popup and opens its
 * booking through the product page.
 */
public class RoomTypeAdapter extends RecyclerView.Adapter<RoomTypeAdapter.RoomTypeViewHolder> {

    private Context context;
    private ArrayList<RoomType> roomTypes;
    /**
     * Dismissed on every row tap, before the selection is passed on.
     */
    private MaterialDialog popup;

    /**
     * The context must be the ProductActivity that hosts the rentals fragment.
     */
    public RoomTypeAdapter(Context context, ArrayList<RoomType> roomTypes, MaterialDialog popup) {
        this.context = context;
        this.roomTypes = roomTypes;
        this.popup = popup;
    }

    @Override
    public void onBindViewHolder(final RoomTypeViewHolder holder, int position) {
        holder.bind(roomTypes.get(position));
    }

    @Override
    public RoomTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_type, parent, false);
        return new RoomTypeViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return roomTypes.size();
    }

    public class RoomTypeViewHolder extends RecyclerView.ViewHolder {

        private ImageView roomImage;
        private TextView typeText;
        private TextView categoryText;
        private TextView priceText;

        public RoomTypeViewHolder(View view) {
            super(view);

            roomImage = (ImageView) view.findViewById(R.id.imageViewRoomType);
            typeText = (TextView) view.findViewById(R.id.textViewRoomType);
            categoryText = (TextView) view.findViewById(R.id.textViewRoomCategory);
            priceText = (TextView) view.findViewById(R.id.textViewRoomPrice);
        }

        public void bind(final RoomType roomType) {
            // An exception while starting the image load is caught and ignored, so the text fields
            // below are still filled.
            try {
                Picasso.with(context).load(roomType.getImage_url())
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.error)
                        .into(roomImage);
            } catch (Exception e) {
            }
            typeText.setText(roomType.getType());
            categoryText.setText(roomType.getCategory());
            priceText.setText(roomType.getPrice());

            // Set on every bind so the listener captures this row's roomType.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup is closed first, before the product screen handles the selection.
                    popup.dismiss();
                    // The booking screen moves through the listed room types by these ids.
                    ArrayList<String> roomIds = new ArrayList<String>();
                    // For listed rooms with ids 4, 7 and 9 the list is "4", "7", "9", whichever
                    // row was tapped.
                    for (RoomType listed : roomTypes) {
                        roomIds.add(String.valueOf(listed.getId_room_type()));
                    }
                    ((ProductActivity) context).onRoomTypeSelected(roomType.getId_room_type(), roomIds);
                }
            });
        }
    }
}
