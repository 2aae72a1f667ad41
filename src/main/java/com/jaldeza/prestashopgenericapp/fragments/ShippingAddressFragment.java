/*
 * Shows one saved address as a card and wires its taps according to where it is embedded.
 * onCreateView reads the arguments bundle: the "fragmentActivity" string names the host screen,
 * and a serialized shipping or billing address supplies the data, with shipping preferred when
 * both are present. That host string later decides three things: whether the card gets a shadow
 * animation, whether the menu icon is shown and which screen it opens, and whether tapping the
 * card returns to checkout review. The address fields must be set before showAddress and the click
 * setup run, since all of them read those fields.
 */
package com.jaldeza.prestashopgenericapp.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jaldeza.prestashopgenericapp.AddNewShippingAddress;
import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.ReviewCheckoutActivity;
import com.jaldeza.prestashopgenericapp.ShippingAddressActivity;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.models.shipping_address.Shipping_address;

public class ShippingAddressFragment extends Fragment {

    private Shipping_address shippingAddress;
    /**
     * Holds the activity this instance is attached to.
     */
    private FragmentActivity activity;
    private Shipping_address billingAddress;

    public ImageView menuIcon;
    TextView nameText, mobileText, addressText, companyText;

    public LinearLayout shippingAddressLayout, iconMenuLayout, mobileLayout, companyLayout;
    String sourceActivity;

    public ShippingAddressFragment() {

    }

    @Override
    public void onAttach(Activity a) {
        // Cached for the style helpers and as the Context of every Intent built here; onAttach
        // runs before onCreateView, so it is set by the time those use it.
        activity = (FragmentActivity) a;
        super.onAttach(a);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View theLayout;

        theLayout = inflater.inflate(R.layout.fragment_shipping_address, container, false);

        // The bundle must hold "fragmentActivity", because the host-screen checks below and in
        // both click setups call methods on this string without a null check.
        sourceActivity = getArguments().getString("fragmentActivity");

        // Either key may be absent, but one of the two addresses must arrive, since showAddress
        // and both click handlers dereference the chosen one.
        if (getArguments().containsKey("shippingAddress")) {
            shippingAddress = (Shipping_address) getArguments().getSerializable("shippingAddress");
        }

        if (getArguments().containsKey("billingAddress")) {
            billingAddress = (Shipping_address) getArguments().getSerializable("billingAddress");
        }

        menuIcon = (ImageView) theLayout.findViewById(R.id.iconMenu);
        nameText = (TextView) theLayout.findViewById(R.id.textViewName);
        mobileText = (TextView) theLayout.findViewById(R.id.textViewMobile);
        addressText = (TextView) theLayout.findViewById(R.id.textViewAddress);
        companyText = (TextView) theLayout.findViewById(R.id.textViewCompany);

        shippingAddressLayout = (LinearLayout) theLayout.findViewById(R.id.linearLayoutShippingAddress);
        iconMenuLayout = (LinearLayout) theLayout.findViewById(R.id.linearLayoutIconMenu);
        mobileLayout = (LinearLayout) theLayout.findViewById(R.id.linearLayoutMobile);
        companyLayout = (LinearLayout) theLayout.findViewById(R.id.linearLayoutCompany);

        // Lowercasing before equalsIgnoreCase changes nothing, so every test is case-insensitive.
        // The shadow is applied only outside the review-checkout and order-history hosts, the same
        // three names setupReviewClick excludes, so only shadowed cards respond to a tap.
        if (!sourceActivity.toLowerCase().equalsIgnoreCase("review checkout") && !sourceActivity.toLowerCase().equalsIgnoreCase("Order History") && !sourceActivity.toLowerCase().equalsIgnoreCase("OrderHistoryShippingAddress")) {
            CommonMethods.applyShadowAnimation(shippingAddressLayout);
        }

        CommonMethods.clearTextViewStyle(activity, nameText);
        CommonMethods.clearTextViewStyle(activity, mobileText);
        CommonMethods.clearTextViewStyle(activity, addressText);
        CommonMethods.clearTextViewStyle(activity, companyText);

        // Shipping wins whenever present, and the click handlers make the same choice, so the
        // shown address and the id they pass always match.
        if (shippingAddress != null) {
            showAddress(shippingAddress);
        } else {
            showAddress(billingAddress);
        }

        setupIconMenuClick();

        setupReviewClick();

        return theLayout;
    }

