/*
 * Data flows one way: onCreateView reads the entry into product, then each add method appends
 * views to attributesContainer in call order, giving attribute rows first, the price row next and
 * customization groups last. The static activity field set in onAttach is the context for every
 * created view, popup and image load, and CartPopupListener reads it too, so onAttach must run
 * before any of them. Removal from the button, the entry menu or a customization popup all end in
 * CommonMethods.removeProductFromWishlist. Only the entry menu in product mode does anything on
 * success: it broadcasts the removal.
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

import com.squareup.picasso.Picasso;
import com.jaldeza.prestashopgenericapp.ProductActivity;
import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.ShoppingBagActivity;
import com.jaldeza.prestashopgenericapp.callbacks.WishlistRemoveCallback;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.models.Wishlist.Wishlist_products;
import com.jaldeza.prestashopgenericapp.models.cart.Product_items;
import com.jaldeza.prestashopgenericapp.models.product.Customizable_grp_items;
import com.jaldeza.prestashopgenericapp.models.product.Customizable_items;

/**
 * Shows one wishlist entry inside WishlistActivity: image, title, attribute rows, price and
 * customization rows, plus popup menus and a remove button. It expects a "productInfo"
 * Wishlist_products in its arguments.
 */
public class WishlistItemFragment extends Fragment
{

    private GlobalClass                           globalClass;
    /**
     * Anchor of the entry-level popup; it is hidden for gift entries and for entries with
     * customizations, whose groups carry their own dots icons.
     */
    public ImageView menuIcon;
    public ImageView productImage;
    TextView productName, stockStatus;
    LinearLayout productImageContainer, stockContainer;
    LinearLayout attributesContainer;
    Button removeButton;
    /**
     * Set from the arguments in onCreateView; every listener reads it at click time, so it must
     * not be replaced while the view is shown.
     */
    Wishlist_products product;
    /**
     * Overwritten in onCreateView with the "fragmentActivity" argument, which is null when that
     * key is absent, so the empty default holds only until then.
     */
    String                                        sourceFragmentActivity = "";
    /**
     * Static, so all instances and CartPopupListener share the last attached activity; nothing
     * here clears it on detach.
     */
    static FragmentActivity activity;

    /**
     * Fragments are re-created through a public no-argument constructor, so all data has to arrive
     * through the arguments bundle.
     */
    public WishlistItemFragment()
    {

    }


    @Override
    public void onAttach(Activity activity)
    {
        // Assigning this.activity writes the shared static field, before super.onAttach runs.
        this.activity = (FragmentActivity) activity;
        globalClass = ((GlobalClass) getActivity().getApplicationContext());
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_wishlist_item, container, false);

        getArguments().getString("activityNameForClickEvent");
        sourceFragmentActivity = getArguments().getString("fragmentActivity");

        // The arguments must be present and hold "productInfo"; if they do not, product is null
        // and the getTitle call below throws.
        product = (Wishlist_products) getArguments().getSerializable("productInfo");
        menuIcon = (ImageView) rootView.findViewById(R.id.iconMenu);
        productImage = (ImageView) rootView.findViewById(R.id.imageViewProductImage);
        attributesContainer = (LinearLayout) rootView.findViewById(R.id.linearLayoutAttributesNamesList);
        LinearLayout parent = (LinearLayout) rootView.findViewById(R.id.linearLayoutProductInfo);
        productImageContainer = rootView.findViewById(R.id.linearLayoutProductImage);
        stockContainer = (LinearLayout) rootView.findViewById(R.id.linearLayoutProductStock);
        removeButton = (Button) rootView.findViewById(R.id.buttonRemoveProduct);
        stockStatus = (TextView) rootView.findViewById(R.id.textViewStockStatus);
        stockStatus.setText(CommonMethods.getLocalizedString(activity,R.string.app_text_outstock));
        productName = (TextView) rootView.findViewById(R.id.textViewProductName);
        productName.setText(product.getTitle());

        CommonMethods.applyShadowAnimation(removeButton);

