/*
 * Lays out the custom banners passed in the arguments either as a grid or as a horizontally
 * scrolling row. In the grid, each banner's width value is its share of 100 columns; the row is
 * used when sliding is enabled. Missing arguments fall back to an empty heading, sliding off and a
 * device width of 0. The span lookup reads the list through the static getBanners, and the list,
 * context and width go to CustomBannerAdapter.
 */
package com.jaldeza.prestashopgenericapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.customs.CustomBannerAdapter;
import com.jaldeza.prestashopgenericapp.models.home.CustomBanner;

import java.util.ArrayList;
import java.util.Objects;

public final class CustomBannerFragment extends Fragment {
    private Context context;
    private ArrayList<CustomBanner> banners;
    private String heading, slidingEnabled;
    private int deviceWidth, spanCount;

    /**
     * Returns the fragment's own list field, and the grid's span lookup reads banners through it.
     */
    public static final ArrayList getBanners(CustomBannerFragment o) {
        return o.banners;
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_banner_layout, container, false);
        // Total grid span; each banner takes its own width as its span
        spanCount = 100;
        heading = getArguments() != null ? getArguments().getString("heading", "") : null;
        // getString already returns the default for a missing key, so this fallback applies only
        // when there are no arguments at all, and heading is never null below.
        heading = heading != null ? heading : "";
        slidingEnabled = getArguments() != null ? getArguments().getString("isSliding", "0") : null;
        slidingEnabled = slidingEnabled != null ? slidingEnabled : "0";
        // Stays null when there are no arguments, and the requireNonNull check further down then
        // throws NullPointerException.
        banners = (ArrayList) (getArguments() == null ? null : getArguments().getSerializable("bannersList"));
        deviceWidth = getArguments() == null ? 0 : getArguments().getInt("deviceWidth");
        TextView tvHeading = view.findViewById(R.id.banner_heading_tv);
        tvHeading.setBackgroundColor(CommonMethods.parseColor(AppPreferences.getBackgroundColor(context)));
        if (heading.trim().length() != 0) {
            String headingText = heading;
            if (headingText != null)
                headingText = headingText.toUpperCase();
            tvHeading.setText(headingText);
        } else {
            FrameLayout frameLayout = view.findViewById(R.id.banner_heading_frame_layout);
            frameLayout.setVisibility(View.GONE);
            tvHeading.setVisibility(View.GONE);
        }
        View foundView = view.findViewById(R.id.banner_recycler_view);
        RecyclerView recyclerView = (RecyclerView) foundView;
        LinearLayoutManager layoutManager;
        // Sliding is on only for "1" or "true" in any case, such as "TRUE"; any other value,
        // including the default "0", gives the grid.
        if (!slidingEnabled.equalsIgnoreCase("1") && !slidingEnabled.equalsIgnoreCase("true")) {
            // The 1 is the vertical orientation; GridLayoutManager extends LinearLayoutManager,
            // which lets one variable hold either manager.
            layoutManager = new GridLayoutManager(context, (int) spanCount, 1, false);
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    ArrayList arrayList = CustomBannerFragment.getBanners(CustomBannerFragment.this);
                    String width = ((CustomBanner) arrayList.get(position)).getBannerWidth();
                    return Integer.parseInt(width);
                }
            });
        } else layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        Context adapterContext = context;
        // Fails here with NullPointerException, rather than later inside the adapter, when the
        // context or the banner list is missing.
        Objects.requireNonNull(adapterContext);
        ArrayList<CustomBanner> bannerList = banners;
        Objects.requireNonNull(bannerList);
        CustomBannerAdapter adapter = new CustomBannerAdapter(adapterContext, bannerList, deviceWidth);
        recyclerView.setAdapter(adapter);
        return view;
    }
}
