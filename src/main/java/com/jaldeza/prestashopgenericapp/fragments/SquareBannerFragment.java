/*
 * Shows one block of square banners: a heading strip in the stored background colour, hidden when
 * the heading is blank, above a RecyclerView laid out as a two-column vertical grid. The banner
 * list, the heading and the device width come from the arguments. SquareBannerAdapter gets the
 * list and half the width.
 */
package com.jaldeza.prestashopgenericapp.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.customs.SquareBannerAdapter;
import com.jaldeza.prestashopgenericapp.models.home.SquareBanner;

import java.util.ArrayList;

/**
 * Shows an optional heading above a two-column grid of square banners read from the arguments.
 */
public class SquareBannerFragment extends Fragment {

    private Context context;
    private String heading;
    private ArrayList<SquareBanner> squareBanners;
    /**
     * Supplied by the caller. Bundle.getInt returns 0 when the key is missing, so the adapter
     * would then get 0.
     */
    private int deviceWidth;

    public SquareBannerFragment() {
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.square_banner_layout, container, false);

        // Arguments must contain "heading", "squareBannersList" and "deviceWidth"; a null heading
        // fails at the trim check below.
        heading = getArguments().getString("heading");
        squareBanners = (ArrayList<SquareBanner>) getArguments().getSerializable("squareBannersList");
        deviceWidth = getArguments().getInt("deviceWidth");

        TextView headingTextView = (TextView) rootView.findViewById(R.id.square_banner_heading_tv);

        // The stored colour is a hex string without "#", so the prefix is added before parsing.
        headingTextView.setBackgroundColor(Color.parseColor("#" + AppPreferences.getBackgroundColor(context)));


        // A blank heading hides both the text and its holder so no empty strip takes space.
        if (heading.trim().isEmpty()) {
            FrameLayout headingHolder = (FrameLayout) rootView.findViewById(R.id.square_banner_heading_frame_layout);
            headingHolder.setVisibility(View.GONE);
            headingTextView.setVisibility(View.GONE);
        } else {
            // Non-blank headings are shown in upper case, using the default locale.
            headingTextView.setText(heading.toUpperCase());
        }

        RecyclerView rView = (RecyclerView) rootView.findViewById(R.id.square_banner_recycler_view);

        // Two spans, vertical orientation, not reversed.
        rView.setLayoutManager(new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false));

        // Tells RecyclerView that adapter changes do not change its own size, which spares it a
        // relayout of itself.
        rView.setHasFixedSize(true);
        // Each of the two columns gets half the device width, e.g. 1080 pixels gives 540 per
        // banner.
        rView.setAdapter(new SquareBannerAdapter(context, squareBanners, deviceWidth / 2));

        return rootView;
    }


}