        if (product.getStock() != null) {
            boolean stock = product.getStock();
        }
        // The stock row is hidden for every entry, whatever getStock returns.
        stockContainer.setVisibility(LinearLayout.GONE);




        // The URL path runs only when getImages is non-null and its string form is non-empty;
        // otherwise the error drawable itself is loaded. Both paths tag the request with the
        // activity, so Picasso can pause or cancel all of this screen's loads together.
        if (product.getImages() != null && !product.getImages().toString().isEmpty()) {

            Picasso.with(activity)

                    .load(product.getImages())
                    .placeholder(R.drawable.placeholder) //this is optional the image to display while the url image is downloading
                    .error(R.drawable.error)         //this is also optional if some error has occurred in downloading the image this image would be displayed
                    .tag(activity)
                    .into(productImage);
        } else {

            Picasso.with(activity)

                    .load(R.drawable.error)
                    .placeholder(R.drawable.placeholder) //this is optional the image to display while the url image is downloading
                    .error(R.drawable.error)         //this is also optional if some error has occurred in downloading the image this image would be displayed
                    .tag(activity)
                    .into(productImage);

        }

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        ViewGroup.LayoutParams params = productImageContainer.getLayoutParams();
        // The image container's height is a quarter of the display width in pixels: a 1080 px wide
        // display gives (int)(1080 / 4.0) = 270 px.
        params.height = (int) (width/4.0);
        productImageContainer.setLayoutParams(params);

        CommonMethods.clearTextViewStyle(activity, productName);

        // Called first, so attribute rows sit above the price and customization rows in
        // attributesContainer.
        addProductItemRows();

        setImageClickListener();
        setRemoveClickListener();

        // A gift entry ("1", ignoring case) loses the menu and shows the literal "GIFT" as its
        // price. Other entries get the menu listener and a row with getPrice, unless
        // available_for_order and show_price are both "0" after trimming. getShow_price is read
        // only when available_for_order is non-null and "0", and it must then be non-null.
        if (product.getIs_gift_product() != null && product.getIs_gift_product().equalsIgnoreCase("1")) {
            menuIcon.setVisibility(View.GONE);

            String clientThresholdPrice = "GIFT";
            addPriceRow(clientThresholdPrice);

        } else {
            setMenuClickListener();

            if (product.getAvailable_for_order() != null && product.getAvailable_for_order().trim().equalsIgnoreCase("0") && product.getShow_price().trim().equalsIgnoreCase("0")) {
                // no price row when both flags are "0"
            } else {

                String clientThresholdPrice = product.getPrice();
                addPriceRow(clientThresholdPrice);

            }
        }

        // getCustomizable_items must be non-null. Any customization hides the entry menu.
        // Otherwise setMenuClickListener runs again and replaces the listener set above with an
        // equal one; for a gift entry the icon stays hidden anyway.
        if (product.getCustomizable_items().length > 0) {
            addCustomizationDetails(product.getCustomizable_items());
            menuIcon.setVisibility(View.GONE);
        } else {
            setMenuClickListener();
        }


        // The host is cast to ShoppingBagActivity; any other host throws here, the exception is
        // swallowed and no tutorial appears. The tutorial appears only for the product whose tag
        // matches firstProductTag, e.g. "cartProductfragment_42" for product id 42.
        try {
            String firstTag = ((ShoppingBagActivity) getActivity()).firstProductTag;
            if (firstTag != null && firstTag.equalsIgnoreCase("cartProductfragment_" + product.getProduct_id())) {
                ((ShoppingBagActivity) getActivity()).showFeatureTutorial();
            }
        } catch (Exception ex) {

        }


