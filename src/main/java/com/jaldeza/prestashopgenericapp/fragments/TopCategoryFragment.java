/*
 * Shows the home screen's top categories in a horizontally scrolling RecyclerView. onCreateView
 * reads the category list and the device width from the arguments and gives TopCategoryAdapter an
 * item width of ten thirty-eighths of that width.
 */
package com.jaldeza.prestashopgenericapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.customs.TopCategoryAdapter;
import com.jaldeza.prestashopgenericapp.models.home.TopCategory;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */


public class TopCategoryFragment extends Fragment {

    private Context context;
    private ArrayList<TopCategory> topCategories;
    private int deviceWidth;

    public TopCategoryFragment() {
        // Required empty public constructor
    }

    /**
     * The context kept here is used to inflate the view and to build the layout manager and
     * adapter, so onCreateView relies on onAttach having run first.
     */
    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(context).inflate(R.layout.top_category_layout, container, false);

        topCategories = (ArrayList<TopCategory>) this.getArguments().getSerializable("topCategoryList");
        this.getArguments().getString("activityNameForClickEvent");
        // Bundle.getInt returns 0 when the key is missing, which makes the computed item width 0.
        deviceWidth = this.getArguments().getInt("deviceWidth");

       RecyclerView recyclerView = view.findViewById(R.id.top_category_recycler_view);
        LinearLayoutManager ll = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(ll);
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);
        // Multiplying before dividing keeps precision in integer math: a 1080px width gives 10800
        // / 38 = 284px, while 1080 / 38 * 10 would give 280px, and about 3.8 items fit across the
        // screen.
        TopCategoryAdapter topCategoryAdapter = new TopCategoryAdapter(this.context, topCategories, (deviceWidth * 10 / 38));
        recyclerView.setAdapter(topCategoryAdapter);

        // Inflate the layout for this fragment
        return view;


    }

}
