/*
 * Shows horizontal sliding banners in a single scrolling row under an optional heading, using data
 * passed in the fragment arguments. The heading bar is tinted with the stored background colour,
 * and a blank heading hides both the text and its frame. BannerAdapter receives three quarters of
 * the device width along with the banner list.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.customs.BannerAdapter;
import com.jaldeza.prestashopgenericapp.models.home.HorizontalSlidingBanner;

import java.util.ArrayList;

public class HorizontalSlidingBannerFragment extends Fragment {

    private Context context;
    private String heading;
    private ArrayList<HorizontalSlidingBanner> horizontalBanners;
    private int deviceWidth;

    public HorizontalSlidingBannerFragment() {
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
                R.layout.horizontal_sliding_banner_layout, container, false);

        // The arguments must hold "heading", "horizontalSlidingBannersList" and "deviceWidth"; a
        // null heading would throw at the trim below.
        heading = getArguments().getString("heading");
        horizontalBanners = (ArrayList<HorizontalSlidingBanner>) getArguments().getSerializable("horizontalSlidingBannersList");
        deviceWidth = getArguments().getInt("deviceWidth");

        TextView headingTextView = (TextView) rootView.findViewById(R.id.horizontal_sliding_banner_heading_tv);

        // The stored colour has no "#", so one is prefixed; an invalid value makes
        // Color.parseColor throw.
        headingTextView.setBackgroundColor(Color.parseColor("#" + AppPreferences.getBackgroundColor(context)));

        // Hides the surrounding frame too, so a blank heading leaves no empty bar above the row.
        if (heading.trim().isEmpty()) {
            FrameLayout headingHolder = (FrameLayout) rootView.findViewById(R.id.horizontal_sliding_banner_heading_frame_layout);
            headingHolder.setVisibility(View.GONE);
            headingTextView.setVisibility(View.GONE);
        } else {
            headingTextView.setText(heading.toUpperCase());
        }

        RecyclerView rView = (RecyclerView) rootView.findViewById(R.id.horizontal_sliding_banner_recycler_view);
        // Horizontal and not reversed, so the first banner is at the start edge.
        rView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rView.setHasFixedSize(true);

        // Three quarters of the device width, with integer division: 1080 * 3 = 3240, and 3240 / 4
        // = 810.
        BannerAdapter rcAdapter = new BannerAdapter(context, horizontalBanners, deviceWidth * 3 / 4);
        rView.setAdapter(rcAdapter);

        return rootView;
    }


}