        return rootView;
    }

    /**
     * Appends a localized heading, then one vertical group for each grouped item of each
     * customizable item.
     */
    private void addCustomizationDetails(Customizable_items[] customizable_items) {

        float scale = getResources().getDisplayMetrics().density;
        // Converts 5 dp to pixels with rounding: at density 1.5, (int)(7.5 + 0.5) = 8 px.
        int padding_5dp = (int) (5 * scale + 0.5f);
        TextView textViewCustomizationDetails = new TextView(activity);
        textViewCustomizationDetails.setTextSize(16.0F);
        textViewCustomizationDetails.setSingleLine(false);
        textViewCustomizationDetails.setPadding(padding_5dp, 0, 0, 10);
        textViewCustomizationDetails.setText(CommonMethods.getLocalizedString(activity,R.string.app_text_customization_details));
        CommonMethods.clearTextViewStyle(activity, textViewCustomizationDetails);
        attributesContainer.addView(textViewCustomizationDetails);


        for (Customizable_items customizable_item : customizable_items) {

            // Reset for each outer item: two outer items with three grouped items each give six
            // groups but only two dots icons.
            int index = 0;
            for (Customizable_grp_items customiz_item : customizable_item.getCustomizable_grp_items()) {


                LinearLayout linearLayoutGroupedCustomizedItems = new LinearLayout(activity);
                LinearLayout.LayoutParams paramsTable = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The 10 px bottom margin separates one group from the next.
                paramsTable.setMargins(0, 0, 0, 10);
                linearLayoutGroupedCustomizedItems.setOrientation(LinearLayout.VERTICAL);
                linearLayoutGroupedCustomizedItems.setLayoutParams(paramsTable);


                TextView textViewCustomizationParamTitle = new TextView(activity);
                textViewCustomizationParamTitle.setTextSize(14.0F);
                textViewCustomizationParamTitle.setSingleLine(false);
                textViewCustomizationParamTitle.setPadding(padding_5dp, 0, 0, 5);
                textViewCustomizationParamTitle.setText(customiz_item.getTitle());
                CommonMethods.clearTextViewStyle(activity, textViewCustomizationParamTitle);

                TextView textViewCustomizationQuantity = new TextView(activity);
                textViewCustomizationQuantity.setSingleLine(false);
                textViewCustomizationQuantity.setPadding(padding_5dp, 0, 0, 10);
                // Shows the localized label, three spaces and the raw quantity string, for example
                // "Quantity   2".
                textViewCustomizationQuantity.setText(CommonMethods.getLocalizedString(activity, R.string.app_text_quantity) + "   " + customiz_item.getQuantity());
                textViewCustomizationQuantity.setTextColor(ContextCompat.getColor(activity, R.color.dark_gary));
                CommonMethods.clearTextViewStyle(activity, textViewCustomizationQuantity);

                LinearLayout linearLayoutGroupedCustomizedItemsInner = new LinearLayout(activity);
                LinearLayout.LayoutParams paramsGroupedItems = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsGroupedItems.setMargins(0, 0, 0, 5);
                linearLayoutGroupedCustomizedItemsInner.setOrientation(LinearLayout.HORIZONTAL);
                linearLayoutGroupedCustomizedItemsInner.setLayoutParams(paramsGroupedItems);

                LinearLayout.LayoutParams paramsGroupedItemsValue = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // With weight 1 the value text takes all free width, which pushes the dots icon to
                // the row's right edge.
                paramsGroupedItemsValue.weight = 1;

                LinearLayout.LayoutParams paramsGroupedItemsButton = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsGroupedItemsButton.gravity = Gravity.RIGHT;

                TextView textViewCustomizationValue = new TextView(activity);
                textViewCustomizationValue.setSingleLine(false);
                textViewCustomizationValue.setPadding(padding_5dp, 0, 0, 0);
                textViewCustomizationValue.setLayoutParams(paramsGroupedItemsValue);
                textViewCustomizationValue.setText(customiz_item.getText_value());
                textViewCustomizationValue.setTextColor(ContextCompat.getColor(activity, R.color.dark_gary));
                CommonMethods.clearTextViewStyle(activity, textViewCustomizationValue);

                ImageView imageViewDots = new ImageView(activity);
                imageViewDots.setPadding(0, 0, 0, padding_5dp);
                imageViewDots.setLayoutParams(paramsGroupedItemsButton);
                imageViewDots.setBackgroundResource(R.drawable.ic_dots_vertical_grey600_24dp);

                // A listener is built for every grouped item, but only the index-0 icon is added
                // to a row. Each menu therefore acts with the first grouped item's quantity and
                // customization field id.
                final String customizationFieldId = customiz_item.getId_customization_field();
                final String quantity = customiz_item.getQuantity();
                imageViewDots.setOnClickListener(new CartPopupListener(WishlistItemFragment.this,imageViewDots, quantity,customizationFieldId));

                linearLayoutGroupedCustomizedItemsInner.addView(textViewCustomizationValue);

                //adding the menu icon only to the first element of grouped items-otherwise it will be repeated for all items
                if (index == 0)
                    linearLayoutGroupedCustomizedItemsInner.addView(imageViewDots);
                // Each group reads top to bottom as title, value row, then quantity.
                linearLayoutGroupedCustomizedItems.addView(textViewCustomizationParamTitle);
                linearLayoutGroupedCustomizedItems.addView(linearLayoutGroupedCustomizedItemsInner);
                linearLayoutGroupedCustomizedItems.addView(textViewCustomizationQuantity);
                attributesContainer.addView(linearLayoutGroupedCustomizedItems);
                index++;

            }
        }
    }


    /**
     * Each tap builds a fresh popup from wishlist_menu_cart and reads product when an item is
     * chosen.
     */
    public void setMenuClickListener()
    {
        menuIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {


                PopupMenu popup = new PopupMenu(activity, menuIcon);
                //Inflating the Popup using xml file
                popup.getMenuInflater()
                        .inflate(R.menu.wishlist_menu_cart, popup.getMenu());

                //Setting menu option items names based on the current locale
                popup.getMenu().getItem(0).setTitle(CommonMethods.getLocalizedString(getContext(), R.string.app_text_add_to_cart));
                // Items are addressed by position, so the menu resource must list add-to-cart
                // first and remove second.
                popup.getMenu().getItem(1).setTitle(CommonMethods.getLocalizedString(getContext(), R.string.app_text_remove));

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                {
                    public boolean onMenuItemClick(MenuItem item)
                    {

                        // The choice is found by comparing its title with the same localized
                        // strings set above, ignoring case, not by item id.
                        if (item.getTitle().toString().equalsIgnoreCase(CommonMethods.getLocalizedString(getContext(), R.string.app_text_remove)))
                        {
                            try {
                                // Product mode sends the product id and, on success, broadcasts
                                // action_remove_from_wishlist from the host with the product id as
                                // "productID". Item mode sends the item id and does nothing on
                                // success. Both failure callbacks are empty.
                                if (AppConstants.ID_MODE.equalsIgnoreCase(AppConstants.ID_MODE_PRODUCT)) {
                                    CommonMethods.removeProductFromWishlist(getContext().getApplicationContext(), getActivity(), product.getProduct_id(), product.getId_product_attribute(), sourceFragmentActivity, new WishlistRemoveCallback() {


                                        @Override
                                        public void onFailure() {

                                        }

                                        @Override
                                        public void onSuccess() {
                                            Intent removeProductFromWishlistIntent = new Intent();
                                            removeProductFromWishlistIntent.setAction(getString(R.string.action_remove_from_wishlist));
                                            removeProductFromWishlistIntent.putExtra("productID", product.getProduct_id());
                                            getActivity().sendBroadcast(removeProductFromWishlistIntent);

                                        }
                                    });

                                } else if (AppConstants.ID_MODE.equalsIgnoreCase(AppConstants.ID_MODE_ITEM)) {

                                    CommonMethods.removeProductFromWishlist(getContext().getApplicationContext(), getActivity(), product.getItem_id(), product.getId_product_attribute(), sourceFragmentActivity, new WishlistRemoveCallback() {

                                        @Override
                                        public void onFailure() {

                                        }

                                        @Override
                                        public void onSuccess() {
                                        }
                                    });

                                }

                            } catch (Exception ex) {
                                // Only exceptions thrown while the removal call starts land here;
                                // they appear as a long toast made of the localized prefix and the
                                // message.
                                Toast.makeText(activity, CommonMethods.getLocalizedString(activity, R.string.app_text_text_exception) + " " + ex.getMessage(), Toast.LENGTH_LONG).show();
                                ex.printStackTrace();
                            }


                        } else if (item.getTitle().toString().equalsIgnoreCase(CommonMethods.getLocalizedString(getContext(), R.string.app_text_add_to_cart)))
                        {

                            // Opens ProductActivity for this product and attribute and names
                            // WishlistActivity as the source.
                            Intent startProductActivityIntent = new Intent(activity, ProductActivity.class);
                            Bundle activityParametersBundle = new Bundle();
                            activityParametersBundle.putString(AppConstants.SOURCE_ACTIVITY_KEY, AppConstants.ACTIVITY_PACKAGE + "." + "WishlistActivity");
                            activityParametersBundle.putString(AppConstants.PRODUCT_ID_KEY, product.getProduct_id());
                            activityParametersBundle.putString(AppConstants.PRODUCT_ATTRIBUTE_ID_KEY, product.getId_product_attribute());
                            startProductActivityIntent.putExtras(activityParametersBundle);
                            activity.startActivity(startProductActivityIntent);

                        }
                        // Returning true marks every item click as consumed, including clicks that
                        // match neither title.
                        return true;
                    }
                });
                popup.show();
            }
        });
    }

    /**
     * Appends one single-line price row in dark green and shows the given text unformatted, so
     * "GIFT" and a price string display alike.
     */
    public void addPriceRow(String clientThresholdPrice)
    {

        float scale = getResources().getDisplayMetrics().density;
        int padding_5dp = (int) (5 * scale + 0.5f);
        LinearLayout linearLayoutPrice = new LinearLayout(activity);

        LinearLayout.LayoutParams paramsRowPrice = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsRowPrice.weight = 7;
        linearLayoutPrice.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutPrice.setLayoutParams(paramsRowPrice);

        LinearLayout.LayoutParams paramsLabelAttributePrice = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // As the row's only child, with width 0 and weight 7, the text takes the whole row width,
        // and its right gravity puts the price at the right edge.
        paramsLabelAttributePrice.weight = 7f;
        paramsLabelAttributePrice.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        TextView textViewPrice = new TextView(activity);
        textViewPrice.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        // Long prices are cut to one line and end in an ellipsis.
        textViewPrice.setEllipsize(TextUtils.TruncateAt.END);
        textViewPrice.setMaxLines(1);
        textViewPrice.setPadding(padding_5dp, padding_5dp, 0, 0);
        textViewPrice.setLayoutParams(paramsLabelAttributePrice);
        textViewPrice.setText(clientThresholdPrice);
        textViewPrice.setTextColor(ContextCompat.getColor(activity,R.color.dark_green));
        CommonMethods.clearTextViewStyle(activity, textViewPrice);


        linearLayoutPrice.addView(textViewPrice);


        attributesContainer.addView(linearLayoutPrice);

    }

    /**
     * Appends one row for each Product_items, in array order. The name gets 3/7 of the width and
     * the value 4/7. getProduct_items must be non-null; an empty array adds no rows.
     */
    public void addProductItemRows()
    {

        Product_items[] productItems = product.getProduct_items();
        float scale = getResources().getDisplayMetrics().density;
        // Rounds the same way as 5 dp: at density 1.5, (int)(12 + 0.5) = 12 px.
        int padding_8dp = (int) (8 * scale + 0.5f);
        int padding_5dp = (int) (5 * scale + 0.5f);

        for (Product_items productItem : productItems)
        {

            LinearLayout linearLayoutRowAttributes = new LinearLayout(activity);

            LinearLayout.LayoutParams paramsRowAttributes = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsRowAttributes.weight = 7;
            linearLayoutRowAttributes.setOrientation(LinearLayout.HORIZONTAL);
            linearLayoutRowAttributes.setLayoutParams(paramsRowAttributes);

            LinearLayout.LayoutParams paramsLabelAttribute = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The weights 3 and 4 split the row's width because both widths are 0.
            paramsLabelAttribute.weight = 3;

            LinearLayout.LayoutParams paramsValueAttribute = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsValueAttribute.weight = 4;

            TextView textViewAttributeLabel = new TextView(activity);
            textViewAttributeLabel.setGravity(Gravity.TOP);
            textViewAttributeLabel.setEllipsize(TextUtils.TruncateAt.END);
            textViewAttributeLabel.setMaxLines(1);
            textViewAttributeLabel.setPadding(padding_8dp, 0, 0, padding_5dp);
            textViewAttributeLabel.setLayoutParams(paramsLabelAttribute);
            textViewAttributeLabel.setText(productItem.getName());
            textViewAttributeLabel.setTextColor(ContextCompat.getColor(activity,R.color.dark_gary));
            CommonMethods.clearTextViewStyle(activity, textViewAttributeLabel);

            TextView textViewAttributeValueTitle = new TextView(activity);
            textViewAttributeValueTitle.setGravity(Gravity.TOP);
            textViewAttributeValueTitle.setEllipsize(TextUtils.TruncateAt.END);
            // The label is capped at one line and the value at two, and both end in an ellipsis
            // when cut.
            textViewAttributeValueTitle.setMaxLines(2);
            textViewAttributeValueTitle.setPadding(0, 0, 0, padding_5dp);
            textViewAttributeValueTitle.setLayoutParams(paramsValueAttribute);
            textViewAttributeValueTitle.setText(productItem.getValue());
            textViewAttributeValueTitle.setTextColor(ContextCompat.getColor(activity,R.color.dark_gary));
            CommonMethods.clearTextViewStyle(activity, textViewAttributeValueTitle);


            linearLayoutRowAttributes.addView(textViewAttributeLabel);
            linearLayoutRowAttributes.addView(textViewAttributeValueTitle);
            // Each row is added straight to attributesContainer, so the rows appear in the same
            // order as the array.
            attributesContainer.addView(linearLayoutRowAttributes);

        }
    }

    private void setImageClickListener()
    {
        productImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Unlike the menu's add-to-cart path, the image tap sends only the product id,
                // with no attribute id or source activity.
                Intent startProductActivityIntent = new Intent(activity, ProductActivity.class);
                Bundle activityParametersBundle = new Bundle();
                activityParametersBundle.putString(AppConstants.PRODUCT_ID_KEY, product.getProduct_id());
                startProductActivityIntent.putExtras(activityParametersBundle);
                activity.startActivity(startProductActivityIntent);

            }
        });
    }

    /**
     * Removes the whole entry from the wishlist.
     */
    private void setRemoveClickListener() {

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the entry's whole quantity and an empty customization field id; when
                // ID_MODE equals neither mode constant, the tap does nothing.
                if (AppConstants.ID_MODE.equalsIgnoreCase(AppConstants.ID_MODE_PRODUCT))
                {
                    removeProductFromCart(product.getQuantity(), product.getProduct_id(), product.getId_product_attribute(), "");


                } else if (AppConstants.ID_MODE.equalsIgnoreCase(AppConstants.ID_MODE_ITEM))
                {

                    // the item id is sent in place of the product id
                    removeProductFromCart(product.getQuantity(), product.getItem_id(), product.getId_product_attribute(), "");

                }
            }
        });

    }


    /**
     * This method removes the requested product from the wishlist
     *
     * @param quantity                - Current quantity of the product
     * @param productId               - The product id of the product
     * @param productAttributeId      - The product attribute id of the product
     * @param customizationFieldValue - The customization field id of the product if it is customized
     */
    final void removeProductFromCart(String quantity, String productId, String productAttributeId, String customizationFieldValue)
    {
        // The fragment's tag goes as the index, so WishlistActivity drops this entry on success.
        CommonMethods.removeProductFromWishlist(activity.getApplicationContext(), getActivity(), productId, productAttributeId, sourceFragmentActivity, new WishlistRemoveCallback() {
            // Both outcomes are ignored at this call site: nothing is broadcast and no view
            // changes after the request.
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

}
