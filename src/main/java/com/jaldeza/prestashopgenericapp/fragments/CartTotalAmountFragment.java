/*
 * Builds the cart's price summary from views created in code: voucher rows first, then one row per
 * total, each with a right-aligned name taking two thirds of the width and a value taking one
 * third. The totals, the vouchers and the host activity's class name come from the fragment
 * arguments, and that name adds behaviour. On the shopping bag screen each voucher gets a remove
 * icon. On the review-checkout screen the activity is told to show its checkout content once the
 * rows exist. Tapping the icon posts a remove_voucher request through VolleyHelper, and
 * handleCartResponse passes the server's reply back to ShoppingBagActivity for dialogs and a cart
 * reload.
 */
package com.jaldeza.prestashopgenericapp.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.ReviewCheckoutActivity;
import com.jaldeza.prestashopgenericapp.ShoppingBagActivity;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.models.NetworkModel;
import com.jaldeza.prestashopgenericapp.models.cart.Total;
import com.jaldeza.prestashopgenericapp.models.cart.Vouchers;
import com.jaldeza.prestashopgenericapp.network.VolleyHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class CartTotalAmountFragment extends Fragment {

    /**
     * Held in an instance field, so each fragment points at the activity it is attached to.
     */
    private FragmentActivity activity;

    /**
     * Container that every row is appended to; renderTotals only adds views, so calling it twice
     * on the same view lists every row twice.
     */
    LinearLayout cartItemsLayout;
    /**
     * Fully qualified class name of the host screen, compared ignoring case to decide on the
     * voucher remove icon and the checkout callback; null skips both.
     */
    String activityName = "";
    /**
     * Replaced in onCreateView by the list under the argument key "attributesHashMap"; each entry
     * becomes one name/value row.
     */
    public ArrayList<Total> totals = new ArrayList<Total>();

    /**
     * Taken from the argument key "discountsHashMap"; an empty array yields no voucher rows.
     */
    Vouchers[] vouchers;
    /**
     * Application object, read in removeVoucher for the session data sent with the request.
     */
    private GlobalClass globalClass;


    public CartTotalAmountFragment() {
        // Required empty public constructor
    }


    /**
     * Keeps the host activity and the application object before any view is built, since
     * onCreateView, the row builders and removeVoucher use both.
     */
    @Override
    public void onAttach(Activity activity) {
        this.activity = (FragmentActivity) activity;
        this.globalClass = (GlobalClass) getActivity().getApplicationContext();
        super.onAttach(activity);
    }

    /**
     * Order matters here: renderTotals needs totals, vouchers and activityName set first, and the
     * review-checkout activity is only asked to show its content after the rows are in place.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_cart_total_amount, container, false);

        activity.getSupportFragmentManager();

        activityName = this.getArguments().getString("activityNameForClickEvent");
        // Despite their names, these keys carry a list of Total and an array of Vouchers; the
        // casts throw ClassCastException if a caller stores other types.
        totals = (ArrayList<Total>) this.getArguments().getSerializable("attributesHashMap");
        vouchers = (Vouchers[]) this.getArguments().getSerializable("discountsHashMap");
        cartItemsLayout = (LinearLayout) view.findViewById(R.id.linearLayoutCartAmountItems);

        renderTotals();

        // The match is on the exact class name, ignoring case, which is what makes the cast to
        // ReviewCheckoutActivity hold.
        if (activityName != null && activityName.equalsIgnoreCase("com.jaldeza.prestashopgenericapp.ReviewCheckoutActivity")) {
            ((ReviewCheckoutActivity) getActivity()).showCheckoutContent();

        }
        // Inflate the layout for this fragment
        return view;
    }

    /**
     * Runs addVoucherRows before the loop, so voucher rows sit above the totals in
     * cartItemsLayout.
     */
    public void renderTotals() {

        // Converts 5dp to whole pixels, rounding to nearest: at density 2.0 it gives (int)(10.0 +
        // 0.5) = 10, and at 2.625 it gives (int)(13.125 + 0.5) = 13.
        int paddingInPx = (int) (getResources().getDisplayMetrics().density * 5.0F + 0.5F);
        addVoucherRows(vouchers);

        for (Total total : totals) {
            LinearLayout horizontalLayout = new LinearLayout(activity);
            LinearLayout.LayoutParams horizontalLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            horizontalLayoutParams.weight = 3;
            horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
            horizontalLayout.setLayoutParams(horizontalLayoutParams);

            // The two children have zero width and split the row by weight, 2 to the name and 1 to
            // the value, so a 900px row gives the name 600px and the value 300px.
            LinearLayout.LayoutParams attribute_layout_params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            attribute_layout_params.weight = 2;

            LinearLayout.LayoutParams values_layout_params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            values_layout_params.weight = 1;

            TextView attributeNameInput = new TextView(activity);
            attributeNameInput.setGravity(Gravity.RIGHT);
            attributeNameInput.setPadding(paddingInPx, paddingInPx, paddingInPx, paddingInPx);
            attributeNameInput.setLayoutParams(attribute_layout_params);
            attributeNameInput.setText(total.getName());
            attributeNameInput.setTextColor(ContextCompat.getColor(activity, R.color.dark_gary));
            CommonMethods.clearTextViewStyle(activity, attributeNameInput);

            TextView valueNameInput = new TextView(activity);
            valueNameInput.setGravity(Gravity.RIGHT);
            valueNameInput.setPadding(paddingInPx, paddingInPx, paddingInPx, paddingInPx);
            valueNameInput.setLayoutParams(values_layout_params);
            valueNameInput.setText(total.getValue());

            // A row whose name matches the localized total-price or totals label, ignoring case,
            // gets a dark_green value; other rows set no value colour here.
            if (total.getName().toLowerCase().equalsIgnoreCase(CommonMethods.getLocalizedString(activity, R.string.app_text_total_price))
                    || total.getName().toLowerCase().equalsIgnoreCase(CommonMethods.getLocalizedString(activity, R.string.app_text_text_totals))) {

                valueNameInput.setTextColor(ContextCompat.getColor(activity, R.color.dark_green));
            }

            CommonMethods.clearTextViewStyle(activity, valueNameInput);
            horizontalLayout.addView(attributeNameInput);
            horizontalLayout.addView(valueNameInput);
            cartItemsLayout.addView(horizontalLayout);
        }
    }


    /**
     * Adds one row per voucher with the same 2:1 split as the totals, but the left cell is a
     * nested horizontal layout. It holds the voucher name and, on the shopping bag screen, a
     * remove icon, both aligned to the right edge.
     */
    private void addVoucherRows(Vouchers[] vouchers) {
        int paddingInPx = (int) (getResources().getDisplayMetrics().density * 5.0F + 0.5F);
        if (vouchers.length > 0) {
            for (final Vouchers voucher : vouchers) {
                LinearLayout horizontalLayout = new LinearLayout(activity);
                LinearLayout.LayoutParams horizontalLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                horizontalLayoutParams.weight = 3;
                horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
                horizontalLayout.setLayoutParams(horizontalLayoutParams);

                LinearLayout.LayoutParams attribute_layout_params = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                attribute_layout_params.weight = 2;

                LinearLayout.LayoutParams values_layout_params = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                values_layout_params.weight = 1;

                LinearLayout horizontal_lay = new LinearLayout(activity);
                LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The nested layout reuses the weight-2 params, adding right gravity and a top
                // margin of 5 raw pixels that is not scaled by density.
                attribute_layout_params.gravity = Gravity.RIGHT;
                attribute_layout_params.setMargins(0, 5, 0, 0);
                horizontal_lay.setOrientation(LinearLayout.HORIZONTAL);
                horizontal_lay.setLayoutParams(attribute_layout_params);
                horizontal_lay.setGravity(Gravity.RIGHT);

                TextView attributeNameInput = new TextView(activity);
                attributeNameInput.setGravity(Gravity.RIGHT);
                attributeNameInput.setPadding(paddingInPx, paddingInPx, paddingInPx, paddingInPx);
                attributeNameInput.setText(voucher.getName());
                attributeNameInput.setTextColor(ContextCompat.getColor(activity, R.color.dark_gary));
                CommonMethods.clearTextViewStyle(activity, attributeNameInput);
                horizontal_lay.addView(attributeNameInput);

                // The remove icon is added only when the host is ShoppingBagActivity, which is
                // what lets removeVoucher and handleCartResponse cast getActivity() to that class.
                if (activityName != null && activityName.equalsIgnoreCase("com.jaldeza.prestashopgenericapp.ShoppingBagActivity")) {

                    ImageView removeVoucher = new ImageView(activity);
                    removeVoucher.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    removeVoucher.setPadding(0, 20, 10, 0);
                    // setOnClickListener below marks the view clickable again, so the icon still
                    // responds to taps.
                    removeVoucher.setClickable(false);
                    removeVoucher.setBackgroundResource(R.drawable.ic_close_circle_outline_color_24dp);
                    removeVoucher.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // voucher is final, so each listener captures its own row's voucher;
                            // the voucher's id becomes the "voucher" request parameter.
                            removeVoucher(voucher.getId());
                        }
                    });
                    horizontal_lay.addView(removeVoucher);

                }

                TextView valueNameInput = new TextView(activity);
                valueNameInput.setGravity(Gravity.RIGHT);
                valueNameInput.setPadding(paddingInPx, paddingInPx, paddingInPx, paddingInPx);
                valueNameInput.setLayoutParams(values_layout_params);
                valueNameInput.setText(voucher.getValue());
                CommonMethods.clearTextViewStyle(activity, valueNameInput);

                horizontalLayout.addView(horizontal_lay);
                horizontalLayout.addView(valueNameInput);
                cartItemsLayout.addView(horizontalLayout);
            }
        }
    }

    /**
     * function to remove voucher from the cart
     *
     * @param voucher
     */
    private void removeVoucher(String voucher) {
        ((ShoppingBagActivity) getActivity()).showProgressDialog();
        // The request sends an empty product list: cart_products carries the JSON text
        // {"cart_products":[]} alongside the voucher id and request_type remove_voucher.
        JSONObject json = new JSONObject();
        JSONArray cartProductArray = new JSONArray();
        JSONObject cartProductObj = new JSONObject();
        try {
            json.put("cart_products", cartProductArray);
            String shoppingCartJson = json.toString();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("cart_products", shoppingCartJson);
            params.put("session_data", globalClass.getSessionData());
            params.put("voucher", voucher);
            params.put("user_type", "");
            params.put("request_type", "remove_voucher");

            // The request runs asynchronously. Success routes the raw body to handleCartResponse.
            // An error only closes the progress dialog, and only while the fragment is still
            // attached, since getActivity() is null after detaching.
            NetworkModel networkModel = new NetworkModel(activity).
                    setURL(AppConstants.CART_URL)
                    .setActivity(getActivity())
                    .setHeaderParams(null)
                    .setParams(params)
                    .setMessage("FragmentCartTotalAmount.java - removeVoucherFromTotal - Remove voucher cost from total")
                    .setVolleyCallback(new VolleyHelper.ResponseCallback() {

                        @Override
                        public void onSuccess(String response) {
                            handleCartResponse(response);
                        }

                        @Override
                        public void onError(VolleyError error) {
                            if (getActivity() != null) {
                                ((ShoppingBagActivity) getActivity()).dismissProgressDialog();
                            }
                        }
                    });

            VolleyHelper.getInstance(getActivity().getApplicationContext()).sendRequest(networkModel);

        } catch (Exception e) {
            // Any exception while building or queuing the request is reported in a long toast that
            // ends with the exception's message.
            Toast.makeText(activity, CommonMethods.getLocalizedString(activity, R.string.app_text_text_exception) + " " +
                    e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * function to handle the server response of removing a voucher from the cart
     *
     * @param response
     */
    private void handleCartResponse(String response) {
        // The response can arrive after the user has left the screen; returning here avoids
        // casting a null activity.
        if (getActivity() == null) {
            return;
        }
        ((ShoppingBagActivity) getActivity()).dismissProgressDialog();
        // The progress dialog is closed before parsing, so it disappears on every attached path,
        // including malformed JSON that ends in handleException.
        try {

            JSONObject responseArr = new JSONObject(response);
            // getString throws if a key is missing, which jumps to handleException; a non-blank
            // install_module text is shown as a warning and the rest of the response is ignored.
            String installModule = responseArr.getString("install_module");
            if (!installModule.toString().trim().isEmpty()) {
                CommonMethods.showWarningDialog(getActivity(), installModule.toString().trim());

            } else {
                String status = responseArr.getString("status");
                String message = responseArr.getString("message");

                // Only a success status updates the stored cart count from cart.total_cart_items
                // and has ShoppingBagActivity re-parse the whole response. For example, status
                // "success", total_cart_items 2 and a blank message set the count to 2, reload the
                // bag and show no dialog.
                if (status.equalsIgnoreCase("success")) {

                    JSONObject jsonObject = responseArr.getJSONObject("cart");
                    int totalItems = jsonObject.getInt("total_cart_items");

                    CommonMethods.setCartCount(getActivity().getApplicationContext(), totalItems);

                    ((ShoppingBagActivity) getActivity()).parseCartResponse(response.toString());

                    if (!message.trim().isEmpty()) {
                        ((ShoppingBagActivity) getActivity()).showSuccessDialog(message);
                    }

                } else if (status.equalsIgnoreCase("failure")) {

                    if (!message.trim().isEmpty()) {
                        ((ShoppingBagActivity) getActivity()).showFailureDialog(message);
                    }

                } else {
                    // Any status other than success or failure, compared ignoring case, falls back
                    // to a generic error toast.
                    Toast.makeText(activity, CommonMethods.getLocalizedString(activity, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            CommonMethods.handleException(getActivity(), e);
        }
    }

}
