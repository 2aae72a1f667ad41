/*
 * Renders a grid of product cards from a list of ProductItem, binding each card's image, price or
 * discount, badges, rating, wishlist heart and cart controls. onBindViewHolder first adds the
 * item's id to productIds, which is shared across all bindings. It then wires listeners that open
 * ProductActivity, call the CommonMethods wishlist helpers, or pass cart changes to the hosting
 * activity through the QuantityChangeListener and CartActionListener interfaces.
 * showQuantityControls and showAddToCartButton switch the cart area between a single add button
 * and a minus, quantity and plus group. The constructor casts its arguments, so the context must
 * be a GlobalClass and the activity must implement both listener interfaces.
 */
package com.jaldeza.prestashopgenericapp.customs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.jaldeza.prestashopgenericapp.CategoryProductsActivity;
import com.jaldeza.prestashopgenericapp.LoginSignupActivity;
import com.jaldeza.prestashopgenericapp.ProductActivity;
import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.callbacks.CartActionListener;
import com.jaldeza.prestashopgenericapp.callbacks.QuantityChangeListener;
import com.jaldeza.prestashopgenericapp.callbacks.WishlistAddCallback;
import com.jaldeza.prestashopgenericapp.callbacks.WishlistRemoveCallback;
import com.jaldeza.prestashopgenericapp.classes.ActionCallback;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.classes.ProductItem;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Each bind fully resets the state of the card that depends on the item, because RecyclerView
 * reuses holders between positions and views keep whatever the last bind set.
 */
public final class ProductGridAdapter extends RecyclerView.Adapter<ProductGridAdapter.ProductViewHolder>{
    /**
     * Only the reference passed in is stored, so getItemCount and onBindViewHolder always read the
     * caller's current list.
     */
    List<ProductItem> products;
    final Context context;
    final Activity activity;
    GlobalClass globalClass;
    /**
     * Holds the ids of items bound at least once, in first-bind order and without duplicates. It
     * is never cleared, and it is handed to ProductActivity as "productIdsList". It only includes
     * items that have been bound, so rows never scrolled into view are absent.
     */
    ArrayList<String> productIds = new ArrayList<>();

    /**
     * Read only by ProductViewHolder.onClick; while it is null, that click does nothing.
     */
    ProductGridAdapter.OnItemClickListener clickListener;
    /**
     * This is the activity cast to QuantityChangeListener; its only use here is the addToCart call
     * from the add-to-cart button.
     */
    QuantityChangeListener wishlistService;
    /**
     * Also the activity, cast to CartActionListener; it receives the plus, minus and
     * typed-quantity changes.
     */
    CartActionListener cartUpdater;

