/*
 * Renders one cart line: it reads a serialized Products object and a mode string from the fragment
 * arguments, then fills in the name, image, stock notice, attribute rows, price rows and
 * customization blocks. It also wires up the image click, the remove button and the overflow
 * menus. Every remove path ends in removeProductFromCart, which posts a JSON payload through
 * VolleyHelper. handleRemoveResponse then updates the cart count, removes this fragment and hands
 * control back to the host, which must be a ShoppingBagActivity because it is cast to that type
 * throughout. When the mode string is "review checkout" or "order history", the line is read-only:
 * there is no menu, no removal, no stock notice and no image link. onAttach must run before
 * onCreateView because it sets the shared activity and globalClass fields.
 */
package com.jaldeza.prestashopgenericapp.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.jaldeza.prestashopgenericapp.ProductActivity;
import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.ShoppingBagActivity;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.models.NetworkModel;
import com.jaldeza.prestashopgenericapp.models.cart.Product_items;
import com.jaldeza.prestashopgenericapp.models.cart.Products;
import com.jaldeza.prestashopgenericapp.models.product.Customizable_grp_items;
import com.jaldeza.prestashopgenericapp.models.product.Customizable_items;
import com.jaldeza.prestashopgenericapp.network.VolleyHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Needs the arguments "productInfo" (a Serializable Products) and "fragmentActivity" (the mode
 * string); onCreateView reads both without a null check.
 */
public class CartItemFragment extends Fragment {

    // Globally Declared Variables - Start

    static FragmentActivity activity;
    /**
     * Application object cast to GlobalClass; its session data goes with every remove request.
     */
    private GlobalClass globalClass;

    /**
     * attributesLayout receives the attribute rows first and the price rows after them;
     * customizationLayout receives one bordered block per customizable item.
     */
    LinearLayout
            attributesLayout,
            productImageLayout,
            stockLayout,
            customizationLayout;
    /**
     * menuIcon is the whole-product overflow menu; it is hidden for gift products, customized
     * products and read-only modes.
     */
    public ImageView
            productImage,
            menuIcon;
    /**
     * Removes the whole line with an empty customization id; it is hidden in read-only modes by
     * setupImageClick.
     */
    Button
            removeButton;

    TextView
            productName,
            outOfStockText;

    /**
     * Read directly by CartItemMenuListener and CartItemMenuItemListener through package access,
     * so it must be set before any menu opens.
     */
    Products product;

    /**
     * Compared case-insensitively with "review checkout" and "order history"; either value
     * switches the line to read-only. It is overwritten in onCreateView, so the argument must be
     * present or toLowerCase fails.
     */
    String sourceActivity = "";

    // Globally Declared Variables - End

