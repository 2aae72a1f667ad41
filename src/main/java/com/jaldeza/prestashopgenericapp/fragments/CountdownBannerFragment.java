/*
 * Shows a vertical list of countdown banners passed in the arguments, under a heading coloured
 * with the app's stored background colour. onAttach stores the context that onCreateView uses for
 * inflation, preferences and the adapter, and the fragment lifecycle runs onAttach first. The list
 * position, banners and device width read from the arguments go unchanged to
 * CountdownBannerAdapter.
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
import com.jaldeza.prestashopgenericapp.customs.CountdownBannerAdapter;
import com.jaldeza.prestashopgenericapp.models.home.CountdownBanner;

import java.util.ArrayList;

public class CountdownBannerFragment extends Fragment {
    private Context context;
    private View rootView;
    private ArrayList<CountdownBanner> banners;
    private String heading;
    private int position, deviceWidth;

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(context).inflate(R.layout.countdown_banner_layout, container, false);
        // Arguments are read without checks, so they must be set and must contain "heading" and
        // "countdownBannersList" for the calls below.
        position = getArguments().getInt("fragmentPosition");
        heading = getArguments().getString("heading");
        banners = (ArrayList<CountdownBanner>) getArguments().getSerializable("countdownBannersList");
        deviceWidth = getArguments().getInt("deviceWidth");
        TextView bannerHeadingTextView = rootView.findViewById(R.id.countdown_banner_heading_tv);
        // The stored colour has no leading '#', so it is added here: a value such as FF0000
        // becomes #FF0000, and a malformed one makes parseColor throw IllegalArgumentException.
        bannerHeadingTextView.setBackgroundColor(Color.parseColor("#" + AppPreferences.getBackgroundColor(context)));
        // The whole heading frame is hidden when the text is blank after trimming or when there
        // are no banners to show under it.
        if (heading.trim().isEmpty() || banners.size() == 0) {
            FrameLayout frameLayout = rootView.findViewById(R.id.countdown_banner_heading_frame_layout);
            frameLayout.setVisibility(View.GONE);
            bannerHeadingTextView.setVisibility(View.GONE);
        } else {
            bannerHeadingTextView.setText(heading.toUpperCase());
        }
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.countdown_banner_recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size tells the RecyclerView that adapter changes don't alter its own size, so it
        // need not lay itself out again when items change.
        recyclerView.setHasFixedSize(true);
        CountdownBannerAdapter adapter = new CountdownBannerAdapter(position, context, banners, deviceWidth);
        recyclerView.setAdapter(adapter);
        return rootView;
    }
}
