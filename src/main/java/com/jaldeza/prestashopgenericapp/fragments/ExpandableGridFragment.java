/*
 * Shows a titled grid of products whose data comes wholly from the fragment arguments. onAttach
 * stores the host activity, and onCreateView then reads the heading, the serialized product list,
 * the click-context activity name, the column count and the device width. It sets the localized
 * empty-state texts and colours the heading from the saved background preference. Each product
 * becomes a ProductItem carrying a per-cell image width, and the list is bound through
 * ProductAdapter2 to an ExpandableHeightGridView; an empty list shows the no-product layout
 * instead.
 */
package com.jaldeza.prestashopgenericapp.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.ProductItem;
import com.jaldeza.prestashopgenericapp.customs.ExpandableHeightGridView;
import com.jaldeza.prestashopgenericapp.customs.ProductAdapter2;
import com.jaldeza.prestashopgenericapp.models.home.Products;

import java.util.ArrayList;

public class ExpandableGridFragment extends Fragment {
    String heading = "Fragment Name";
    ArrayList<Products> products = new ArrayList<>();
    private FragmentActivity activity;
    String activityName="";
    LinearLayout noProductLayout;
    TextView noDataText, contactAdminText;
    int spanCount;
    int deviceWidth;

    @Override
    public void onAttach(Activity activity) {
        // Kept in an instance field, so each fragment holds only the activity it is attached to.
        this.activity = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_expandable_grid_view, container, false);
        activity.getSupportFragmentManager();
        // The arguments must be set before the view is created. A heading that is blank after
        // trimming hides the heading view further down, and any other heading is shown in upper
        // case.
        heading = getArguments().getString("headingFragment");
        // The cast is unchecked, and the list must be non-null because its size is read below
        // without a check.
        products = (ArrayList<Products>) getArguments().getSerializable("fproductDetails");
        activityName = getArguments().getString("activityNameForClickEvent");
        spanCount = getArguments().getInt("spanCount");
        deviceWidth = getArguments().getInt("deviceWidth");

        noProductLayout=(LinearLayout)rootView.findViewById(R.id.linearLayoutNoProductFound);
        noDataText = (TextView) rootView.findViewById(R.id.textViewNoData);
        contactAdminText = (TextView) rootView.findViewById(R.id.textViewContactAdmin);
        noDataText.setText(CommonMethods.getLocalizedString(getActivity().getApplicationContext(),R.string.app_text_no_data_found));
        contactAdminText.setText(CommonMethods.getLocalizedString(getActivity().getApplicationContext(),R.string.app_text_module_not_installed));

        TextView headingFragment = (TextView) rootView.findViewById(R.id.textViewHeadingNameFragmentExpandableGridView);
        // The stored preference has no leading '#', so one is added here. Color.parseColor throws
        // IllegalArgumentException if the stored value is not a valid hex colour.
        headingFragment.setBackgroundColor(Color.parseColor("#" + AppPreferences.getBackgroundColor(activity)));
        if (heading.trim().isEmpty()) {
            headingFragment.setVisibility(View.GONE);
        } else {
            headingFragment.setText(heading.toUpperCase());
        }
        CommonMethods.clearTextViewStyle(activity,headingFragment);
        ExpandableHeightGridView expandablegrid = (ExpandableHeightGridView) rootView.findViewById(R.id.gridViewFragmentExpandableGridView);
        expandablegrid.setExpanded(true);
        expandablegrid.setFocusable(false);
        // The column count also decides the image width passed to each item just below.
        expandablegrid.setNumColumns(spanCount);
        // The per-cell image width is derived from the column count. With a device width of 1080,
        // spanCount 2 gives 540, while spanCount 1 or any other value keeps the full 1080.
        int applcationSpecificimageWidth=deviceWidth;
        if(spanCount==1){

        }else if (spanCount==2){
            applcationSpecificimageWidth=deviceWidth/2;

        }
        ArrayList<ProductItem> productItems = new ArrayList<ProductItem>();
        // With no products, the empty productItems list is still bound below, so the grid shows
        // nothing and the no-product layout is made visible.
        if (products.size() > 0) {
            for (Products products1 : products) { // build a product item from each product
                // The same activityName goes into every item, and the computed width replaces any
                // per-product size.
                ProductItem productItem = new ProductItem(products1.getId(), products1.getSrc(), products1.getName(), products1.getPrice(), activityName,
                        products1.getDiscount_price(), products1.getDiscount_percentage(), products1.getNew_products(), products1.getOn_sale_products(), products1.getAvailable_for_order(),
                        products1.getShow_price(), products1.getIs_in_wishlist(), applcationSpecificimageWidth, products1.getImageContentMode(),products1.getHasAttributes(),
                        products1.getCartQuantity(), products1.getAveragecomments(), products1.getNumberOfReviews());
                productItems.add(productItem);
            }
            noProductLayout.setVisibility(View.GONE);

        }else{
            noProductLayout.setVisibility(View.VISIBLE);
        }

        // The adapter receives both the stored activity and getActivity(). It is set in the empty
        // case too, so the grid never keeps rows from an earlier adapter.
        expandablegrid.setAdapter(new ProductAdapter2(activity,getActivity(),R.layout.expandable_grid_item,productItems));
        return rootView;
    }
}
