/*
 * Binds each ProductItem to a grid cell inflated from expandable_grid_item and keeps the looked-up
 * child views in a ProductViewHolder stored as the view's tag, so recycled cells skip the lookups.
 * Each getView call resets price styling, discount, labels, rating, image, wishlist icon and cart
 * controls, and sets fresh listeners that capture the item at that position. Quantity steps and
 * typed quantities go to the hosting activity through CartActionListener. Wishlist taps go through
 * CommonMethods and change the item's flag only when the call succeeds. Every product id bound so
 * far is collected in productIds and sent with the product detail screen.
 */
package com.jaldeza.prestashopgenericapp.customs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.jaldeza.prestashopgenericapp.LoginSignupActivity;
import com.jaldeza.prestashopgenericapp.MainActivity;
import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.callbacks.CartActionListener;
import com.jaldeza.prestashopgenericapp.callbacks.QuantityChangeListener;
import com.jaldeza.prestashopgenericapp.callbacks.WishlistAddCallback;
import com.jaldeza.prestashopgenericapp.callbacks.WishlistRemoveCallback;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.classes.ProductItem;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Custom product list in grid view. Extends Array adapter, used to set values to
 * each item of grid view.
 *
 */
public final class ProductAdapter2 extends ArrayAdapter<ProductItem> {

    /**
     * Ids are added in the order their positions are first bound and are never removed here, so
     * the list passed to the detail screen holds only products that have been shown at least once.
     */
    ArrayList<String> productIds = new ArrayList<>();
    /**
     * Kept for inflation, resources, translations and starting activities. Activity-specific calls
     * go through activity instead.
     */
    final Context context;
    private final Activity activity;
    GlobalClass globalApp;
    /**
     * The constructor fills this field and actionListener from the same activity object, one cast
     * per interface.
     */
    QuantityChangeListener cartListener;
    CartActionListener actionListener;

    /**
     * contains() scans the list, so scrolling back to a bound row does not add its id again. For
     * example, binding ids 5, 7, 5 leaves [5, 7].
     */
    private void addProductId(String id) {
        if (!productIds.contains(id))
            productIds.add(id);
    }

    /*Showing the updated quantity controls*/
    public void showQuantityControls(ProductViewHolder holder) {
        holder.addToCartButton.setVisibility(View.GONE);
        holder.minusStepButton.setVisibility(View.VISIBLE);
        holder.plusStepButton.setVisibility(View.VISIBLE);
        holder.quantityEdit.setVisibility(View.VISIBLE);
        holder.addToCartByStepsLayout.setVisibility(View.VISIBLE);
    }

    /*Hiding product quantity controls*/
    public void hideQuantityControls(ProductViewHolder holder) {
        holder.addToCartButton.setVisibility(View.VISIBLE);
        holder.minusStepButton.setVisibility(View.GONE);
        holder.plusStepButton.setVisibility(View.GONE);
        holder.quantityEdit.setVisibility(View.GONE);
        holder.addToCartByStepsLayout.setVisibility(View.GONE);
    }

    /*Constructor*/
    public ProductAdapter2(final Context context, final Activity activity, final int textViewResourceId, final List<ProductItem> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.activity = activity;
        // The application object is cast to GlobalClass, so the app must run with that Application
        // class or this line throws ClassCastException.
        globalApp = (GlobalClass) getContext().getApplicationContext();
        // The activity must implement both QuantityChangeListener and CartActionListener,
        // otherwise the constructor throws ClassCastException.
        cartListener = (QuantityChangeListener) activity;
        actionListener = (CartActionListener) activity;
    }

