/*
 * Lists the registered user's saved addresses, for shipping or billing, and lets the user add a
 * new one. onCreate reads the requested kind from the launch extras into addressType, hides the
 * list behind a progress bar and calls loadAddresses. The reply goes to handleAddressResponse,
 * which either shows a server warning or passes the JSON to showAddresses. That method adds one
 * ShippingAddressFragment per address, or opens the add-address screen straight away when there
 * are none. addressType picks the title, the fragment arguments and the extras handed to
 * AddNewShippingAddress.
 */
package com.jaldeza.prestashopgenericapp;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.fragments.ShippingAddressFragment;
import com.jaldeza.prestashopgenericapp.models.NetworkModel;
import com.jaldeza.prestashopgenericapp.models.shipping_address.Main_Shipping_Address;
import com.jaldeza.prestashopgenericapp.models.shipping_address.Shipping_address;
import com.jaldeza.prestashopgenericapp.network.VolleyHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShippingAddressActivity extends FragmentActivity {

    private Context context;
    ImageButton addAddressButton;
    ProgressBar progressBar;
    ScrollView scrollView;
    LinearLayout addressListLayout;
    LinearLayout addButtonLayout;
    TextView hintText;
    /**
     * Defaults to shipping. onCreate switches it to billing only when the billing key is in the
     * extras, so a launch with neither key still behaves as shipping.
     */
    public String addressType = "shipping";

    /**
     * Opens AddNewShippingAddress with one of the two type keys, chosen by addressType, so that
     * screen receives the kind of address to create. It is wired only after a successful load,
     * which is also when the button becomes visible.
     */
    private void setupAddButton()
    {
        addAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddNewShippingAddress.class);
                Bundle bundle = new Bundle();
                bundle.putString("fragmentActivity", "");
                if (addressType.equalsIgnoreCase("billing"))
                {
                    bundle.putString(AppConstants.BILLING_TYPE_KEY, "billing");
                }
                else
                {
                    bundle.putString(AppConstants.SHIPPING_TYPE_KEY, "shipping");
                }
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
    }

    /**
     * A non-empty install_module value is shown as a warning, and the method returns before the
     * list, add button or progress bar change. Otherwise the addresses are shown, the add button
     * is wired and revealed, and the progress bar is hidden. Exceptions raised while decoding the
     * reply or building fragments are reported here, and the progress bar is hidden.
     */
    private void handleAddressResponse(String response) {
        try {
            JSONObject responseObject = new JSONObject(response);

            Object warningMessage = responseObject.getString("install_module");
            if (!warningMessage.toString().trim().isEmpty()) {
                CommonMethods.showWarningDialog(this, warningMessage.toString().trim());
                return;
            }
            showAddresses(response.toString());
            setupAddButton();
            addButtonLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

        } catch (Exception e) {
            CommonMethods.handleException(this, e);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Decodes the whole reply with Gson into Main_Shipping_Address, whose shipping_address array
     * holds the addresses. With one or more entries, each becomes a fragment in array order. With
     * zero entries, the add screen is opened directly.
     */
    private void showAddresses(String result)
    {
        try {
            HashMap<String, String> params = new HashMap<>();
            Map<String, String> headers = new HashMap<>();
            JSONObject jsonObject = new JSONObject(result);
            Gson gson = new Gson();

            Main_Shipping_Address main_shipping_address = gson.fromJson(jsonObject.toString(), Main_Shipping_Address.class);

            int fragmentAddCount = 0;
            if (main_shipping_address.getShipping_address().length >= 1) {
                String fragmentId = "";
                for (Shipping_address shipping_address : main_shipping_address.getShipping_address()) {
                    addAddressFragment(shipping_address);

                    if (fragmentAddCount == 0) {
                        fragmentId = "ShippingAddress_" + shipping_address.getId_shipping_address();

                    }
                    fragmentAddCount = fragmentAddCount + 1;
                }
            } else {
                Intent intent = new Intent(context, AddNewShippingAddress.class);
                Bundle bundle = new Bundle();
                // This branch tests for shipping, so any other addressType is sent as billing.
                if (addressType.equalsIgnoreCase("shipping")) {
                    bundle.putString(AppConstants.SHIPPING_TYPE_KEY, "shipping");
                } else {
                    bundle.putString(AppConstants.BILLING_TYPE_KEY, "billing");
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }catch (JSONException e){
            CommonMethods.handleException(this, e);
        }
    }

    /**
     * Each address fragment is tagged ShippingAddress_ plus the address id, for both kinds. A
     * fragment already holding that tag is removed in the same transaction before the new one is
     * added, so loading the list again replaces entries instead of duplicating them. For example,
     * address id 7 loaded twice leaves one ShippingAddress_7 fragment. Each call commits its own
     * transaction.
     */
    private void addAddressFragment(final Shipping_address shipping_address)
    {
        androidx.fragment.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment existingFragment = getSupportFragmentManager().findFragmentByTag("ShippingAddress_" + shipping_address.getId_shipping_address());
        if (existingFragment != null) {
            fragmentTransaction.remove(existingFragment);
        }
        Fragment fragment = new ShippingAddressFragment();
        Bundle bundle = new Bundle();

        //FOR SHIPPING ADDRESSES
        if (addressType.equalsIgnoreCase("shipping")) {
            bundle.putSerializable("fragmentActivity", "Shipping Address");
            // The address goes under shippingAddress or billingAddress depending on addressType,
            // with a matching label under fragmentActivity.
            bundle.putSerializable("shippingAddress", shipping_address);
            fragment.setArguments(bundle);
            fragmentTransaction.add(addressListLayout.getId(), fragment, "ShippingAddress_" + shipping_address.getId_shipping_address());
        }
        else
        {
            bundle.putSerializable("fragmentActivity", "Billing Address");
            bundle.putSerializable("billingAddress", shipping_address);
            fragment.setArguments(bundle);
            fragmentTransaction.add(addressListLayout.getId(), fragment, "ShippingAddress_" + shipping_address.getId_shipping_address());
        }
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));
        setContentView(R.layout.activity_shipping_address);
        context = getApplicationContext();
        GlobalClass gc = (GlobalClass) context;
        ActionBar actionBar = getActionBar();
        CommonMethods.setActionBarTitle(actionBar, this, CommonMethods.getLocalizedString(context, R.string.app_text_shipping_addresses));
        CommonMethods.setActionBarBackground(context, actionBar);
        findViewById(R.id.shipping_address_activity_top_main_layout).setBackgroundColor(Color.parseColor("#" + AppPreferences.getBackgroundColor(context)));

        ViewGroup bottomNavViewPlaceholder = findViewById(R.id.bottom_navigation_view_shipping_address_activity);
        CommonMethods.buildBottomNavigation(this, bottomNavViewPlaceholder, "Others");
        CommonMethods.applyBottomNavPadding(this, R.id.bottom_navigation_view_shipping_address_activity, R.id.scrollViewProductInfo, R.id.linearLayoutAddNewAddressButton);

        // When offline, the no-internet screen opens and none of the views below are looked up. No
        // load is started, so the view fields stay unset.
        if (!CommonMethods.isNetworkConnected(context)) {
            CommonMethods.openNoInternetScreen(this);
        } else {
            scrollView = (ScrollView) findViewById(R.id.scrollViewProductInfo);
            scrollView.setBackgroundColor(Color.parseColor("#" + AppPreferences.getBackgroundColor(context)));
            addressListLayout = (LinearLayout) findViewById(R.id.linearLayoutShippingAddressFragment);
            LinearLayout addNewAddressFragmentLayout = (LinearLayout) findViewById(R.id.linearLayoutAddNewShippingAddressFragment);
            addButtonLayout = (LinearLayout) findViewById(R.id.linearLayoutAddNewAddressButton);
            hintText = (TextView) findViewById(R.id.textViewShippingTextHint);
            addAddressButton = (ImageButton) findViewById(R.id.buttonAddNewAddress);
            progressBar = (ProgressBar) findViewById(R.id.progressBar);

            // The list and add button stay hidden, and the progress bar shows, until
            // handleAddressResponse or the error callback changes them.
            scrollView.setVisibility(View.GONE);
            addButtonLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            hintText.setText(CommonMethods.getLocalizedString(context, R.string.app_text_select_address_text));

            // The title follows the extras: the shipping key is checked first, then the billing
            // key, and otherwise a generic addresses title is used. If both keys are present,
            // shipping wins.
            Bundle bundleExtras = getIntent().getExtras();
            if (bundleExtras != null)
            {
                if (bundleExtras.containsKey(AppConstants.SHIPPING_TYPE_KEY))
                {
                    CommonMethods.setActionBarTitle(actionBar, this, CommonMethods.getLocalizedString(context, R.string.app_text_shipping_addresses));
                    addressType = "shipping";
                }
                else
                {
                    if (bundleExtras.containsKey(AppConstants.BILLING_TYPE_KEY))
                    {
                        CommonMethods.setActionBarTitle(actionBar, this, CommonMethods.getLocalizedString(context, R.string.app_text_billing_addresses));
                        addressType = "billing";
                    }
                    else
                    {
                        CommonMethods.setActionBarTitle(actionBar, this, CommonMethods.getLocalizedString(context, R.string.app_text_addresses));
                    }
                }
            }

            loadAddresses();
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true lets the options menu show, but no items are added to it.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));

    }

    /**
     * Requests the registered user's addresses and sends the reply to handleAddressResponse. On
     * failure the list and progress bar are hidden, and the add button stays hidden from onCreate,
     * so the screen shows no content.
     */
    public void loadAddresses() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_type", "registered");

        NetworkModel networkModel = new NetworkModel(getApplicationContext()).setURL(AppConstants.SHIPPING_ADDRESSES_URL).setActivity(this)
                .setHeaderParams(null).setParams(params)
                .setMessage("ShippingAddressActivity.java - getShippingAddresses - Add Shipping Address")
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        handleAddressResponse(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        scrollView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }
                });

        VolleyHelper.getInstance(context).sendRequest(networkModel);
    }
}
