/*
 * Shows a horizontally scrolling row of products from the fragment arguments, or a "no data" panel
 * when the list is empty. onAttach keeps the host activity, and when that host is MainActivity it
 * also keeps the host as a CartActionListener. onCreateView reads the heading, product list, click
 * target name and device width, styles the heading, and turns each Products entry into a
 * ProductItem for ProductAdapter. While doing so it records every product id once in
 * addedProductIds.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldeza.prestashopgenericapp.MainActivity;
import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.ProductItem;
import com.jaldeza.prestashopgenericapp.customs.ProductAdapter;
import com.jaldeza.prestashopgenericapp.callbacks.CartActionListener;
import com.jaldeza.prestashopgenericapp.models.home.Products;

import java.util.ArrayList;

public class HorizontalScrollProductsFragment extends Fragment {

    /**
     * The activity this instance is attached to.
     */
    private FragmentActivity activity;
    /**
     * Upper-cased for display; blank means the heading view is hidden.
     */
    String headingFragment;
    int deviceWidth;
    /**
     * Copied into each ProductItem unchanged.
     */
    String activityNameForClickEvent;
    ArrayList<Products> products = new ArrayList<>();
    /**
     * Each product id appears here at most once, in first-seen order.
     */
    ArrayList<String> addedProductIds = new ArrayList<String>();
    LinearLayout noProductLayout;
    /**
     * Set only when the host activity is MainActivity; otherwise it stays null.
     */
    CartActionListener callback;
    TextView noProductTitle;
    TextView noProductSubTitle;

    /**
     * A linear contains check, so repeated ids in the product list are recorded once.
     */
    private void rememberId(String productId) {
        if (!addedProductIds.contains(productId))
            addedProductIds.add(productId);
    }

    @Override
    public void onAttach(Activity activity) {
        // Throws ClassCastException if the host is not a FragmentActivity.
        this.activity = (FragmentActivity) activity;
        if (activity instanceof MainActivity) {
            callback = (CartActionListener) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_horizontal_scroll_products, container, false);
        headingFragment = getArguments().getString("headingFragment");
        // The products list is read under the key "sproductDetails", and the item width is derived
        // from "deviceWidth".
        products = (ArrayList<Products>) getArguments().getSerializable("sproductDetails");
        activityNameForClickEvent = getArguments().getString("activityNameForClickEvent");
        deviceWidth = getArguments().getInt("deviceWidth");

        noProductLayout = (LinearLayout) view.findViewById(R.id.linearLayoutNoProductFound);
        LinearLayout mainlayout = (LinearLayout) view.findViewById(R.id.linearLayoutFragmentHorizontallScrollView);
        noProductTitle = (TextView) view.findViewById(R.id.textViewNoProductFoundTitle);
        noProductSubTitle = (TextView) view.findViewById(R.id.textViewNoProductFoundSubTitle);

        // The no-data panel shows localized "no data found" and "module not installed" texts.
        noProductTitle.setText(CommonMethods.getLocalizedString(activity, R.string.app_text_no_data_found));
        noProductSubTitle.setText(CommonMethods.getLocalizedString(activity, R.string.app_text_module_not_installed));

        TextView headingTextView = (TextView) view.findViewById(R.id.textViewHeadingNameFragmentHorizontallScrollView);

        // The stored colour is stored without "#", so one is added before parsing.
        headingTextView.setBackgroundColor(Color.parseColor("#" + AppPreferences.getBackgroundColor(activity)));

        if (headingFragment.trim().isEmpty())
            headingTextView.setVisibility(View.GONE);
        else
            headingTextView.setText(headingFragment.toUpperCase());
        // Called after the text and visibility are set, whichever branch ran.
        CommonMethods.clearTextViewStyle(activity, headingTextView);

        // An empty list skips the RecyclerView setup entirely and shows the no-data panel instead.
        if (products.size() > 0) {
            ArrayList<ProductItem> productItems = new ArrayList<ProductItem>();

            RecyclerView rView = (RecyclerView) view.findViewById(R.id.recyclerView);
            rView.setHasFixedSize(true);
            rView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

            // Each item gets three sevenths of the device width, truncated by integer division:
            // 1080 * 3 = 3240, and 3240 / 7 = 462.
            int itemWidth = deviceWidth * 3 / 7;
            for (Products product : products) {
                // Records the id before the item is built; duplicates in products still produce
                // separate items.
                rememberId(product.getId());
                ProductItem productItem = new ProductItem(
                        product.getId(), product.getSrc(), product.getName(), product.getPrice(),
                        activityNameForClickEvent, product.getDiscount_price(), product.getDiscount_percentage(),
                        product.getNew_products(), product.getOn_sale_products(), product.getAvailable_for_order(), product.getShow_price(), product.getIs_in_wishlist(), itemWidth, product.getImageContentMode(), product.getHasAttributes(), product.getCartQuantity()
                        , product.getAveragecomments(),
                        product.getNumberOfReviews());
                productItems.add(productItem);
            }

            ProductAdapter rcAdapter = new ProductAdapter(activity, getActivity(), productItems);
            rView.setAdapter(rcAdapter);
            // The no-data panel is hidden only when at least one product was turned into an item.
            noProductLayout.setVisibility(View.GONE);

        } else {
            noProductLayout.setVisibility(View.VISIBLE);
        }


        return view;
    }
}
