/*
 * Shows the checkout shipping choices as a list sized to fit all its rows, or a message when no
 * method can be offered. onCreateView reads the availability flag, the default method code, the
 * message and the method array from the arguments. It turns each method into a
 * CheckoutShippingMethod, marks the default one selected, and hands the list to
 * ShippingMethodAdapter. The static setListViewHeightToContent then measures every row and fixes
 * the ListView's height, so it must run after the adapter is set.
 */
package com.jaldeza.prestashopgenericapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.classes.CheckoutShippingMethod;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.ShippingMethodAdapter;
import com.jaldeza.prestashopgenericapp.models.checkout.Shipping_methods;

import java.util.ArrayList;

public class ShippingMethodFragment extends Fragment {

    Context activity;

    public ListView shippingListView;
    private TextView noShippingMessageView;
    private LinearLayout noShippingLayout;
    public String shippingMessage = "";
    public String shippingAvailable = "";
    public String defaultShipping = "";
    Shipping_methods[] shippingMethods;

    /**
     * Returns false and changes nothing when the list has no adapter. Otherwise it sets the height
     * to the sum of the measured row heights plus one divider between each pair of rows: three
     * rows of 120px with a 2px divider give 360 + 2 × 2 = 364px.
     */
    public static boolean setListViewHeightToContent(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return false;
        } else {
            // get listview_original height
            int totalHeight = 0;
            int adaptCount = listAdapter.getCount();
            for (int i = 0; i < adaptCount; i++) {
                // No recycled view is passed, so each row is built afresh just to be measured.
                View listItem = listAdapter.getView(i, null, listView);
                // The width is at most the screen's, which the list spans, so wrapped text is
                // measured on its lines.
                listItem.measure(View.MeasureSpec.makeMeasureSpec(listView.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST), 0);
                // The height spec 0 means UNSPECIFIED, so each row reports its full natural
                // height.
                totalHeight += listItem.getMeasuredHeight();
            }
            // set listview_original item height
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (adaptCount - 1));
            listView.setLayoutParams(params);
            listView.requestLayout();
            return true;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Stores the host as a Context; the FragmentActivity cast throws if the host is a plain
        // Activity.
        this.activity = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_checkout_radio_button, container, false);
        shippingListView = view.findViewById(R.id.listView);

        noShippingMessageView = view.findViewById(R.id.textBoxNoShippingMessage);
        noShippingLayout = view.findViewById(R.id.linearLayoutNoShippingMessage);
        noShippingMessageView.setText(CommonMethods.getLocalizedString(this.activity, R.string.app_text_no_shipping_method_available));

        ArrayList<CheckoutShippingMethod> shippingMethodList = new ArrayList<CheckoutShippingMethod>();

        // The three string arguments are optional and keep their empty default when absent;
        // shippingMethods has no such check and is read directly.
        if (this.getArguments().containsKey("shippingMessage")) {
            shippingMessage = this.getArguments().getString("shippingMessage");
        }

        if (this.getArguments().containsKey("shippingAvailable")) {
            shippingAvailable = this.getArguments().getString("shippingAvailable");
        }

        if (this.getArguments().containsKey("defaultShipping")) {
            defaultShipping = this.getArguments().getString("defaultShipping");
        }

        shippingMethods = (Shipping_methods[]) this.getArguments().getSerializable("shippingMethods");

        // Methods are listed only when shippingAvailable equals "1" and the array is not empty.
        // Otherwise the message from the arguments replaces the localized text set above and is
        // shown in place of the list.
        if (shippingAvailable.equalsIgnoreCase("1") && shippingMethods.length > 0) {
            for (Shipping_methods shippingMethod : shippingMethods) {
                CheckoutShippingMethod checkoutShippingMethod = new CheckoutShippingMethod();
                checkoutShippingMethod.setName(shippingMethod.getName());
                checkoutShippingMethod.setCode(shippingMethod.getCode());
                checkoutShippingMethod.setPrice(shippingMethod.getPrice());
                checkoutShippingMethod.setDelayText(shippingMethod.getDelay_text());

                // The code is trimmed but defaultShipping is not, and case is ignored: a code " 7
                // " is selected when defaultShipping is "7". With no match no row starts selected,
                // and repeated codes can select several rows.
                if (shippingMethod.getCode().trim().equalsIgnoreCase(defaultShipping)) {
                    checkoutShippingMethod.setSelected(true);
                } else {
                    checkoutShippingMethod.setSelected(false);
                }
                shippingMethodList.add(checkoutShippingMethod);
            }
            noShippingLayout.setVisibility(View.GONE);
        } else {
            noShippingMessageView.setText(shippingMessage);
            noShippingLayout.setVisibility(View.VISIBLE);
            // The in-stock colour marks shipping as available but with no method returned; the
            // out-of-stock colour marks shipping as unavailable.
            if (shippingAvailable.equalsIgnoreCase("1")) {
                noShippingMessageView.setTextColor(ContextCompat.getColor(this.activity, R.color.in_stock_color));
            } else {
                noShippingMessageView.setTextColor(ContextCompat.getColor(this.activity, R.color.out_of_stock_color));
            }
        }

        // The adapter is attached even when the list is empty, so setListViewHeightToContent still
        // finds an adapter and sizes the ListView.
        ShippingMethodAdapter shippingMethodAdapter = new ShippingMethodAdapter(this.activity, R.layout.list_checkout_radiobutton_row, shippingMethodList);
        shippingListView.setAdapter(shippingMethodAdapter);
        setListViewHeightToContent(shippingListView);
        return view;
    }

}