    /**
     * Builds the name line as first name, last name, four spaces, then the alias in parentheses.
     * For example, first "F", last "L" and alias "Home" give "F L    (Home)"; a blank alias still
     * leaves the four trailing spaces. The alias and address getters are trimmed without a null
     * check, so they must return non-null strings.
     */
    private void showAddress(Shipping_address shippingAddress) {
        String name = shippingAddress.getFirst_name() + " " + shippingAddress.getLast_name();

        name = name + "    " + (!shippingAddress.getAlias().trim().isEmpty() ? "(" + shippingAddress.getAlias().trim() + ")" : "");

        nameText.setText(name);

        // Company and mobile are the only fields checked for null; their rows are hidden when the
        // value is null or blank, so the card shrinks rather than showing an empty label.
        if (shippingAddress.getCompany() != null && !shippingAddress.getCompany().trim().isEmpty()) {
            companyLayout.setVisibility(View.VISIBLE);
            companyText.setText(shippingAddress.getCompany().trim());
        } else {
            companyLayout.setVisibility(View.GONE);
        }

        if (shippingAddress.getMobile_no() != null && !shippingAddress.getMobile_no().trim().isEmpty()) {
            mobileLayout.setVisibility(View.VISIBLE);
            mobileText.setText(shippingAddress.getMobile_no().trim());
        } else {
            mobileLayout.setVisibility(View.GONE);
        }

        // Each optional part contributes an empty string when blank, but the spaces between parts
        // are still added. For example, line1 "L1", an empty line2, city "C", state "S", country
        // "N" and pincode "P" produce "L1  C, S, N - P", with two spaces where line2 would sit.
        // Country is appended as is, without trimming.
        String addressInfo = "";

        addressInfo = (!shippingAddress.getAddress_line1().trim().isEmpty() ? shippingAddress.getAddress_line1().trim() : "");

        addressInfo = addressInfo + " " + (!shippingAddress.getAddress_line2().trim().isEmpty() ? shippingAddress.getAddress_line2().trim() : "");

        addressInfo = addressInfo + " " + (!shippingAddress.getCity().trim().isEmpty() ? shippingAddress.getCity().trim() + ", " : "");

        addressInfo = addressInfo + (!shippingAddress.getState().trim().isEmpty() ? shippingAddress.getState().trim() + ", " : "");

        addressInfo = addressInfo + shippingAddress.getCountry();

        addressInfo = addressInfo + (!shippingAddress.getPincode().trim().isEmpty() ? " - " + shippingAddress.getPincode().trim() : "");

        addressText.setText(addressInfo);
    }

    /**
     * In order history the icon is hidden and no listener is set. Only menuIcon is hidden, so
     * iconMenuLayout itself stays visible.
     */
    private void setupIconMenuClick() {
        if (!sourceActivity.toLowerCase().equalsIgnoreCase("Order History")) {
            iconMenuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent x;
                    Bundle bundle;
                    // From checkout review the icon opens the address list with a shipping or
                    // billing flag, so another address can be picked. From any other host it opens
                    // the edit screen with this address's id under the shipping or billing key.
                    if (!sourceActivity.toLowerCase().equalsIgnoreCase("review checkout")) {
                        x = new Intent(activity, AddNewShippingAddress.class);
                        bundle = new Bundle();
                        if (shippingAddress != null) {
                            bundle.putString(AppConstants.shipping_address_id, shippingAddress.getId_shipping_address());
                        } else {
                            bundle.putString(AppConstants.billing_address_id, billingAddress.getId_shipping_address());
                        }
                        // The order-history-address host name is forwarded so the edit screen
                        // knows its caller.
                        if (sourceActivity.trim().equalsIgnoreCase("OrderHistoryShippingAddress")) {
                            bundle.putString("fragmentActivity", "OrderHistoryShippingAddress");
                        }
                    } else {
                        x = new Intent(activity, ShippingAddressActivity.class);
                        bundle = new Bundle();
                        if (shippingAddress != null) {
                            bundle.putString(AppConstants.Shipping, "shipping");
                        } else {
                            bundle.putString(AppConstants.Billing, "billing");
                        }
                    }

                    x.putExtras(bundle);
                    startActivity(x);
                }
            });
        } else {
            menuIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The listener is always attached but does nothing in the three excluded hosts. Elsewhere it
     * returns to checkout review with CLEAR_TOP, which finishes the activities stacked above an
     * existing review screen and hands it the chosen address id.
     */
    private void setupReviewClick() {
        shippingAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sourceActivity.toLowerCase().equalsIgnoreCase("review checkout") && !sourceActivity.toLowerCase().equalsIgnoreCase("Order History") && !sourceActivity.toLowerCase().equalsIgnoreCase("OrderHistoryShippingAddress")) {
                    Intent x = new Intent(activity, ReviewCheckoutActivity.class);
                    x.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    Bundle bundle = new Bundle();

                    if (shippingAddress != null) {
                        bundle.putString(AppConstants.shipping_address_id, shippingAddress.getId_shipping_address());
                    } else {
                        bundle.putString(AppConstants.billing_address_id, billingAddress.getId_shipping_address());
                    }

                    x.putExtras(bundle);
                    startActivity(x);
                }
            }
        });
    }



}
