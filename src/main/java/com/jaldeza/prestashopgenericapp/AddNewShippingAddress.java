/*
 * Hosts ShippingAddressFormFragment to add or edit a shipping or billing address, with the mode
 * chosen from intent extras. Edit extras are checked before add extras, and an intent with no
 * extras opens an empty shipping form. The chosen addressType, redirectActivity and the
 * order-history flag are copied into the fragment's arguments. The step image is hidden only when
 * fragmentActivity is "OrderHistoryShippingAddress". With no network, the toolbar, background and
 * bottom navigation are still set up, but no form is added and the no-internet screen opens.
 */
package com.jaldeza.prestashopgenericapp;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.fragments.ShippingAddressFormFragment;

public class AddNewShippingAddress extends AppCompatActivity {
    private Toolbar toolbar;
    private Context context;
    ImageView checkoutStepImage;
    LinearLayout fragmentContainer;
    /**
     * addressType ends up "shipping", "billing" or empty. shippingAddress is assigned only on the
     * shipping edit path, and showEditAddressFragment reads it to choose the request type.
     * originActivity stays null unless the order-history flag is passed.
     */
    private String redirectActivity = "", shippingAddress= "", billingAddress = "", addressType = "", originActivity;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));
        setContentView(R.layout.activity_add_new_shipping_address);

        context = getApplicationContext();
        toolbar = (Toolbar) findViewById(R.id.toolbar_sellers_list);
        setupToolbar(CommonMethods.getLocalizedString(context, R.string.app_text_add_new_shipping_address));
        CommonMethods.applyToolbarFont(toolbar, getApplicationContext());

        // The stored background colour has no '#', so one is added before parsing;
        // Color.parseColor throws IllegalArgumentException on a malformed value.
        findViewById(R.id.add_new_shipping_address_activity_top_main_layout).setBackgroundColor(Color.parseColor("#" + AppPreferences.getBackgroundColor(context)));
        CommonMethods.buildBottomNavigation(this, (ViewGroup) findViewById(R.id.bottom_navigation_view_add_new_shipping_address_activity), "Others");
        CommonMethods.applyBottomNavPadding(this, R.id.bottom_navigation_view_add_new_shipping_address_activity, R.id.scrollViewProductInfo);

        if (CommonMethods.isNetworkConnected(context)) {
            ScrollView scrollView = (ScrollView) findViewById(R.id.scrollViewProductInfo);
            checkoutStepImage = (ImageView) findViewById(R.id.imageViewCheckoutStep1);
            fragmentContainer = (LinearLayout) findViewById(R.id.linearLayoutAddNewShippingAddressFragment);
            fragmentContainer.setBackgroundColor(Color.parseColor("#" + AppPreferences.getBackgroundColor(context)));

            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (extras.containsKey(AppConstants.REDIRECT_ACTIVITY)) {
                    redirectActivity = extras.getString(AppConstants.REDIRECT_ACTIVITY);
                }

                // The match ignores case. Any other value, or no key at all, keeps the step image
                // visible.
                if (extras.containsKey("fragmentActivity")) {
                    if (extras.getString("fragmentActivity").equalsIgnoreCase("OrderHistoryShippingAddress")) {
                        originActivity = extras.getString("fragmentActivity");
                        checkoutStepImage.setVisibility(View.GONE);
                    } else
                        checkoutStepImage.setVisibility(View.VISIBLE);
                } else
                    checkoutStepImage.setVisibility(View.VISIBLE);


                // Edit keys are checked before add keys, so an intent that carries both edit keys
                // opens the shipping edit form. The extra's string is passed to the fragment
                // unchanged as the address details.
                if (extras.containsKey(AppConstants.EDIT_SHIPPING_ADDRESS)) {
                    addressType = "shipping";
                    shippingAddress = extras.getString(AppConstants.EDIT_SHIPPING_ADDRESS);
                    showEditAddressFragment(shippingAddress);

                } else if (extras.containsKey(AppConstants.EDIT_BILLING_ADDRESS)) {
                    addressType = "billing";
                    billingAddress = extras.getString(AppConstants.EDIT_BILLING_ADDRESS);
                    showEditAddressFragment(billingAddress);

                } else {
                    // When neither add key is present, addressType stays empty.
                    // showAddAddressFragment then treats it as billing, because only "shipping"
                    // selects the shipping key.
                    if (extras.containsKey(AppConstants.ADD_SHIPPING_ADDRESS))
                        addressType = "shipping";
                    else if (extras.containsKey(AppConstants.ADD_BILLING_ADDRESS))
                        addressType = "billing";
                    showAddAddressFragment();
                }
            } else {
                addressType = "shipping";
                showAddAddressFragment();
            }
        } else
            CommonMethods.openNoInternetScreen(this);
    }


    /**
     * Up finishes the activity; any other item goes to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == android.R.id.home) {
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

    private void setupToolbar(String title) {
        //Making the Toolbar functional
        setSupportActionBar(toolbar);
        // setSupportActionBar has to run first so that these getSupportActionBar calls act on this
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);
        //Setting the button
        CommonMethods.setThemeButtonBackground(getApplicationContext(), toolbar);
        CommonMethods.applyTranslucentToolbar(toolbar,getWindow(),getResources());
    }

    /**
     * Public so hosted fragments can change the title. It relies on setupToolbar having already
     * installed the support action bar.
     */
    public void updateTitle(String title){
        getSupportActionBar().setTitle(title);
        CommonMethods.applyToolbarFont(toolbar, getApplicationContext());
    }

    private void showAddAddressFragment() {
        // If the container already holds a fragment, as when the system restores fragments after
        // recreation, nothing is added, so forms never stack.
        if (this.getSupportFragmentManager().findFragmentById(fragmentContainer.getId()) != null) return;
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        Fragment fragment = new ShippingAddressFormFragment();
        Bundle args = new Bundle();
        if(originActivity != null && originActivity.equalsIgnoreCase("OrderHistoryShippingAddress"))
            args.putString("fragmentActivity", "OrderHistoryShippingAddress");
        // Example: addressType "shipping" stores ADD_SHIPPING_ADDRESS="shipping". Any other value,
        // including empty, stores ADD_BILLING_ADDRESS="billing". The shippingAddress argument is
        // always an empty string on this path.
        args.putString((addressType.equalsIgnoreCase("shipping"))? AppConstants.ADD_SHIPPING_ADDRESS:AppConstants.ADD_BILLING_ADDRESS, (addressType.equalsIgnoreCase("shipping"))? "shipping":"billing");
        args.putString("request_type", "add");
        args.putString("redirect_activity", redirectActivity);
        args.putSerializable("shippingAddress", "");
        fragment.setArguments(args);
        fragmentTransaction.add(fragmentContainer.getId(), fragment, "AddNewShippingAddress");
        fragmentTransaction.commit();
    }

    private void showEditAddressFragment(String shippingAddress) {
        if (this.getSupportFragmentManager().findFragmentById(fragmentContainer.getId()) != null) return;
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        Fragment fragment = new ShippingAddressFormFragment();
        Bundle args = new Bundle();
        if(originActivity != null && originActivity.equalsIgnoreCase("OrderHistoryShippingAddress"))
            args.putString("fragmentActivity", "OrderHistoryShippingAddress");
        // This reads the shippingAddress field, not the parameter of the same name. The field is
        // non-empty only after an EDIT_SHIPPING_ADDRESS extra; otherwise "edit_billing_address" is
        // sent.
        args.putString("request_type", !this.shippingAddress.equalsIgnoreCase("") ? "edit_shipping_address" : "edit_billing_address");
        args.putString("redirect_activity", redirectActivity);
        args.putString(AppConstants.ADDRESS_DETAILS, shippingAddress);
        fragment.setArguments(args);
        // The tag differs from the add path ("AddNewShippingAddress"), so the two modes can be
        // told apart through the fragment manager.
        fragmentTransaction.add(fragmentContainer.getId(), fragment, "updateShippingAddress");
        fragmentTransaction.commit();
    }
}