    /**
     * Gets the view for the product item in grid
     *
     * @param position    position of the product item in Grid view
     * @param convertView current product item
     * @param parent      parent view
     * @return the output view
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ProductItem item = getItem(position);
        final LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ProductViewHolder holder;
        // The id is recorded before any view work, so every position that is bound counts, whether
        // its row is new or recycled.
        addProductId(item.getProductId());
        RelativeLayout relativeLayout;
        if (convertView == null) {
            convertView = vi.inflate(R.layout.expandable_grid_item, null);
            holder = new ProductViewHolder();
            holder.wishlistIcon = (ImageView) convertView.findViewById(R.id.iconMenu);
            final ImageButton addToCartButton = (ImageButton) convertView.findViewById(R.id.btnAddToCart);
            final ImageButton addToWishlistButton = (ImageButton) convertView.findViewById(R.id.btnAddToWishlist);
            holder.centerLine = convertView.findViewById(R.id.viewCenterHorizontalLine);
            final LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.linearlayoutGridView);
            final LinearLayout linearLayoutAddToCart = (LinearLayout) convertView.findViewById(R.id.linearLayoutAddtoCart);
            final LinearLayout linearLayoutAddToWishlist = (LinearLayout) convertView.findViewById(R.id.linearLayoutWishlist);
            holder.discountLayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutDiscountApplied);
            holder.animationView = (RelativeLayout) convertView.findViewById(R.id.AnimationView);
            // This is the same view as holder.animationView. It is kept in a local so the touch
            // listener below can capture it.
            relativeLayout = (RelativeLayout) convertView.findViewById(R.id.AnimationView);
            holder.productImage = (GifImageView) convertView.findViewById(R.id.imageViewProductImageExpandableGridItem);
            holder.productName = (TextView) convertView.findViewById(R.id.textViewProductNameExpandableGridItem);
            holder.productPrice = (TextView) convertView.findViewById(R.id.textViewProductPriceExpandableGridItem);
            holder.addToCartText = (TextView) convertView.findViewById(R.id.textViewAddToCart);
            holder.addToWishlistText = (TextView) convertView.findViewById(R.id.textViewAddToWishlist);

            holder.discountPrice = (TextView) convertView.findViewById(R.id.textViewDiscountPrice);
            holder.discountPercentage = (TextView) convertView.findViewById(R.id.textViewDiscountPercentage);
            holder.newProductLabel = (TextView) convertView
                    .findViewById(R.id.textViewNewProduct);
            holder.onSaleLabel = (TextView) convertView
                    .findViewById(R.id.textViewOnSaleProduct);

            holder.addToCartButton = (Button) convertView.findViewById(R.id.buttonAddToCart);
            // The stored theme color has no leading '#', so one is prepended. Color.parseColor
            // throws IllegalArgumentException if the result is not a valid color string.
            holder.addToCartButton.setBackgroundColor(Color.parseColor("#" + AppPreferences.getThemeColor(context)));
            holder.addToCartButton.setText(CommonMethods.getTranslation(context, R.string.app_text_add_to_cart));

            holder.minusStepButton = (Button) convertView.findViewById(R.id.addToCartMinusStepExpandableGridItem);
            holder.plusStepButton = (Button) convertView.findViewById(R.id.addToCartPlusStepExpandableGridItem);
            holder.quantityEdit = (EditText) convertView.findViewById(R.id.addToCartTextViewExpandableGridItem);
            holder.addToCartByStepsLayout = (LinearLayout) convertView.findViewById(R.id.addToCartByStepsExpandableGridItem);

            holder.plusStepButton.setBackgroundColor(Color.parseColor("#" + AppPreferences.getThemeColor(context)));
            holder.minusStepButton.setBackgroundColor(Color.parseColor("#" + AppPreferences.getThemeColor(context)));
            // The price's original color comes from the layout and is captured once at inflation.
            // The no-discount branch restores it after a discounted item greyed the same recycled
            // view.
            holder.priceColors = holder.productPrice.getTextColors();
            // Storing the holder as the tag is what lets the else branch below reuse it.
            convertView.setTag(holder);

            // Style helpers that only need to run once per inflated view are applied here instead
            // of on every bind.
            CommonMethods.applyViewStyle(holder.addToCartText);
            CommonMethods.applyViewStyle(holder.addToWishlistText);
            CommonMethods.applyViewStyle(holder.productImage);

            holder.ratingLayout = convertView.findViewById(R.id.average_rating_layout);
        } else {
            // A recycled row reuses the holder made at inflation.
            holder = (ProductViewHolder) convertView.getTag();
            // The same view as holder.animationView, looked up again so the touch listener can
            // capture it.
            relativeLayout = (RelativeLayout) convertView.findViewById(R.id.AnimationView);
        }

        // With no combinations flag, no cart control is shown at all. With a flag, the stepper
        // appears only for products already in the cart and flagged "0". For example, quantity 2
        // with "0" shows the stepper holding "2", while quantity 2 with "1", or quantity 0, shows
        // the plain add button.
        if (item.getHasCombinations() != null) {
            if (item.getCartQuantity() > 0 && item.getHasCombinations() != null && item.getHasCombinations().equalsIgnoreCase("0")) {
                showQuantityControls(holder);
                holder.quantityEdit.setText(String.valueOf(item.getCartQuantity()));
            } else {
                hideQuantityControls(holder);
            }
        } else {
            hideQuantityControls(holder);
            // hideQuantityControls makes the add button visible, so it is hidden again here to
            // leave the row with no cart control.
            holder.addToCartButton.setVisibility(View.GONE);
        }

        // The listener is bound on every bind with the item shown in the row.
        holder.addToCartButton.setOnClickListener(new Adapter2AddToCartClickListener(this, item, holder));

        final ProductViewHolder holderCopy = holder;

        holder.minusStepButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A field that holds no whole number is ignored. For example "3" becomes "2" and
                // is sent as a string.
                if (!holderCopy.quantityEdit.getText().toString().trim().matches("\\d+"))
                    return;
                // The listener parses the number again instead of reading item.getCartQuantity(),
                // so it follows what the field shows. A digit string too large for an int passes
                // the pattern but makes parseInt throw NumberFormatException.
                String newQuantity = String.valueOf((Integer.parseInt(holderCopy.quantityEdit.getText().toString().trim())) - 1);
                // The activity is told before the field changes and gets the new quantity as a
                // decimal string.
                actionListener.onQuantityDecreased(item.getProductId(), newQuantity);
                holderCopy.quantityEdit.setText(String.valueOf(newQuantity));
                // At zero the row returns to the single add button, so the minus step cannot be
                // pressed again from "0".
                if (newQuantity.equalsIgnoreCase("0"))
                    hideQuantityControls(holderCopy);
            }
        });
        holder.plusStepButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!holderCopy.quantityEdit.getText().toString().trim().matches("\\d+"))
                    return;
                // For example "9" becomes "10". Nothing here caps the value or changes the item's
                // stored cart quantity.
                String newQuantity = String.valueOf((Integer.parseInt(holderCopy.quantityEdit.getText().toString().trim())) + 1);
                actionListener.onQuantityIncreased(item.getProductId(), newQuantity);
                holderCopy.quantityEdit.setText(String.valueOf(newQuantity));
            }
        });
        holder.quantityEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the Enter key-down is handled and consumed by returning true. Other keys
                // return false so normal typing still reaches the field.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Only quantities above zero are sent; zero, or text that is no whole number,
                    // shows an error on the field.
                    if (holderCopy.quantityEdit.getText().toString().trim().matches("\\d+")
                            && Integer.parseInt(holderCopy.quantityEdit.getText().toString().trim()) > 0) {
                        // The trimmed text is forwarded as typed, for example " 4 " becomes "4".
                        // The stepper stays visible and the item is not changed here.
                        actionListener.onQuantityEdited(item.getProductId(), holderCopy.quantityEdit.getText().toString().trim());

                    } else {
                        // The error is shown on the field and nothing is sent, so the cart keeps
                        // its previous quantity.
                        holderCopy.quantityEdit.setError("Quantity should be greater than 0");
                    }
                    return true;
                }
                return false;
            }
        });
        // The rating text view is looked up inside the rating layout on every bind, because the
        // holder keeps only the layout.
        TextView tv = (TextView) holder.ratingLayout.findViewById(R.id.textViewAverageRating);
        if (item.getReviewCount() > 0) {
            tv.setText(item.getAverageRating());
            holder.ratingLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the rating row's space, so cells with and without
            // reviews line up.
            holder.ratingLayout.setVisibility(View.INVISIBLE);
        }

        // A final local so that the Picasso callback and the touch listener further down can
        // capture the image view.
        final ImageView productImage = holder.productImage;
        // Picasso is asked only for a non-empty URL; otherwise any pending load is cancelled and
        // the image is cleared.
        if (item.getImageUrl() != null && !item.getImageUrl().toString().isEmpty())
            Picasso.with(context).
                    load(item.getImageUrl()).
                    tag(context).
                    into(holder.productImage, new Callback() {
                        // Once the bitmap arrives, the view's background is removed so only the
                        // loaded image shows.
                        @Override
                        public void onSuccess() {
                            productImage.setBackground(null);
                        }

                        @Override
                        public void onError() {

                        }
                    });
        else {
            // A recycled cell may still have a load running for its previous item. Cancelling it
            // stops that image from landing here later.
            Picasso.with(context).cancelRequest(holder.productImage);
            holder.productImage.setImageDrawable(null);
        }

        // The size is applied to both sides, giving a square image. The layout params are changed
        // in place, so requestLayout is needed for the change to take effect.
        productImage.getLayoutParams().width = item.getImageSize();
        productImage.getLayoutParams().height = item.getImageSize();
        productImage.requestLayout();
        productImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Modes other than these two leave adjustViewBounds as the last bind set it on this
        // recycled view.
        if (item.getImageContentMode().equalsIgnoreCase("scaleAspectFit"))
            productImage.setAdjustViewBounds(true);
        else if (item.getImageContentMode().equalsIgnoreCase("scaleAspectFill"))
            productImage.setAdjustViewBounds(false);
        holder.productName.setText(item.getName());
        holder.productPrice.setText(item.getPrice());
        holder.productName.setEllipsize(TextUtils.TruncateAt.END);
        // Text sizes are set again on every bind because the discount branch shrinks the price to
        // _10sdp. Setting _11sdp here first undoes that on recycled cells.
        holder.productName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen._10sdp));
        holder.productPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen._11sdp));
        CommonMethods.setTextFont(context, holder.productName);
        CommonMethods.setPriceFont(context, holder.productPrice);
        CommonMethods.setTextFont(context, holder.addToCartText);
        CommonMethods.setTextFont(context, holder.addToWishlistText);
        holder.addToCartText.setText(CommonMethods.getTranslation(context, R.string.app_text_add_to_cart));
        holder.addToWishlistText.setText(CommonMethods.getTranslation(context, R.string.app_text_add_to_wishlist));

        holder.newProductLabel.setBackgroundColor(ContextCompat.getColor(context, R.color.new_strip_color));
        holder.onSaleLabel.setBackgroundColor(ContextCompat.getColor(context, R.color.sale_strip_color));
        holder.newProductLabel.setText(CommonMethods.getTranslation(context, R.string.app_text_new));
        holder.onSaleLabel.setText(CommonMethods.getTranslation(context, R.string.app_text_sale));
        holder.discountPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen._11sdp));
        holder.discountPercentage.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen._10sdp));
        // Name color and bold style are set on every bind so recycled cells never keep another
        // item's styling.
        holder.productName.setTextColor(Color.BLACK); // default color for product name even if no discount.
        holder.productName.setTypeface(holder.productName.getTypeface(), Typeface.BOLD);
        // The discount styling applies only when both strings are present and hasDiscount accepts
        // their trimmed values. The original price is then shrunk, greyed and struck through
        // beside the discounted price.
        if (item.getDiscountPrice() != null && item.getDiscountPercentage() != null && CommonMethods.hasDiscount(item.getDiscountPrice().trim(), item.getDiscountPercentage().trim())) {
            holder.discountPrice.setText(item.getDiscountPrice().trim());
            // The percentage is followed by the translated suffix. For example "20" shows as "20"
            // plus that suffix.
            holder.discountPercentage.setText(item.getDiscountPercentage().trim() + CommonMethods.getTranslation(context, R.string.app_text_percent_off));
            CommonMethods.setPriceFont(context, holder.discountPrice);
            holder.productPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen._10sdp));
            holder.productPrice.setTextColor(ContextCompat.getColor(context, R.color.dark_gary));
            holder.productPrice.setPaintFlags(holder.productPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.centerLine.setVisibility(View.VISIBLE);
        } else {
            holder.discountPrice.setText("");
            holder.discountPercentage.setText("");
            // Paint flags stay on a recycled view, so the strike-through bit is cleared with a
            // mask while the other flags are kept.
            holder.productPrice.setPaintFlags(holder.productPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            // Restores the color captured at inflation, undoing the grey set by a discounted item.
            holder.productPrice.setTextColor(holder.priceColors);
            // no discount, hiding the center line
            holder.centerLine.setVisibility(View.GONE);
        }

        // Show a new label if this product is marked as new
        if (item.getIsNew() != null && item.getIsNew().equalsIgnoreCase("1")) {
            holder.newProductLabel.setVisibility(View.VISIBLE);
        } else {
            holder.newProductLabel.setVisibility(View.GONE);
        }

        // Show a on sale label if this product is on sale
        if (item.getIsOnSale() != null && item.getIsOnSale().equalsIgnoreCase("1")) {
            holder.onSaleLabel.setVisibility(View.VISIBLE);
        } else {
            holder.onSaleLabel.setVisibility(View.GONE);
        }

        // If wishlist flag is "true", the icon will be set as colored. Otherwise greyed out icon.
        if (item.getIsInWishlist() != null && item.getIsInWishlist().equalsIgnoreCase("true"))
            holder.wishlistIcon.setImageResource(R.drawable.ic_favorite_pink_300_36dp);
        else
            holder.wishlistIcon.setImageResource(R.drawable.ic_favorite_border_grey_600_36dp);

        // Check if wishlist is enabled. Based on this wishlist icon is toggled in each list item.
        if (AppPreferences.getWishlistEnabled(context).equalsIgnoreCase("1"))
            holder.wishlistIcon.setVisibility(View.VISIBLE);
        else
            holder.wishlistIcon.setVisibility(View.GONE);
        // The price is hidden only when the product is both unavailable for order and marked not
        // to show its price. INVISIBLE keeps the cell height. In the else branch the center line
        // keeps whatever the discount branch set.
        if (item.getAvailableForOrder() != null && item.getAvailableForOrder().trim()
                .equalsIgnoreCase("0") && item.getShowPrice().trim()
                .equalsIgnoreCase("0")) {
            holder.productPrice.setVisibility(View.INVISIBLE);
            holder.centerLine.setVisibility(View.INVISIBLE);
            holder.discountLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.productPrice.setVisibility(View.VISIBLE);
            holder.discountLayout.setVisibility(View.VISIBLE);
        }

        // LISTENER for Product Image click
        holder.productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Navigation happens only when GlobalClass allows leaving the current activity,
                // checked by its local class name.
                if (GlobalClass.canNavigateFrom(activity.getLocalClassName())) {
                    // Open product details on click of the image.
                    final Intent viewProductIntent = new Intent(context,
                            CommonMethods.getProductActivityClass(item.getProductUrl()));
                    Bundle basket = new Bundle();
                    basket.putString(AppConstants.PRODUCT_ID, item.getProductId());
                    // Sends the ids gathered from bound rows so far, in binding order, next to the
                    // tapped product's id.
                    basket.putStringArrayList("productIdsList", productIds);
                    viewProductIntent.putExtras(basket);
                    context.startActivity(viewProductIntent);
                }
            }
        });

        // LISTENER for add to wishlist click
        final ProductViewHolder holderAlias = holder;
        // The tap sends an add request when the flag is "false" and a remove request otherwise.
        // The icon and flag change only in the success callbacks.
        holder.wishlistIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View arg0) {

                // If customer has already logged in, call API to add or
                // remove the wishlist item based on previous or current
                // color. Actually if the wishlist is added, the icon
                // will be a colored one, otherwise a greyed out one
                if (globalApp.isLoggedIn()) {
                    // The pulse starts before the request, and each success or failure callback
                    // cancels and clears it.
                    final Animation scaleAnimation = AnimationUtils
                            .loadAnimation(context,
                                    R.anim.scale_up_down);
                    holderAlias.wishlistIcon
                            .startAnimation(scaleAnimation);
                    // A null flag makes no request, so the icon stays unchanged.
                    if (item.getIsInWishlist() != null) {
                        // Adding wishlist item
                        if (item.getIsInWishlist().equalsIgnoreCase("false")) {
                            CommonMethods.addToWishlist(getContext()
                                            .getApplicationContext(), activity,
                                    item.getProductId(),
                                    new WishlistAddCallback() {
                                        @Override
                                        public void onFailure() {
                                            scaleAnimation.cancel();
                                            scaleAnimation.reset();
                                            holderAlias.wishlistIcon.clearAnimation();
                                        }

                                        @Override
                                        public void onSuccess() {
                                            scaleAnimation.cancel();
                                            scaleAnimation.reset();
                                            holderAlias.wishlistIcon.clearAnimation();
                                            Toast.makeText(
                                                    context,
                                                    CommonMethods
                                                            .getTranslation(context, R.string.app_text_wishlist_item_added),
                                                    Toast.LENGTH_SHORT).show();
                                            holderAlias.wishlistIcon
                                                    .setImageResource(R.drawable.ic_favorite_pink_300_36dp);
                                            // Updating the item keeps the next bind of this
                                            // position in step with the icon just set.
                                            item.setIsInWishlist("true");
                                            // Update the count badge on the
                                            // main screen
                                            if (activity instanceof MainActivity)
                                                CommonMethods.updateBadgeCount(
                                                        getContext()
                                                                .getApplicationContext(),
                                                        ((MainActivity) activity).objectMenu, activity);
                                        }
                                    });

                            // Removing wishlist item
                        } else {
                            CommonMethods
                                    .removeFromWishlist(getContext().getApplicationContext(),
                                            activity, item.getProductId(),
                                            "", "",
                                            new WishlistRemoveCallback() {

                                                @Override
                                                public void onSuccess() {
                                                    scaleAnimation.cancel();
                                                    scaleAnimation.reset();
                                                    holderAlias.wishlistIcon.clearAnimation();
                                                    // Setting the flag to "false" means the next tap on
                                                    // this item takes the add branch.
                                                    item.setIsInWishlist("false");

                                                    Toast.makeText(
                                                            context,
                                                            CommonMethods
                                                                    .getTranslation(context, R.string.app_text_wishlist_item_removed),
                                                            Toast.LENGTH_SHORT).show();
                                                    holderAlias.wishlistIcon
                                                            .setImageResource(R.drawable.ic_favorite_border_grey_600_36dp);
                                                    // update the count badge on the main screen
                                                    if (activity instanceof MainActivity)
                                                        CommonMethods.updateBadgeCount(
                                                                getContext()
                                                                        .getApplicationContext(),
                                                                ((MainActivity) activity).objectMenu, activity);
                                                }

                                                @Override
                                                public void onFailure() {
                                                    scaleAnimation.cancel();
                                                    scaleAnimation.reset();
                                                    holderAlias.wishlistIcon
                                                            .clearAnimation();
                                                }
                                            });
                        }
                    }

                    // If the customer is not logged in, show login screen.
                } else {
                    // Show login screen.
                    final Intent signin = new Intent(context,
                            LoginSignupActivity.class);
                    // The login screen receives the wishlist screen's class name as its redirect
                    // target, together with this product's id.
                    final Bundle basket = new Bundle();
                    basket.putString(AppConstants.REDIRECT_ACTIVITY,
                            AppConstants.PACKAGE_NAME
                                    + ".WishlistActivity");
                    // Pass product id.
                    basket.putString(AppConstants.PRODUCT_ID, item.getProductId());
                    signin.putExtras(basket);
                    context.startActivity(signin);
                }
            }
        });

        final RelativeLayout aniationLayout = relativeLayout;


        // Any touch on the overlay hides it, enables the product image and plays the bottom_down
        // animation. Returning true consumes every touch event it gets.
        holder.animationView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                Animation an = AnimationUtils.loadAnimation(getContext(),
                        R.anim.bottom_down);
                aniationLayout.setVisibility(View.GONE);
                productImage.setEnabled(true);
                aniationLayout.startAnimation(an);
                // The duration from AppConstants overrides the value loaded from the animation
                // resource.
                an.setDuration(AppConstants.ANIMATION_DURATION);
                return true;
            }

        });

        return convertView;
    }

    /*
     * View holder class
     */

    class ProductViewHolder {
        ImageView wishlistIcon;
        TextView productName;
        TextView addToCartText;
        TextView addToWishlistText;
        TextView productPrice;
        TextView discountPrice;
        TextView discountPercentage;
        GifImageView productImage;
        TextView newProductLabel;
        TextView onSaleLabel;
        Button addToCartButton;
        Button minusStepButton;
        Button plusStepButton;
        EditText quantityEdit;
        LinearLayout addToCartByStepsLayout;
        LinearLayout discountLayout;
        View centerLine;
        RelativeLayout animationView;
        View ratingLayout;
        /**
         * Captured once at inflation, as the layout defines them. The price's later color changes
         * do not affect it.
         */
        ColorStateList priceColors;

        /**
         * Private, yet the enclosing adapter may still call it, as Java allows. Only getView
         * creates holders.
         */
        private ProductViewHolder() {
        }
    }

}