    /**
     * Each cast throws ClassCastException at construction if the context is not a GlobalClass or
     * the activity lacks one of the two interfaces.
     */
    public ProductGridAdapter(Context context, Activity activity, List<ProductItem> productItems) {
        this.context = context;
        this.activity = activity;
        this.products = productItems;
        globalClass = (GlobalClass) context;
        wishlistService = (QuantityChangeListener)activity;
        cartUpdater = (CartActionListener)activity;
    }
    /**
     * The linear contains check keeps the list distinct: binding A, B, then A again leaves [A, B].
     * Each call costs time in proportion to the number of ids already stored.
     */
    private void addProductId(String productId) {
        if (!productIds.contains(productId)) {
            productIds.add(productId);
        }
    }
    @Override
    public ProductGridAdapter.ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflate the layout view
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.expandable_grid_item, parent, false);

        return new ProductGridAdapter.ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductGridAdapter.ProductViewHolder holder, final int position) {
        // The item is captured as final so every listener created below acts on this binding's
        // item. Rebinding the holder replaces all of those listeners.
        final ProductItem item = products.get(position);
        addProductId(item.getProductId());
        // getImageUrl() must not be null here; an empty string skips loading and clears the image
        // the recycled view already had, keeping its background.
        if(!item.getImageUrl().isEmpty()) {
            // Tagging by context groups these requests under the context. fit() waits until the
            // view has been measured, and centerCrop fills the bounds it reports. On success the
            // background is removed; on error it stays.
            Picasso.with(context).load(item.getImageUrl()).
                    centerCrop().fit().tag(context).into(holder.productImage, new Callback() {
                @Override
                public void onSuccess() {
                    holder.productImage.setBackground(null);
                }

                @Override
                public void onError() {

                }
            });
        } else {
            // Cancelling stops a pending load started for the item this recycled view showed
            // before from landing on it later.
            Picasso.with(context).cancelRequest(holder.productImage);
            holder.productImage.setImageDrawable(null);
        }

        // INVISIBLE rather than GONE keeps the rating row's space, so the card height is the same
        // with or without reviews.
        if(item.getReviewCount() > 0){
            holder.ratingLayout.setVisibility(View.VISIBLE);
            holder.averageRating.setText(item.getAverageRating());
        }else{
            holder.ratingLayout.setVisibility(View.INVISIBLE);
        }
        // The height is in pixels and comes from the item. Changing the layout params alone does
        // not trigger a relayout, which is why requestLayout follows.
        holder.productImage.getLayoutParams().height = item.getImageHeight();
        holder.productImage.requestLayout();
        holder.productImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.productImage.setAdjustViewBounds(true);
        holder.productName.setText(item.getName());
        holder.productPrice.setText(item.getPrice());
        holder.productName.setEllipsize(TextUtils.TruncateAt.END);

        // getDimension returns pixels, so the unit is COMPLEX_UNIT_PX. The sizes are set on every
        // bind because the discount branch shrinks productPrice to _10sdp, and a recycled card
        // must start from the base sizes.
        holder.productName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen._10sdp));
        holder.productPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen._11sdp));
        holder.discountPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen._11sdp));
        holder.discountPercentage.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen._10sdp));
        holder.productName.setTextColor(Color.BLACK);
        holder.productName.setTypeface(holder.productName.getTypeface(), Typeface.BOLD);

        // The discount path needs both strings non-null and CommonMethods.parseFlag returning true
        // for their trimmed values. Otherwise both discount texts are blanked and the
        // strike-through is removed.
        if(item.getDiscountPrice() != null && item.getDiscountPercentage() != null && CommonMethods.parseFlag(item.getDiscountPrice().trim(), item.getDiscountPercentage().trim())){
            holder.discountPrice.setText(item.getDiscountPrice().trim());
            // The trimmed percentage is joined directly with the localized "percent off" text; a
            // value of "20" gives "20" followed by that text with no separator added.
            String discountPercent = item.getDiscountPercentage().trim() + CommonMethods.getLocalizedString(context, R.string.app_text_percent_off);
            holder.discountPercentage.setText(discountPercent);
            CommonMethods.styleTextView(context, holder.discountPrice);
            holder.productPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen._10sdp));
            holder.productPrice.setTextColor(ContextCompat.getColor(context, R.color.dark_gary));
            // OR-ing the flag in here and masking it out with AND-NOT in the else branch keeps the
            // strike-through in step with the discount state when views are reused.
            holder.productPrice.setPaintFlags(holder.productPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            holder.discountPrice.setText("");
            holder.discountPercentage.setText("");
            holder.centerLine.setVisibility(View.GONE);
            holder.productPrice.setPaintFlags(holder.productPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Only the string "1", in any case, shows the badge; null or any other value hides it with
        // GONE.
        if(item.getIsNew() != null && item.getIsNew().equalsIgnoreCase("1")){
            holder.newProductBadge.setText(CommonMethods.getLocalizedString(context, R.string.app_text_new));
            holder.newProductBadge.setVisibility(View.VISIBLE);
        }else{
            holder.newProductBadge.setVisibility(View.GONE);
        }

        if(item.getIsOnSale() != null && item.getIsOnSale().equalsIgnoreCase("1")){
            holder.saleBadge.setText(CommonMethods.getLocalizedString(context, R.string.app_text_sale));
            holder.saleBadge.setVisibility(View.VISIBLE);
        }else{
            holder.saleBadge.setVisibility(View.GONE);
        }

        // getWishlistActiveStatus must return non-null, since equalsIgnoreCase is called on its
        // result. The same preference also controls the heart icon below.
        if(AppPreferences.getWishlistActiveStatus(context).equalsIgnoreCase("1")) {
            holder.wishlistLayout.setVisibility(View.VISIBLE);
        }else{
            holder.wishlistLayout.setVisibility(View.GONE);
        }

        // The price is hidden only when both availableForOrder and showPrice are "0". Because of
        // short-circuiting, getShowPrice is read only when availableForOrder is "0", so it must be
        // non-null in that case.
        if(item.getAvailableForOrder() != null && item.getAvailableForOrder().trim().equalsIgnoreCase("0") && item.getShowPrice().trim().equalsIgnoreCase("0")){
            holder.productPrice.setVisibility(View.INVISIBLE);
        }else{
            holder.productPrice.setVisibility(View.VISIBLE);
        }

        holder.productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product page opens only when GlobalClass.isClickAllowed returns true for
                // this activity's local class name. The intent carries the current productIds list
                // along with the id.
                if (GlobalClass.isClickAllowed(activity.getLocalClassName())) {

                    Intent productActivityIntent = new Intent(activity, ProductActivity.class);
                    Bundle productIdBundle = new Bundle();
                    productIdBundle.putString(AppConstants.PRODUCT_ID, item.getProductId());
                    productIdBundle.putStringArrayList("productIdsList", productIds);
                    productActivityIntent.putExtras(productIdBundle);
                    activity.startActivity(productActivityIntent);
                }
            }
        });

        // Only the exact text "true", in any case, shows the filled heart; null or anything else
        // shows the outline.
        if(item.getIsInWishlist()!= null && item.getIsInWishlist().equalsIgnoreCase("true")){
            holder.menuIcon.setImageResource(R.drawable.ic_favorite_pink_300_36dp);
        }else{
            holder.menuIcon.setImageResource(R.drawable.ic_favorite_border_grey_600_36dp);
        }

        if(AppPreferences.getWishlistActiveStatus(context).equalsIgnoreCase("1")) {
            holder.menuIcon.setVisibility(View.VISIBLE);
        }else{
            holder.menuIcon.setVisibility(View.GONE);
        }

        holder.menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest is sent to LoginSignupActivity instead. The extras name WishlistActivity
                // as the next activity and carry this product's id.
                if(globalClass.isLoggedIn()) {
                    // The scale animation keeps running until one of the wishlist callbacks
                    // cancels, resets and clears it.
                    final Animation animationScaleUpDown = AnimationUtils.loadAnimation(context, R.anim.scale_up_down);
                    holder.menuIcon.startAnimation(animationScaleUpDown);
                    if(item.getIsInWishlist() != null) {
                        // "false" adds the product; any other non-null value, such as "true",
                        // removes it. When getIsInWishlist is null, only the animation is started.
                        if (item.getIsInWishlist().equalsIgnoreCase("false")) {
                            CommonMethods.addProductToWishlist(context, activity, item.getProductId(), new WishlistAddCallback() {
                                @Override
                                public void onFailure() {
                                    animationScaleUpDown.cancel();
                                    animationScaleUpDown.reset();
                                    holder.menuIcon.clearAnimation();
                                }

                                @Override
                                public void onSuccess() {
                                    animationScaleUpDown.cancel();
                                    animationScaleUpDown.reset();
                                    holder.menuIcon.clearAnimation();
                                    // Flipping the local flag makes the next tap take the remove
                                    // path, and makes a rebind show the filled heart without a
                                    // reload.
                                    item.setIsInWishlist("true");
                                    Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_wishlist_item_added), Toast.LENGTH_SHORT).show();
                                    holder.menuIcon.setImageResource(R.drawable.ic_favorite_pink_300_36dp);
                                    // The menu badges are refreshed through the static
                                    // CategoryProductsActivity.optionsMenu, and only when that
                                    // activity is the host.
                                    if(activity instanceof CategoryProductsActivity) {
                                        CommonMethods.updateMenuBadges(context, CategoryProductsActivity.optionsMenu, activity);
                                    }
                                }
                            });

                        } else {
                            // The removal passes two empty strings as its extra arguments.
                            CommonMethods.removeProductFromWishlist(context, activity, item.getProductId(), "", "", new WishlistRemoveCallback() {
                                @Override
                                public void onFailure() {
                                    animationScaleUpDown.cancel();
                                    animationScaleUpDown.reset();
                                    holder.menuIcon.clearAnimation();
                                }

                                @Override
                                public void onSuccess() {
                                    animationScaleUpDown.cancel();
                                    animationScaleUpDown.reset();
                                    holder.menuIcon.clearAnimation();
                                    // Setting the flag back to "false" means the next tap adds
                                    // again.
                                    item.setIsInWishlist("false");
                                    Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_wishlist_item_removed), Toast.LENGTH_SHORT).show();
                                    holder.menuIcon.setImageResource(R.drawable.ic_favorite_border_grey_600_36dp);
                                    if(activity instanceof CategoryProductsActivity) {
                                        CommonMethods.updateMenuBadges(context, CategoryProductsActivity.optionsMenu, activity);
                                    }
                                }
                            });
                            // The outline heart is shown as soon as the request is sent, before
                            // any result. onSuccess sets it again, and onFailure leaves it as the
                            // outline.
                            holder.menuIcon.setImageResource(R.drawable.ic_favorite_border_grey_600_36dp);
                        }
                    }
                } else{
                    Intent intent = new Intent(activity, LoginSignupActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(AppConstants.NEXT_ACTIVITY, AppConstants.PACKAGE_NAME+".WishlistActivity");
                    bundle.putString(AppConstants.PRODUCT_ID, item.getProductId());
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }

            }
        });

        // Every touch on the overlay hides it and re-enables the product image. Returning true
        // consumes each event, including the first down event.
        holder.animationView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Animation animSlideDown = AnimationUtils.loadAnimation(context, R.anim.bottom_down);
                holder.animationView.setVisibility(View.GONE);
                holder.productImage.setEnabled(true);
                holder.animationView.startAnimation(animSlideDown);
                animSlideDown.setDuration(AppConstants.ANIMATION_DURATION);
                return true;
            }
        });

        // Unlike the image tap and the add-to-cart button, this and the cart icon open
        // ProductActivity with only the product id, without productIds.
        holder.addToCartText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent productIntent = new Intent(activity, ProductActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(AppConstants.PRODUCT_ID, item.getProductId());
                productIntent.putExtras(bundle);
                activity.startActivity(productIntent);
            }
        });

        holder.addToCartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent productIntent = new Intent(activity, ProductActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(AppConstants.PRODUCT_ID, item.getProductId());
                productIntent.putExtras(bundle);
                activity.startActivity(productIntent);
            }
        });

        // The add callbacks here are empty, so neither the heart icon nor the item's wishlist flag
        // changes after a successful add from this button.
        holder.wishlistIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(globalClass.isLoggedIn()) {
                    CommonMethods.addProductToWishlist(context, activity, item.getProductId(), new WishlistAddCallback() {
                        @Override
                        public void onFailure() {

                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
                } else{
                    Intent intent = new Intent(activity, LoginSignupActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(AppConstants.NEXT_ACTIVITY, AppConstants.PACKAGE_NAME+".WishlistActivity");
                    bundle.putString(AppConstants.PRODUCT_ID, item.getProductId());
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }

            }
        });

        // Same behaviour as the wishlist icon above: logged-in users add with no follow-up, guests
        // go to login with WishlistActivity as the next activity.
        holder.addToWishlistText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(globalClass.isLoggedIn()) {
                    CommonMethods.addProductToWishlist(context, activity, item.getProductId(), new WishlistAddCallback() {
                        @Override
                        public void onFailure() {

                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
                } else{
                    Intent intent = new Intent(activity, LoginSignupActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(AppConstants.NEXT_ACTIVITY, AppConstants.PACKAGE_NAME+".WishlistActivity");
                    bundle.putString(AppConstants.PRODUCT_ID, item.getProductId());
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }

            }
        });

        // A null hasCombinations hides the add button and leaves the quantity controls as they
        // were. Otherwise the controls appear only for a positive cart quantity and
        // hasCombinations "0". For example, quantity 3 with "0" shows the controls holding "3";
        // quantity 3 with "1" shows the add button.
        if(item.getHasCombinations() != null){
            if(item.getCartQuantity() > 0 && item.getHasCombinations() != null && item.getHasCombinations().equalsIgnoreCase("0")) {
                showQuantityControls(holder);
                holder.quantityEdit.setText(String.valueOf(item.getCartQuantity()));
            } else{
                showAddToCartButton(holder);
            }
        }else{
            holder.addToCartButton.setVisibility(View.GONE);
        }

        holder.addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A product without combinations is added straight from the grid. The field is set
                // to "1" before the request so the controls show that value if they appear. Any
                // other product opens its page along with productIds.
                if(item.getHasCombinations() != null && item.getHasCombinations().equalsIgnoreCase("0")) {
                    holder.quantityEdit.setText("1");

                    wishlistService.addToCart(item.getProductId(), new ActionCallback() {
                        @Override
                        public void onFailure() {
                            holder.addToCartButton.setEnabled(true);
                            holder.addToCartButton.setText(CommonMethods.getLocalizedString(context, R.string.app_text_add_to_cart));
                        }

                        @Override
                        public void onSuccess() {
                            showQuantityControls(holder);
                            holder.addToCartButton.setEnabled(true);
                            holder.addToCartButton.setText(CommonMethods.getLocalizedString(context, R.string.app_text_add_to_cart));
                        }
                    });
                    // The button stays disabled and shows the "adding" text while the request is
                    // pending. Both callbacks re-enable it and restore the add-to-cart label.
                    holder.addToCartButton.setEnabled(false);
                    holder.addToCartButton.setText(CommonMethods.getLocalizedString(context, R.string.app_text_adding));

                } else {
                    Intent productIntent = new Intent(activity, ProductActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(AppConstants.PRODUCT_ID, item.getProductId());
                    bundle.putStringArrayList("productIdsList", productIds);
                    productIntent.putExtras(bundle);
                    activity.startActivity(productIntent);
                }
            }
        });

        holder.minusStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or non-numeric text only shows an error, as in the Done handler.
                // Reaching 0 swaps back to the add button; the new value is sent without waiting
                // for a result.
                Integer currentQuantity = CommonMethods.typedQuantity(holder.quantityEdit);
                if (currentQuantity == null) {
                    holder.quantityEdit.setError("Quantity should be greater than 0");
                    return;
                }
                // With "2" in the field, "1" is sent and shown. With "1", "0" is sent and the card
                // goes back to the add button.
                String quantity = String.valueOf(currentQuantity - 1);
                cartUpdater.onQuantityDecreased(item.getProductId(), quantity);
                holder.quantityEdit.setText(String.valueOf(quantity));
                if(quantity.equalsIgnoreCase("0")){
                    showAddToCartButton(holder);
                }
            }
        });

        holder.plusStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invalid text is handled as in the minus button: only an error is shown. A valid
                // value goes up by one, so "4" sends and shows "5".
                Integer currentQuantity = CommonMethods.typedQuantity(holder.quantityEdit);
                if (currentQuantity == null) {
                    holder.quantityEdit.setError("Quantity should be greater than 0");
                    return;
                }
                String quantity = String.valueOf(currentQuantity + 1);
                cartUpdater.onQuantityIncreased(item.getProductId(), quantity);
                holder.quantityEdit.setText(String.valueOf(quantity));
            }
        });

        holder.quantityEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // handled stays false in every path, so the Done action is not consumed and the
                // editor's default Done handling still runs.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // empty or non-numeric input counts as an invalid quantity
                    Integer enteredQuantity = CommonMethods.typedQuantity(holder.quantityEdit);
                    if(enteredQuantity != null && enteredQuantity > 0) {
                        // The trimmed text is sent, not the parsed integer, and only after the
                        // parsed value is found to be above 0.
                        cartUpdater.onQuantityEdited(item.getProductId(),holder.quantityEdit.getText().toString().trim());
                    } else {
                        holder.quantityEdit.setError("Quantity should be greater than 0");
                    }
                    handled = false;
                }
                return handled;
            }
        });
    }

    @Override
    public int getItemCount() {
        // The size is read from the shared list on each call, so changes to that list count only
        // once the adapter is notified.
        return products.size();
    }
    /**
     * It is an inner class so its constructor can use the adapter's context and its onClick can
     * read clickListener. Styling that does not depend on the item is done here once per holder,
     * not on every bind.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView menuIcon;
        ImageButton addToCartIcon;
        ImageButton wishlistIcon;
        View centerLine;
        LinearLayout wishlistLayout;
        GifImageView productImage;
        TextView productName, productPrice, addToCartText, addToWishlistText, discountPrice, discountPercentage, newProductBadge, saleBadge;
        RelativeLayout animationView;
        Button addToCartButton;
        Button minusStepButton;
        Button plusStepButton;
        EditText quantityEdit;
        LinearLayout stepsLayout;

        View ratingLayout;
        TextView averageRating;


        public ProductViewHolder(View itemView) {
            super(itemView);
            menuIcon = (ImageView) itemView.findViewById(R.id.iconMenu);
            addToCartIcon = (ImageButton) itemView.findViewById(R.id.btnAddToCart);
            wishlistIcon = (ImageButton) itemView.findViewById(R.id.btnAddToWishlist);

            centerLine = itemView.findViewById(R.id.viewCenterHorizontalLine);
            LinearLayout linearlayoutGridView = (LinearLayout) itemView.findViewById(R.id.linearlayoutGridView);
            wishlistLayout = (LinearLayout) itemView.findViewById(R.id.linearLayoutWishlist);
            LinearLayout linearLayoutAddToCart = (LinearLayout) itemView.findViewById(R.id.linearLayoutAddtoCart);
            LinearLayout linearLayoutDiscountApplied = (LinearLayout) itemView.findViewById(R.id.linearLayoutDiscountApplied);

            animationView = (RelativeLayout) itemView.findViewById(R.id.AnimationView);
            productImage = (GifImageView) itemView.findViewById(R.id.imageViewProductImageExpandableGridItem);
            productName = (TextView) itemView.findViewById(R.id.textViewProductNameExpandableGridItem);
            productPrice = (TextView) itemView.findViewById(R.id.textViewProductPriceExpandableGridItem);
            addToCartText = (TextView) itemView.findViewById(R.id.textViewAddToCart);
            addToWishlistText = (TextView) itemView.findViewById(R.id.textViewAddToWishlist);
            discountPrice = (TextView) itemView.findViewById(R.id.textViewDiscountPrice);
            discountPercentage = (TextView) itemView.findViewById(R.id.textViewDiscountPercentage);
            newProductBadge = (TextView) itemView.findViewById(R.id.textViewNewProduct);
            saleBadge = (TextView) itemView.findViewById(R.id.textViewOnSaleProduct);

            // Shadow animation and text styling are applied once here; onBindViewHolder only
            // changes sizes, colour and typeface afterwards.
            CommonMethods.applyShadowAnimation(productImage);
            CommonMethods.applyShadowAnimation(addToWishlistText);
            CommonMethods.applyShadowAnimation(addToCartText);

            CommonMethods.clearTextViewStyle(context, productName);
            CommonMethods.styleTextView(context, productPrice);
            CommonMethods.clearTextViewStyle(context, addToCartText);
            CommonMethods.clearTextViewStyle(context, addToWishlistText);

            addToCartText.setText(CommonMethods.getLocalizedString(context, R.string.app_text_add_to_cart));
            addToWishlistText.setText(CommonMethods.getLocalizedString(context, R.string.app_text_add_to_wishlist));

            addToCartButton = (Button) itemView.findViewById(R.id.buttonAddToCart);
            // The stored accent colour has "#" prepended. Color.parseColor throws
            // IllegalArgumentException if the result is not a valid colour string. The step
            // buttons below use the same colour.
            addToCartButton.setBackgroundColor(Color.parseColor("#" + AppPreferences.getColorAccent(context)));
            addToCartButton.setText(CommonMethods.getLocalizedString(context, R.string.app_text_add_to_cart));

            minusStepButton = (Button) itemView.findViewById(R.id.addToCartMinusStepExpandableGridItem);
            plusStepButton = (Button) itemView.findViewById(R.id.addToCartPlusStepExpandableGridItem);

            minusStepButton.setBackgroundColor(Color.parseColor("#" + AppPreferences.getColorAccent(context)));
            plusStepButton.setBackgroundColor(Color.parseColor("#" + AppPreferences.getColorAccent(context)));

            quantityEdit = (EditText) itemView.findViewById(R.id.addToCartTextViewExpandableGridItem);
            // Setting the Done action makes the keyboard report IME_ACTION_DONE, which is the only
            // action the editor listener handles.
            quantityEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
            stepsLayout = (LinearLayout) itemView.findViewById(R.id.addToCartByStepsExpandableGridItem);

            ratingLayout = (View) itemView.findViewById(R.id.average_rating_layout);
            // The rating text is looked up inside ratingLayout, so the layout must contain
            // average_rating_layout or this call throws NullPointerException.
            averageRating = (TextView) ratingLayout.findViewById(R.id.textViewAverageRating);

        }

        @Override
        public void onClick(View v) {
            // The position is read when the click happens, not when the holder was bound.
            if (clickListener != null) clickListener.onItemClick(itemView, getPosition());
        }
    }

    /**
     * Implemented by the owner of clickListener; it receives the clicked item view and its adapter
     * position.
     */
    public  interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Sets all five cart views in both this method and showAddToCartButton, so a recycled holder
     * never shows both the add button and the step controls at once.
     */
    public void showQuantityControls(ProductViewHolder currHolder){
        currHolder.addToCartButton.setVisibility(View.GONE);
        currHolder.minusStepButton.setVisibility(View.VISIBLE);
        currHolder.plusStepButton.setVisibility(View.VISIBLE);
        currHolder.quantityEdit.setVisibility(View.VISIBLE);
        currHolder.stepsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The exact inverse of showQuantityControls: the add button becomes visible and the step
     * layout and its three controls are hidden with GONE.
     */
    public void showAddToCartButton(ProductViewHolder currHolder){
        currHolder.addToCartButton.setVisibility(View.VISIBLE);
        currHolder.minusStepButton.setVisibility(View.GONE);
        currHolder.plusStepButton.setVisibility(View.GONE);
        currHolder.quantityEdit.setVisibility(View.GONE);
        currHolder.stepsLayout.setVisibility(View.GONE);
    }

}