    final void removeProductFromCart(String quantity, String productID, String combinationID, String customizationID) {

        // Display Progress Dialog
        ((ShoppingBagActivity) getActivity()).showProgressDialog();

        // The payload has the shape {"cart_products":[{...}]}; it is serialised to a string and
        // sent as one form field, not as the request body.
        JSONObject jsonObject = new JSONObject();
        JSONArray jArray = new JSONArray();
        JSONObject jGroup = new JSONObject();
        String jsObj;

        try {
            // productID holds a product id for customers and a cart id for guests, so the key
            // follows the user type; for any other type, no id key is written.
            if (AppConstants.userType.equalsIgnoreCase(AppConstants.typeCustomer)) {
                jGroup.put("product_id", productID);
            } else if (AppConstants.userType.equalsIgnoreCase(AppConstants.typeGuest)) {
                jGroup.put("cart_id", productID);
            }
            // customizationID is "" for whole-product removals and a field id when a single
            // customization is removed.
            jGroup.put("quantity", quantity);
            jGroup.put("id_product_attribute", combinationID);
            jGroup.put("id_customization_field", customizationID);

            jArray.put(jGroup);
            jsonObject.put("cart_products", jArray);
            jsObj = jsonObject.toString();

            // Prepare the HashMap which will be posted to our server
            HashMap<String, String> params = new HashMap<String, String>();
            // The server reads the item list from this string field, so it must hold the
            // serialised JSON, not the JSONObject itself.
            params.put("cart_products", jsObj);
            params.put("session_data", globalClass.getSessionData());
            params.put("voucher", "");
            params.put("user_type", "");
            // Selects the server operation; the voucher and user_type fields are sent empty for
            // this request.
            params.put("request_type", "remove_product");

            // The callbacks run later on response. Success is fully handled in
            // handleRemoveResponse, while an error only closes the progress dialog and shows no
            // message.
            NetworkModel networkModel = new NetworkModel(activity)
                    .setURL(AppConstants.CART_URL)
                    .setActivity(getActivity())
                    .setHeaderParams(null)
                    .setParams(params)
                    .setMessage("FragmentCartItem.java - removeProductFromCart - Remove products from Cart")
                    .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            handleRemoveResponse(response);
                        }

                        @Override
                        public void onError(VolleyError error) {
                            // Hide Progress Dialog
                            ((ShoppingBagActivity) getActivity()).dismissProgressDialog();
                        }
                    });

            // Queues the request and returns at once; the progress dialog opened at the start
            // stays up until one of the callbacks closes it.
            VolleyHelper.getInstance(getActivity()
                    .getApplicationContext()).sendRequest(networkModel);

        } catch (Exception e) {
            // Covers failures while building the JSON or the request; the message of the exception
            // is appended to a localized prefix.
            Toast.makeText(activity, CommonMethods.getLocalizedString(activity, R.string.app_text_text_exception) + " " + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Builds one bordered block per customizable item, with one sub-block per group item inside
     * it. A counter b runs from 1 to val, the group count. Only the first group item gets the menu
     * icon, and only the last gets the quantity line and the out-of-stock/remove strip. For
     * example, with 3 group items the icon sits on item 1 and the quantity on item 3; with 1 item,
     * both appear on the same sub-block.
     */
    private void addCustomizations(Customizable_items[] customizableItems, Boolean stock) {

        // 5 dp converted to pixels with rounding: at density 2.0 this gives (int)(10 + 0.5) = 10,
        // and at 1.5 it gives (int)(7.5 + 0.5) = 8.
        final float scale = getResources().getDisplayMetrics().density;
        int pixels = (int) (5 * scale + 0.5f);

        {
            // Define TextView which will be placed over the Linear Layout
            TextView textView = new TextView(activity);
            // Header line, added once above all the customization blocks.
            textView.setTextSize(16);
            textView.setSingleLine(false);
            textView.setPadding(pixels, 0, 0, 5);
            textView.setText(CommonMethods.getLocalizedString(activity, R.string.app_text_customization_details));
            CommonMethods.clearTextViewStyle(activity, textView);

            // Add the Text View to customization Layout
            customizationLayout.addView(textView);
        }

        for (Customizable_items customizableItem : customizableItems) {

            LinearLayout linearLayout = new LinearLayout(activity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 10, 10, 10);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setBackgroundResource(R.drawable.linear_layout_shape);
            linearLayout.setLayoutParams(layoutParams);

            // Group count, used as the last-item test (b == val) below.
            int val = customizableItem.getCustomizable_grp_items().length;

            // customizable Group Items
            int b = 1;
            Customizable_grp_items[] customizableGrpItems = customizableItem.getCustomizable_grp_items();
            for (Customizable_grp_items info : customizableGrpItems) {

                LinearLayout linearInnerLayoutGroupItemValue = new LinearLayout(activity);
                LinearLayout.LayoutParams layoutParamsInnerGroup = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParamsInnerGroup.setMargins(0, 5, 0, 10);
                linearInnerLayoutGroupItemValue.setOrientation(LinearLayout.VERTICAL);
                linearInnerLayoutGroupItemValue.setLayoutParams(layoutParamsInnerGroup);

                TextView textViewGroupItemVarTitle = new TextView(activity);
                textViewGroupItemVarTitle.setTextSize(14);
                textViewGroupItemVarTitle.setSingleLine(false);
                textViewGroupItemVarTitle.setPadding(pixels, 0, 0, 5);
                textViewGroupItemVarTitle.setText(info.getTitle());
                CommonMethods.clearTextViewStyle(activity, textViewGroupItemVarTitle);

                TextView textViewGroupItemVarQuantity = new TextView(activity);
                textViewGroupItemVarQuantity.setSingleLine(false);
                textViewGroupItemVarQuantity.setPadding(pixels, 0, 0, 5);
                textViewGroupItemVarQuantity.setText(CommonMethods.getLocalizedString(activity, R.string.app_text_quantity) + "   " + info.getQuantity());
                textViewGroupItemVarQuantity.setTextColor(ContextCompat.getColor(activity, R.color.dark_gary));
                CommonMethods.clearTextViewStyle(activity, textViewGroupItemVarQuantity);

                // Variable Value Layout
                LinearLayout linearLayoutVarValue = new LinearLayout(activity);
                LinearLayout.LayoutParams innerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                innerLayoutParams.setMargins(0, 0, 0, 5);
                linearLayoutVarValue.setOrientation(LinearLayout.HORIZONTAL);
                linearLayoutVarValue.setLayoutParams(innerLayoutParams);

                // Text View Variable Value which will be placed over the inner Linear Layout
                LinearLayout.LayoutParams varValueParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Weight 1 makes the value text take the spare width, which pushes the menu icon
                // to the right edge.
                varValueParams.weight = 1;

                LinearLayout.LayoutParams remNeglVarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                remNeglVarParams.gravity = Gravity.RIGHT;


                // Text View Variable Value which will be placed over the inner Linear Layout
                TextView textViewValue = new TextView(activity);
                textViewValue.setSingleLine(false);
                textViewValue.setPadding(pixels, 0, 0, 0);
                textViewValue.setLayoutParams(varValueParams);
                textViewValue.setText(info.getText_value());
                textViewValue.setTextColor(ContextCompat.getColor(activity, R.color.dark_gary));
                CommonMethods.clearTextViewStyle(activity, textViewValue);

                // Add the Text View for Variable Value
                linearLayoutVarValue.addView(textViewValue);

                // Captured per group item, so each row's remove action and menu act on that row's
                // own field id and quantity.
                final String idCustomization = info.getId_customization_field();
                final String quantity = info.getQuantity();

                // Read-only modes get no per-row menu.
                if (sourceActivity.toLowerCase().equalsIgnoreCase("review checkout") || sourceActivity.toLowerCase().equalsIgnoreCase("order history")) {
                    // no menu icon for review checkout and order history
                } else {
                    // Add Menu Icon

                    final ImageView imageViewInnerMenuIcon = new ImageView(activity);
                    imageViewInnerMenuIcon.setPadding(5, 0, 5, 5);
                    imageViewInnerMenuIcon.setLayoutParams(remNeglVarParams);
                    imageViewInnerMenuIcon.setBackgroundResource(R.drawable.ic_dots_vertical_grey600_24dp);
                    // Opens a popup anchored on this icon; it removes or updates using this row's
                    // quantity and customization field id.
                    imageViewInnerMenuIcon.setOnClickListener(new CartItemMenuListener(this, imageViewInnerMenuIcon, quantity, idCustomization));

                    // Only the first group item carries the icon, so each customization block has
                    // a single menu.
                    if (b == 1) {
                        linearLayoutVarValue.addView(imageViewInnerMenuIcon);
                    }
                }

                // add linear layout for out of stock and remove button
                LinearLayout linearLayoutQuantityOutStockRemove = new LinearLayout(activity);
                LinearLayout.LayoutParams linearInnerParamsQuantity = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearInnerParamsQuantity.setMargins(5, 5, 5, 5);
                linearLayoutVarValue.setOrientation(LinearLayout.HORIZONTAL);
                linearLayoutVarValue.setLayoutParams(innerLayoutParams);

                // Out of Stock
                LinearLayout.LayoutParams linearOutofStockParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearOutofStockParams.setMargins(10, 5, 0, 0);
                linearOutofStockParams.gravity = Gravity.RIGHT;

                // Remove Button
                LinearLayout.LayoutParams removeBtnLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                removeBtnLayoutParams.setMargins(10, 5, 0, 0);
                removeBtnLayoutParams.gravity = Gravity.RIGHT;

                // Text view which will be placed over the inner linear layout
                TextView textViewInnerOutOfStock = new TextView(activity);
                // Fixed label reading "out of stock", shown only as part of the remove strip
                // below.
                textViewInnerOutOfStock.setSingleLine(true);
                textViewInnerOutOfStock.setTextSize(13);
                textViewInnerOutOfStock.setPadding(5, 5, 5, 5);
                textViewInnerOutOfStock.setLayoutParams(linearOutofStockParams);
                textViewInnerOutOfStock.setText(CommonMethods.getLocalizedString(activity, R.string.app_text_outstock));
                textViewInnerOutOfStock.setTextColor(ContextCompat.getColor(activity, R.color.out_of_stock_color));
                textViewInnerOutOfStock.setBackgroundResource(R.drawable.out_of_stock_shape);
                CommonMethods.clearTextViewStyle(activity, textViewValue);
                linearLayoutQuantityOutStockRemove.addView(textViewInnerOutOfStock);

                // A TextView styled as a button; it removes only this customization, not the whole
                // product line.
                TextView textViewRemoveButton = new TextView(activity);
                textViewRemoveButton.setSingleLine(true);
                textViewRemoveButton.setText(CommonMethods.getLocalizedString(activity, R.string.app_text_remove));
                textViewRemoveButton.setTextSize(14);
                textViewRemoveButton.setPadding(5, 5, 5, 5);
                textViewRemoveButton.setTextColor(ContextCompat.getColor(activity, R.color.white));
                textViewRemoveButton.setLayoutParams(removeBtnLayoutParams);
                textViewRemoveButton.setBackgroundResource(R.drawable.action_button_shape);
                CommonMethods.clearTextViewStyle(activity, textViewRemoveButton);

                // Sends the group item's quantity and customization field id together with the
                // product id (customer) or cart id (guest).
                textViewRemoveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppConstants.userType.equalsIgnoreCase(AppConstants.typeCustomer)) {
                            // Invoke Remove Product Method
                            removeProductFromCart(quantity, product.getProduct_id(), product.getId_product_attribute(), idCustomization);
                        } else if (AppConstants.userType.equalsIgnoreCase(AppConstants.typeGuest)) {
                            // Invoke Remove Product Method
                            removeProductFromCart(quantity, product.getCart_id(), product.getId_product_attribute(), idCustomization);
                        } else {
                            // Any other user type does nothing on click.
                            return;
                        }
                    }
                });

                linearLayoutQuantityOutStockRemove.addView(textViewRemoveButton);

                linearInnerLayoutGroupItemValue.addView(textViewGroupItemVarTitle);
                linearInnerLayoutGroupItemValue.addView(linearLayoutVarValue);

                // Only the last group item gets the quantity line and, when stock is false, the
                // remove strip.
                if (b == val) {
                    linearInnerLayoutGroupItemValue.addView(textViewGroupItemVarQuantity);
                    // The out-of-stock label and the remove button appear only when the stock
                    // argument is false. A null stock is treated like in-stock, as in
                    // onCreateView.
                    if (stock != null && !stock) {
                        // Read-only modes keep the quantity line but never the remove strip.
                        if (sourceActivity.toLowerCase().equalsIgnoreCase("review checkout") || sourceActivity.toLowerCase().equalsIgnoreCase("order history")) {
                            // no remove option for review checkout and order history
                        } else {
                            linearInnerLayoutGroupItemValue.addView(linearLayoutQuantityOutStockRemove);
                        }
                    }
                }

                // Group items are stacked in the order the array provides.
                linearLayout.addView(linearInnerLayoutGroupItemValue);
                // Advanced after each group item, so b == val holds exactly for the last one.
                b++;
            }

            // Add the layout to customization Layout
            customizationLayout.addView(linearLayout);
        }

    }

    /**
     * In read-only modes, this hides the remove button and leaves the image without a click
     * action. Otherwise a tap opens ProductActivity for this product.
     */
    private void setupImageClick() {
        if (sourceActivity.toLowerCase().equalsIgnoreCase("review checkout") || sourceActivity.toLowerCase().equalsIgnoreCase("order history")) {
            // Hide the remove button
            removeButton.setVisibility(View.GONE);
        } else {
            productImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pass product information to the product activity
                    Intent intent = new Intent(activity, ProductActivity.class);
                    Bundle bundle = new Bundle();
                    // The product id is sent for guests as well; the cart id is used only in
                    // remove and update requests.
                    bundle.putString(AppConstants.PRODUCT_ID_KEY, product.getProduct_id());
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * The listener is set in all modes; in read-only modes the button has already been hidden by
     * setupImageClick.
     */
    private void setupRemoveClick() {
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remove Product from cart
                if (AppConstants.userType.equalsIgnoreCase(AppConstants.typeCustomer)) {
                    // Invoke Remove Product Method
                    removeProductFromCart(product.getQuantity(),
                            product.getProduct_id(),
                            product.getId_product_attribute(),
                            "");
                } else if (AppConstants.userType.equalsIgnoreCase(AppConstants.typeGuest)) {
                    // Invoke Remove Product Method
                    removeProductFromCart(product.getQuantity(),
                            product.getCart_id(),
                            product.getId_product_attribute(),
                            "");
                } else {
                    return;
                }
            }
        });
    }

    /**
     * Process response received from Remove Product request
     *
     * @param response JSON string received from the request
     */
    private void handleRemoveResponse(final String response) {
        // The dialog is dismissed first so that it closes even when parsing below throws.
        try {
            // Dismiss Progress Dialog
            ((ShoppingBagActivity) getActivity()).dismissProgressDialog();

            JSONObject jsonObject = new JSONObject(response);
            final String status, message, module;
            int totalCartItems;
            // A non-empty install_module value shows only a warning and skips the status handling;
            // a missing key throws and ends in handleException.
            module = jsonObject.getString("install_module");
            if (!module.toString().trim().isEmpty()) {
                CommonMethods.showWarningDialog(getActivity(), module.toString().trim());
            } else {
                status = jsonObject.getString("status");
                message = jsonObject.getString("message");

                // Status is compared case-insensitively; "success", "failure" and any other value
                // each take their own branch.
                if (status.equalsIgnoreCase("success")) {
                    // get cart array
                    JSONObject cart = jsonObject.getJSONObject("cart");
                    // The count is read from the nested cart object; it decides between refreshing
                    // the list and showing the empty cart.
                    totalCartItems = cart.getInt("total_cart_items");

                    // Set Cart Count in Global Class
                    CommonMethods.setCartCount(getActivity().getApplicationContext(), totalCartItems);

                    // Both branches remove this fragment; they differ only in whether the host
                    // rebuilds the list or shows the empty state.
                    if (totalCartItems > 0) {
                        // remove the current fragment from the current fragment manager
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        // commit() only schedules the removal, so getActivity() is still usable
                        // for the host calls that follow.
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // Removing this line's fragment keeps the stale item from staying on
                        // screen while the host rebuilds the list.
                        fragmentTransaction.remove(this);
                        fragmentTransaction.commit();

                        // parse the current cart response
                        ((ShoppingBagActivity) getActivity()).parseCartResponse(response);
                        // show success dialog
                        if (!message.trim().isEmpty()) {
                            ((ShoppingBagActivity) getActivity()).showSuccessDialog(message);
                        }
                    } else {

                        // empty the cart count in Global Class
                        CommonMethods.setCartCount(getActivity().getApplicationContext(), 0);

                        // remove the current fragment from the current fragment manager
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        // Same removal as the non-empty branch, made before the host switches to
                        // its empty-cart view.
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.remove(this);
                        fragmentTransaction.commit();

                        // inform parent activity to show Empty Cart
                        ((ShoppingBagActivity) getActivity()).showEmptyCart();
                        // show success dialog
                        if (!message.trim().isEmpty()) {
                            ((ShoppingBagActivity) getActivity()).showSuccessDialog(message);
                        }
                    }
                } else if (status.equalsIgnoreCase("failure")) {
                    // A failure with an empty message shows nothing at all.
                    if (!message.trim().isEmpty()) {
                        ((ShoppingBagActivity) getActivity()).showFailureDialog(message);
                    }
                } else {
                    // Any status other than success or failure gets a generic localized toast.
                    Toast.makeText(activity, CommonMethods.getLocalizedString(activity, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            // Covers JSON parse errors, missing keys and a failed cast of the host activity.
            CommonMethods.handleException(getActivity(), e);
        }
    }

    /**
     * Runs before onCreateView and sets the fields that later methods use.
     */
    @Override
    public void onAttach(Activity activity) {
        // The field is static, so every instance, and CartItemMenuListener, read whichever
        // activity attached last.
        this.activity = (FragmentActivity) activity;
        // The application class must be GlobalClass, or this cast throws.
        globalClass = (GlobalClass) getActivity().getApplicationContext();
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_cart_item, container, false);

        // Get Global Variables
        String newSource = getArguments().getString("activityNameForClickEvent");
        // This mode string controls every read-only branch in the fragment.
        sourceActivity = getArguments().getString("fragmentActivity");

        // Get Product Object
        product = (Products) getArguments().getSerializable("productInfo");

        // All of these ids must exist in fragment_cart_item, or the later calls on these views
        // throw.
        menuIcon = (ImageView) rootView.findViewById(R.id.iconMenu);
        productImage = (ImageView) rootView.findViewById(R.id.imageViewProductImage);
        attributesLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutAttributesNamesList);
        outOfStockText = (TextView) rootView.findViewById(R.id.textViewOutOfStock);
        productImageLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutProductImage);
        LinearLayout linearLayoutProductInfo = (LinearLayout) rootView.findViewById(R.id.linearLayoutProductInfo);
        stockLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutProductStock);
        customizationLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutProductCustomization);
        removeButton = (Button) rootView.findViewById(R.id.buttonRemoveProduct);

        productName = (TextView) rootView.findViewById(R.id.textViewProductName);

        // The title is the only product field set directly on a view from the layout file.
        productName.setText(product.getTitle());

        CommonMethods.applyShadowAnimation(removeButton);

        // Read-only modes never show the stock notice.
        if ((sourceActivity.toLowerCase().equalsIgnoreCase("review checkout") || sourceActivity.toLowerCase().equalsIgnoreCase("order history"))) {
            // hide the out of stock message
            stockLayout.setVisibility(View.GONE);
        } else {
            // Stock is a Boolean: only an explicit false shows the notice, while null or true
            // hides it.
            if (product.getStock() != null && product.getStock() == false) {
                stockLayout.setVisibility(View.VISIBLE);
                outOfStockText.setText(CommonMethods.getLocalizedString(activity, R.string.app_text_outstock));
            } else {
                stockLayout.setVisibility(View.GONE);
                // The text is set even though the layout is hidden.
                outOfStockText.setText(CommonMethods.getLocalizedString(activity, R.string.app_text_msg_out_stock));
            }
        }
        // Load the image
        (product.getImages() != null && !product.getImages().toString().isEmpty() ?
                Picasso.with(activity).load(product.getImages()) :
                Picasso.with(activity).load(R.drawable.error))
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.error)
                .tag(activity)
                .into(productImage);

        // Image layout height is a quarter of the screen width
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // The screen is 1080 px wide, so the height is (int)(1080 / 4.0) = 270 px.
        ViewGroup.LayoutParams params = productImageLayout.getLayoutParams();
        // Only the height changes; the width comes from the layout file.
        params.height = (int) (display.getWidth() / 4.0);
        productImageLayout.setLayoutParams(params);

        // Called after setText so the text is already in place when its style is reset.
        CommonMethods.clearTextViewStyle(activity, productName);

        // Add product attribute rows
        addProductItems();

        // Invoke click events if the source activity is not review checkout
        setupImageClick();
        // Called after addProductItems, so the price rows added below land under the attribute
        // rows in attributesLayout.
        setupRemoveClick();

        // Invoke Product price
        if (product.getIs_gift_product() != null && product.getIs_gift_product().equalsIgnoreCase("1")) {
            // Gift products get no menu, and the literal "GIFT" replaces the price.
            menuIcon.setVisibility(View.GONE);
            // The text is not localized.
            addPriceRow("GIFT");
        } else {
            // Invoke menu icon Click
            setupMenuClick();
            // Order history shows a unit price row and a total row; every other mode shows the
            // single price.
            if (sourceActivity.toLowerCase().equalsIgnoreCase("order history")) {
                // Add unit and total price
                addLabeledPriceRow(product.getPrice(), CommonMethods.getLocalizedString(activity, R.string.app_text_unit_price));
                // Passing the localized total-price label is what makes addLabeledPriceRow color
                // this value green.
                addLabeledPriceRow(product.getTotal(), CommonMethods.getLocalizedString(activity, R.string.app_text_total_price));
            } else {
                // Add simple price
                addPriceRow(product.getPrice());
            }
        }

        // Customized products get per-customization menus in place of the whole-product menu.
        if (product.getCustomizable_items().length > 0) {
            //add Customization details
            addCustomizations(product.getCustomizable_items(), product.getStock());
            // Hides the main icon that setupMenuClick made visible above for non-gift products.
            menuIcon.setVisibility(View.GONE);
        } else {
            // Invoke menu icon Click only for products who don't contain customization
            setupMenuClick();
        }

        // The tutorial runs only for the first product's fragment, found by its tag.
        // Any failure there is ignored so it cannot block the view.
        try {
            // Check For Feature Tutorials
            if (((ShoppingBagActivity) getActivity()).firstProductTag != null &&
                    ((ShoppingBagActivity) getActivity()).firstProductTag.equalsIgnoreCase(getTag())) {
                ((ShoppingBagActivity) getActivity()).showFeatureTutorial();
            }
        } catch (NullPointerException e1) {
            // Do nothing catch type to avoid null pointer exception
        } catch (Exception e) {
            // Do nothing catch type to avoid null pointer exception
        }

        // Returned with all dynamic rows already added.
        return rootView;
    }

    /**
     * Read-only modes hide the icon. Otherwise a tap opens a popup whose items are addressed by
     * position: 0 is update quantity and 1 is remove.
     */
    public void setupMenuClick() {
        if (sourceActivity.toLowerCase().equalsIgnoreCase("review checkout") || sourceActivity.toLowerCase().equalsIgnoreCase("order history")) {
            menuIcon.setVisibility(View.GONE);
        } else {
            menuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Creating the instance of PopupMenu
                    PopupMenu popupMenu = new PopupMenu(activity, menuIcon);
                    // Inflating the Popup using xml file
                    popupMenu.getMenuInflater().inflate(R.menu.popup_menu_cart, popupMenu.getMenu());
                    // These titles must equal the localized strings, because the click handler
                    // matches items by title text.
                    popupMenu.getMenu().getItem(0).setTitle(CommonMethods.getLocalizedString(activity, R.string.app_text_update_quantity));
                    popupMenu.getMenu().getItem(1).setTitle(CommonMethods.getLocalizedString(activity, R.string.app_text_remove));
                    // Booking products (any nonzero flag) cannot change quantity, so the update
                    // item is hidden.
                    if (product.getIs_booking_product() == 0) {
                        popupMenu.getMenu().getItem(0).setVisible(true);
                    } else {
                        popupMenu.getMenu().getItem(0).setVisible(false);
                    }

                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {

                            // Items are matched by comparing titles with the same localized
                            // strings used at 559 and 560.
                            if (menuItem.getTitle().toString().equalsIgnoreCase(CommonMethods.getLocalizedString(activity, R.string.app_text_remove))) {
                                if (AppConstants.userType.equalsIgnoreCase(AppConstants.typeCustomer)) {
                                    // Invoke Remove Product Method
                                    removeProductFromCart(product.getQuantity(), product.getProduct_id(), product.getId_product_attribute(), "");
                                } else if (AppConstants.userType.equalsIgnoreCase(AppConstants.typeGuest)) {
                                    // Invoke Remove Product Method
                                    removeProductFromCart(product.getQuantity(), product.getCart_id(), product.getId_product_attribute(), "");
                                } else {
                                    // Any other user type ignores the click.
                                    return true;
                                }
                            } else if (menuItem.getTitle().toString().equalsIgnoreCase(CommonMethods.getLocalizedString(activity, R.string.app_text_update_quantity))) {
                                // The update bar receives the current quantity and an empty
                                // customization id.
                                if (AppConstants.userType.equalsIgnoreCase(AppConstants.typeCustomer)) {
                                    // Invoke Update Quantity Bar
                                    ((ShoppingBagActivity) getActivity()).showUpdateQuantityBar(product.getQuantity(), product.getProduct_id(), product.getId_product_attribute(), "");
                                } else if (AppConstants.userType.equalsIgnoreCase(AppConstants.typeGuest)) {
                                    // Invoke Update Quantity Bar
                                    ((ShoppingBagActivity) getActivity()).showUpdateQuantityBar(product.getQuantity(), product.getCart_id(), product.getId_product_attribute(), "");
                                } else {
                                    // Any other user type ignores the click.
                                    return true;
                                }
                            }

                            // Returns true so the click counts as handled.
                            return true;
                        }
                    });

                    // Each tap builds a new popup, so the titles and visibility always match the
                    // current product.
                    popupMenu.show();
                }
            });
        }

    }

    /**
     * Appends a row holding a single right-aligned green value; it is used for the normal price
     * and for the "GIFT" text.
     */
    public void addPriceRow(String priceValue) {
        // Convert dp to pixels
        float scale = getResources().getDisplayMetrics().density;
        // 5 dp converted to pixels with rounding, as in addCustomizations.
        int pixels = (int) (5 * scale + 0.5f);

        LinearLayout linearLayoutQuantityTextHorizontal = new LinearLayout(activity);
        LinearLayout.LayoutParams linearlayoutParamsQuanityHorizontalSentenceCase = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight of the row inside attributesLayout.
        linearlayoutParamsQuanityHorizontalSentenceCase.weight = 7;
        linearLayoutQuantityTextHorizontal.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutQuantityTextHorizontal.setLayoutParams(linearlayoutParamsQuanityHorizontalSentenceCase);

        // A width of 0 plus a weight lets the LinearLayout give the text the row's width; with one
        // child, it fills the row.
        LinearLayout.LayoutParams layoutParamsPrice = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsPrice.weight = 7;
        layoutParamsPrice.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        TextView textViewPrice = new TextView(activity);
        textViewPrice.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        // Long prices are cut at the end, on one line, to keep the row height fixed.
        textViewPrice.setEllipsize(TextUtils.TruncateAt.END);
        textViewPrice.setMaxLines(1);
        textViewPrice.setPadding(pixels, pixels, 0, 0);
        textViewPrice.setLayoutParams(layoutParamsPrice);
        textViewPrice.setText(priceValue);
        textViewPrice.setTextColor(ContextCompat.getColor(activity, R.color.dark_green));
        CommonMethods.clearTextViewStyle(activity, textViewPrice);

        linearLayoutQuantityTextHorizontal.addView(textViewPrice);

        // Rows appear in the order the methods are called.
        attributesLayout.addView(linearLayoutQuantityTextHorizontal);
    }

    /**
     * Appends a right-aligned "label: value" row. The label weight 6 and value weight 2 split the
     * row 6/8 = 75% for the label and 25% for the value.
     */
    public void addLabeledPriceRow(String priceValue, String labelValue) {
        // Convert dp to pixels
        float scale = getResources().getDisplayMetrics().density;
        // 5 dp converted to pixels with rounding.
        int pixels = (int) (5 * scale + 0.5f);

        LinearLayout linearLayoutQuantityTextHorizontal = new LinearLayout(activity);
        LinearLayout.LayoutParams linearlayoutParamsQuanityHorizontalSentenceCase = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearlayoutParamsQuanityHorizontalSentenceCase.weight = 7;
        linearLayoutQuantityTextHorizontal.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutQuantityTextHorizontal.setLayoutParams(linearlayoutParamsQuanityHorizontalSentenceCase);

        // define layout parameters for the label
        LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width 0 so the width comes from the weight.
        labelLayoutParams.weight = 6;
        labelLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        // define layout parameters for the value
        LinearLayout.LayoutParams valueLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        valueLayoutParams.weight = 2;
        valueLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        TextView textViewLabel = new TextView(activity);
        textViewLabel.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        textViewLabel.setEllipsize(TextUtils.TruncateAt.END);
        textViewLabel.setMaxLines(1);
        textViewLabel.setPadding(pixels, pixels, 0, 0);
        textViewLabel.setLayoutParams(labelLayoutParams);
        // The separator is added here, so callers pass the bare label.
        textViewLabel.setText(labelValue + ": ");
        textViewLabel.setTextColor(ContextCompat.getColor(activity, R.color.dark_gary));
        CommonMethods.clearTextViewStyle(activity, textViewLabel);

        TextView textViewValue = new TextView(activity);
        textViewValue.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        textViewValue.setEllipsize(TextUtils.TruncateAt.END);
        textViewValue.setMaxLines(1);
        // No left padding, so the value sits right after the label's ": ".
        textViewValue.setPadding(0, pixels, 0, 0);
        textViewValue.setLayoutParams(valueLayoutParams);
        textViewValue.setText(priceValue);
        // Only the total-price row gets the green value; this is decided by comparing with the
        // localized label.
        if (labelValue.equalsIgnoreCase(CommonMethods.getLocalizedString(activity, R.string.app_text_total_price))) {
            textViewValue.setTextColor(ContextCompat.getColor(activity, R.color.dark_green));
        }
        CommonMethods.clearTextViewStyle(activity, textViewValue);

        linearLayoutQuantityTextHorizontal.addView(textViewLabel);
        linearLayoutQuantityTextHorizontal.addView(textViewValue);

        // Both text views are added before the row is attached.
        attributesLayout.addView(linearLayoutQuantityTextHorizontal);
    }

    /**
     * Appends one name/value row for each entry in product_items, in array order, above any price
     * rows added afterwards.
     */
    public void addProductItems() {
        // Convert dp to pixels
        float scale = getResources().getDisplayMetrics().density;
        // At density 3.0 the label padding is (int)(24 + 0.5) = 24 px.
        int pixelsProductNameLabel = (int) (8 * scale + 0.5f);
        // At density 3.0 this padding is (int)(15 + 0.5) = 15 px.
        int pixelsProductName = (int) (5 * scale + 0.5f);

        for (Product_items productItem : product.getProduct_items()) {
            LinearLayout linearLayoutProductItemHorizontal = new LinearLayout(activity);
            LinearLayout.LayoutParams linearlayoutParamsProductItemHorizontal = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearlayoutParamsProductItemHorizontal.weight = 7;
            linearLayoutProductItemHorizontal.setOrientation(LinearLayout.HORIZONTAL);
            linearLayoutProductItemHorizontal.setLayoutParams(linearlayoutParamsProductItemHorizontal);

            LinearLayout.LayoutParams layoutParamsProductItemLabel = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Weights 3 and 4 give the label 3/7 and the value 4/7 of the row width.
            layoutParamsProductItemLabel.weight = 3;
            LinearLayout.LayoutParams layoutParamsProductItemName = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsProductItemName.weight = 4;

            TextView textViewProductItemLabel = new TextView(activity);
            textViewProductItemLabel.setEllipsize(TextUtils.TruncateAt.END);
            textViewProductItemLabel.setMaxLines(1);
            textViewProductItemLabel.setPadding(pixelsProductNameLabel, 0, 0, pixelsProductName);
            textViewProductItemLabel.setLayoutParams(layoutParamsProductItemLabel);
            textViewProductItemLabel.setText(productItem.getName());
            textViewProductItemLabel.setTextColor(ContextCompat.getColor(activity, R.color.dark_gary));
            CommonMethods.clearTextViewStyle(activity, textViewProductItemLabel);

            TextView textViewProductItemName = new TextView(activity);
            textViewProductItemName.setEllipsize(TextUtils.TruncateAt.END);
            // The value may wrap to two lines, while the label stays on one.
            textViewProductItemName.setMaxLines(2);
            textViewProductItemName.setPadding(0, 0, 0, pixelsProductName);
            textViewProductItemName.setLayoutParams(layoutParamsProductItemName);
            textViewProductItemName.setText(productItem.getValue());
            textViewProductItemName.setTextColor(ContextCompat.getColor(activity, R.color.dark_gary));
            CommonMethods.clearTextViewStyle(activity, textViewProductItemName);

            // In right-to-left layouts the text is aligned to the end edge; otherwise only the top
            // alignment is set.
            int gravity = CommonMethods.isLayoutRtl(activity) ? Gravity.TOP | Gravity.END : Gravity.TOP;

            textViewProductItemLabel.setGravity(gravity);
            textViewProductItemName.setGravity(gravity);

            linearLayoutProductItemHorizontal.addView(textViewProductItemLabel);
            linearLayoutProductItemHorizontal.addView(textViewProductItemName);

            // Rows are added in the order of the product_items array.
            attributesLayout.addView(linearLayoutProductItemHorizontal);
        }
    }
}
