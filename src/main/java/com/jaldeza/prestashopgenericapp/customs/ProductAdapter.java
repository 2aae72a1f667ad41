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
import com.jaldeza.prestashopgenericapp.LoginSignupActivity;
import com.jaldeza.prestashopgenericapp.ProductActivity;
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
 * This is another type of Recycler view which makes the list of Products in the form of Grid.
 * It also adds Product click listeners, cart and wish list functionalities.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
    /**
     * Set through the holder's onClick, which forwards only while this is non-null, so an unset
     * listener drops item clicks.
     */
    OnItemClickListener clickListener;
    final Context context;
    final Activity activity;
    GlobalClass app;
    /**
     * Used as given, without a copy, so changes the caller makes to this list show up here only
     * after it notifies the adapter.
     */
    List<ProductItem> products;
    QuantityChangeListener adder;
    CartActionListener cartListener;
    /**
     * Ids of every product bound so far, in first-bind order and without duplicates. It only grows
     * as rows scroll into view, so it holds the ids that were seen rather than the whole list.
     */
    ArrayList<String> productIds=new ArrayList<>();


    /**
     * The activity must implement both QuantityChangeListener and CartActionListener, or the casts
     * below throw ClassCastException during construction.
     */
    public ProductAdapter(Context context, Activity activity, List<ProductItem> products) {
        this.context = context;
        this.activity = activity;
        this.products = products;
        // The application object is cast to GlobalClass, so this adapter only runs inside an app
        // whose Application class is GlobalClass.
        app = (GlobalClass) context.getApplicationContext();
        adder = (QuantityChangeListener) activity;
        cartListener = (CartActionListener) activity;
    }

    /**
     * contains() makes this a linear scan, so a row bound again, or scrolled back into view, adds
     * no second copy of its id.
     */
    private void addProductId(String productId){
        if(!productIds.contains(productId)){
            productIds.add(productId);
        }
    }

    /**
     * Each row inflates the expandable grid item layout, with no root attached so the RecyclerView
     * can add the view itself.
     */
    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.expandable_grid_item, parent, false);
        return new ProductViewHolder(view);
    }


    /**
     * Holders are recycled, so every branch below sets a view's state in both cases. If one side
     * of an if is skipped, a recycled row keeps the previous product's visibility, text or
     * strike-through.
     */
    @Override
    public void onBindViewHolder(final ProductViewHolder holder, int position) {

        final ProductItem item = products.get(position);

        // The id is recorded at bind time, so it joins the list handed to ProductActivity only
        // after its row has been shown once.
        addProductId(item.getId());

        // An empty URL skips loading and clears the image a recycled row last held. The Picasso
        // tag is the context, so requests can be paused or cancelled per screen.
        if (!item.getImageUrl().isEmpty()) {

            // Loading the Product Image and applying a <code>Callback</code>
            // on finishing of the loading procedure

            Picasso.with(context).load(item.getImageUrl()).centerCrop().fit().tag(context).into(holder.productImage, new Callback() {
                @Override
                public void onSuccess() {
                    // remove the background
                    holder.productImage.setBackground(null);
                }

                @Override
                public void onError() {

                }
            });
        } else {
            Picasso.with(context).cancelRequest(holder.productImage);
            holder.productImage.setImageDrawable(null);
        }

        // adding the rating view

        if (item.getReviewCount() > 0) {
            holder.ratingLayout.setVisibility(View.VISIBLE);
            holder.averageRatingView.setText(item.getAverageRating());
        } else {
            // INVISIBLE rather than GONE keeps the rating space reserved, so cards with and
            // without reviews line up.
            holder.ratingLayout.setVisibility(View.INVISIBLE);
        }

        // Setting the various parameters of the Image View of the Product which includes
        // the height and width of the Image View, the scale type (ie whether to fill width or height)

        holder.itemView.getLayoutParams().width = item.getWidth();
        // The card is square: its width and the image height both come from item.getWidth(). For
        // example, a width of 300 px gives a 300 x 300 image area.
        holder.itemView.requestLayout();

        holder.productImage.getLayoutParams().height = item.getWidth();
        holder.productImage.requestLayout();
        holder.productImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Adjusting view bounds is turned off only when the scale type names scaleAspectFill.
        // Null, scaleAspectFit and any other value keep it on.
        if ((item.getScaleType() != null && item.getScaleType().equalsIgnoreCase("scaleAspectFit")) || item.getScaleType() == null
                || !item.getScaleType().equalsIgnoreCase("scaleAspectFill")) {
            holder.productImage.setAdjustViewBounds(true);
        } else {
            holder.productImage.setAdjustViewBounds(false);
        }


        // setting the name and price of the Product

        holder.productNameView.setText(item.getName());
        holder.productPriceView.setText(item.getPrice());


        //truncating the text if it is too long and the goes beyond one line

        holder.productNameView.setEllipsize(TextUtils.TruncateAt.END);


        // applying styles to the Product Name TextView
        holder.productNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen._10sdp));
        // Bind resets these sizes on every row, because the discount branch below shrinks the
        // price text and a recycled holder would otherwise keep the smaller size.
        holder.productPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen._11sdp));
        holder.discountPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen._11sdp));
        holder.discountPercentageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen._10sdp));
        holder.productNameView.setTextColor(Color.BLACK);
        holder.productNameView.setTypeface(holder.productNameView.getTypeface(), Typeface.BOLD);

        // setting the Discount Price and the discount percentage if the discount price is valid

        if ((item.getDiscountPrice() != null) && (item.getDiscountPercent() != null) && CommonMethods.parseFlag(item.getDiscountPrice().trim(), item.getDiscountPercent().trim())) {
            holder.discountPriceView.setText(item.getDiscountPrice().trim());
            String percent = item.getDiscountPercent().trim() + CommonMethods.getLocalizedString(context, R.string.app_text_percent_off);
            holder.discountPercentageView.setText(percent);
            // applying styles for discounted price
            CommonMethods.styleTextView(context, holder.discountPriceView);
            // setting the font size of actual price to a smaller size
            holder.productPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen._10sdp));
            // Only the discount branch sets the grey colour; the else branch clears the
            // strike-through but does not restore the colour.
            holder.productPriceView.setTextColor(ContextCompat.getColor(context,R.color.dark_gary));
            holder.productPriceView.setPaintFlags(holder.productPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.discountPriceView.setText("");
            holder.discountPercentageView.setText("");
            // centerLine is hidden here but never made visible again in this adapter.
            holder.centerLine.setVisibility(View.GONE);
            holder.productPriceView.setPaintFlags(holder.productPriceView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }

        // setting the messages for newly added Products

        if ((item.isNew() != null) && item.isNew().equalsIgnoreCase("1")) {
            // isNew is a string flag, and only "1" (compared case-insensitively) counts as new.
            holder.newProductView.setText(CommonMethods.getLocalizedString(context, R.string.app_text_new));
            holder.newProductView.setVisibility(View.VISIBLE);

        } else {
            holder.newProductView.setVisibility(View.GONE);
        }

        // Setting Sale message if on sale

        if ((item.isOnSale() != null) && item.isOnSale().equalsIgnoreCase("1")) {
            holder.onSaleView.setText(CommonMethods.getLocalizedString(context, R.string.app_text_sale));
            holder.onSaleView.setVisibility(View.VISIBLE);
        } else {
            holder.onSaleView.setVisibility(View.GONE);
        }

        // Setting the Wishlist view according to the active status

        if (AppPreferences.getWishlistActiveStatus(context).equalsIgnoreCase("1")) {
            // The wishlist status is read from preferences on every bind, so a change there shows
            // up once rows are bound again.
            holder.wishlistLayout.setVisibility(View.VISIBLE);
        } else {
            holder.wishlistLayout.setVisibility(View.GONE);
        }

        // hiding the price Text View when both the stock and the back order status are "0"

       if ((item.getStockStatus() != null) && item.getStockStatus().trim().equalsIgnoreCase("0") && (item.getBackorderStatus().trim().equalsIgnoreCase("0"))) {

            // A null stock status always shows the price. Otherwise getBackorderStatus() is
            // dereferenced unchecked whenever the stock status is "0".
            holder.productPriceView.setVisibility(View.INVISIBLE);

        } else {
            holder.productPriceView.setVisibility(View.VISIBLE);
        }

        // Adding intent for opening the Product Page on clicking an Product Item

        holder.productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Navigation happens only when GlobalClass allows the current activity, looked up
                // by its local class name.
                if (GlobalClass.isActivityAllowed(activity.getLocalClassName())) {
                    Intent myIntent = new Intent(activity, ProductActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(AppConstants.PRODUCT_ID, item.getId());
                    // Passes the ids collected so far, so ProductActivity gets only the products
                    // already bound in this list.
                    bundle.putStringArrayList("productIdsList",productIds);
                    myIntent.putExtras(bundle);
                    activity.startActivity(myIntent);
                }
            }
        });


        // adding the Current setting of the Product Whether the Product is present in the Wishlist
        // If yes then corresponding icon is set accordingly

        if ((item.isInWishlist() != null) && item.isInWishlist().equalsIgnoreCase("true")) {

            // isInWishlist is a "true"/"false" string; null or any other value shows the empty
            // heart.
            holder.iconMenu.setImageResource(R.drawable.ic_favorite_pink_300_36dp);
        } else {
            holder.iconMenu.setImageResource(R.drawable.ic_favorite_border_grey_600_36dp);
        }

        // Showing the Wishlist icon only if the Wishlist option is active

        if (AppPreferences.getWishlistActiveStatus(context).equalsIgnoreCase("1")) {
            holder.iconMenu.setVisibility(View.VISIBLE);
        } else {
            holder.iconMenu.setVisibility(View.GONE);
        }

        // Wishlist button on click listener

        holder.iconMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // User should be logged into the application to add a product to the Wishlist,
                // if so then the corresponding method is called for addition and deletion of the
                // Wishlist Product
                if (app.isLoggedIn()) {
                    // The pulse animation runs until a callback cancels it, so both success and
                    // failure must clear it.
                    final Animation anim = AnimationUtils.loadAnimation(context, R.anim.scale_up_down);
                    holder.iconMenu.startAnimation(anim);
                    // A null wishlist flag makes the tap do nothing except play the animation,
                    // which then never stops.
                    if (item.isInWishlist() != null) {
                        if (item.isInWishlist().equalsIgnoreCase("false")) {
                            CommonMethods.addProductToWishlist(context.getApplicationContext(), activity,
                                    item.getId(), new WishlistAddCallback() {
                                        @Override
                                        public void onSuccess() {

                                            anim.cancel();
                                            anim.reset();
                                            holder.iconMenu.clearAnimation();

                                            // The item is updated so that the next bind shows the
                                            // filled heart without reloading the list.
                                            item.setInWishlist("true");

                                            Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_wishlist_item_added), Toast.LENGTH_SHORT).show();

                                            holder.iconMenu.setImageResource(R.drawable.ic_favorite_pink_300_36dp);

                                            //Updating the Cart Menu Item value in the Option Menu (only for the ProductActivity Page))
                                            if (activity instanceof ProductActivity) {
                                                // cartMenu is a static field on ProductActivity and
                                                // is touched only when this adapter is hosted there.
                                                CommonMethods.updateMenuBadges(context.getApplicationContext(), ProductActivity.cartMenu, activity);
                                            }
                                        }

                                        @Override
                                        public void onFailure() {
                                            anim.cancel();
                                            anim.reset();
                                            holder.iconMenu.clearAnimation();
                                        }
                                    });
                        } else {
                            // Removal passes two empty strings as the extra arguments.
                            CommonMethods.removeProductFromWishlist(context.getApplicationContext(), activity, item.getId(), "", "", new WishlistRemoveCallback() {
                                @Override
                                public void onSuccess() {
                                    anim.cancel();
                                    anim.reset();
                                    holder.iconMenu.clearAnimation();

                                    item.setInWishlist("false");

                                    Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_wishlist_item_removed), Toast.LENGTH_SHORT).show();

                                    holder.iconMenu.setImageResource(R.drawable.ic_favorite_border_grey_600_36dp);

                                    // Updating the Cart Menu Item value in the Option Menu (only for the ProductActivity Page))
                                    if (activity instanceof ProductActivity) {
                                        CommonMethods.updateMenuBadges(context.getApplicationContext(), ProductActivity.cartMenu, activity);
                                    }
                                }

                                @Override
                                public void onFailure() {
                                    anim.cancel();
                                    anim.reset();
                                    holder.iconMenu.clearAnimation();
                                }
                            });
                            // The empty heart is set right away, before the request returns, so a
                            // failed removal leaves the icon out of step with item.isInWishlist().
                            holder.iconMenu.setImageResource(R.drawable.ic_favorite_border_grey_600_36dp);
                        }
                    }
                } else {
                    // Otherwise user is redirected to login Page
                    Intent myIntent = new Intent(activity, LoginSignupActivity.class);
                    Bundle bundle = new Bundle();
                    // After login, LoginSignupActivity gets the wishlist screen as the next
                    // destination, along with this product id.
                    bundle.putString(AppConstants.SUCCESS_ACTIVITY, AppConstants.PACKAGE_PREFIX + ".WishlistActivity");
                    bundle.putString(AppConstants.PRODUCT_ID, item.getId());
                    myIntent.putExtras(bundle);
                    activity.startActivity(myIntent);
                }
            }
        });

        // On Touch listener for the animated view: hides it and enables the Product Image again

        holder.animationView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.bottom_down);
                holder.animationView.setVisibility(View.GONE);
                holder.productImage.setEnabled(true);
                // The view is hidden before its exit animation starts, and the duration is set
                // after the animation has started.
                holder.animationView.startAnimation(animation);
                animation.setDuration(AppConstants.ANIMATION_DURATION);
                // Returning true consumes every touch event, so each event on the overlay replays
                // this hide.
                return true;
            }
        });

        // on click listener for the 'Add to Cart' TextView shown in the animated view
        holder.addToCartLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(activity, ProductActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(AppConstants.PRODUCT_ID, item.getId());
                myIntent.putExtras(bundle);
                activity.startActivity(myIntent);
            }
        });

        // on click listener for the 'Add to Wishlist' TextView shown in the animated view
        holder.wishlistLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This path ignores both callbacks, so no icon, item flag or toast changes.
                if (app.isLoggedIn()) {
                    CommonMethods.addProductToWishlist(context.getApplicationContext(), activity,
                            item.getId(), new WishlistAddCallback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                } else {
                    Intent myIntent = new Intent(activity, LoginSignupActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(AppConstants.SUCCESS_ACTIVITY, AppConstants.PACKAGE_PREFIX + ".WishlistActivity");
                    bundle.putString(AppConstants.PRODUCT_ID, item.getId());
                    myIntent.putExtras(bundle);
                    activity.startActivity(myIntent);
                }
            }
        });


        // on click listener for the 'Add to Wishlist' Icon ImageButton
        holder.wishlistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (app.isLoggedIn()) {
                    CommonMethods.addProductToWishlist(context.getApplicationContext(), activity,
                            item.getId(), new WishlistAddCallback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                } else {
                    Intent myIntent = new Intent(activity, LoginSignupActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(AppConstants.SUCCESS_ACTIVITY, AppConstants.PACKAGE_PREFIX + ".WishlistActivity");
                    bundle.putString(AppConstants.PRODUCT_ID, item.getId());
                    myIntent.putExtras(bundle);
                    activity.startActivity(myIntent);
                }
            }
        });

        // on click listener for the 'Add to Cart' Icon ImageButton
        holder.cartImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(activity, ProductActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(AppConstants.PRODUCT_ID, item.getId());
                myIntent.putExtras(bundle);
                activity.startActivity(myIntent);
            }
        });


        // Showing either the quantity controls or the Add to Cart button according to the cart state
        if(item.getCartStatus()!=null){
            if(item.getCartCount()>0 && (item.getCartStatus()!=null) && item.getCartStatus().equalsIgnoreCase("0")){
                showQuantityControls(holder);
                holder.quantityEditText.setText(String.valueOf(item.getCartCount()));
            }else{
                showAddToCartButton(holder);
            }
        }else{
            holder.addToCartButton.setVisibility(View.GONE);
        }

        // Below we set the other controls for the Add to Cart Button present in the card view
        // and their action listeners

        holder.addToCartButton.setOnClickListener(
                new AddToCartClickListener(this,item, holder, holder));


        holder.minusStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The edit field can be typed into, so blank or non-numeric content makes this
                // click do nothing.
                Integer quantity = CommonMethods.typedQuantity(holder.quantityEditText);
                if (quantity == null) {
                    return;
                }
                String updatedQauntity = String.valueOf(quantity - 1);
                cartListener.onQuantityDecreased(item.getId(),updatedQauntity);
                holder.quantityEditText.setText(String.valueOf(updatedQauntity));

                // At zero the row goes back to the single add button; the listener is called with
                // "0" before that.
                if(updatedQauntity.equalsIgnoreCase("0")){
                    showAddToCartButton(holder);
                }
            }
        });

        holder.plusStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper bound, so the quantity sent is whatever the field holds plus
                // one.
                Integer quantity = CommonMethods.typedQuantity(holder.quantityEditText);
                if (quantity == null) {
                    return;
                }
                String updatedQauntity = String.valueOf(quantity + 1);
                cartListener.onQuantityIncreased(item.getId(),updatedQauntity);
                holder.quantityEditText.setText(String.valueOf(updatedQauntity));
            }
        });


        holder.quantityEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if(actionId== EditorInfo.IME_ACTION_DONE) {
                   // Only positive values are sent to the listener. Zero, a negative value or
                   // non-numeric text shows an error.
                   Integer enteredQuantity = CommonMethods.typedQuantity(holder.quantityEditText);
                   if(enteredQuantity != null && enteredQuantity>0){
                       cartListener.onQuantityEdited(item.getId(),holder.quantityEditText.getText().toString().trim());
                   }else{
                       holder.quantityEditText.setError("Quantity should be greater than 0");
                   }
                }
                // Returning false lets the IME still handle DONE itself, for example by closing
                // the keyboard.
                return false;
            }
        });

    }

    /**
     * Replaces the add button with the minus/field/plus group; showAddToCartButton is the exact
     * reverse.
     */
    public void showQuantityControls(ProductViewHolder holder){
        holder.addToCartButton.setVisibility(View.GONE);
        holder.minusStepButton.setVisibility(View.VISIBLE);
        holder.plusStepButton.setVisibility(View.VISIBLE);
        holder.quantityEditText.setVisibility(View.VISIBLE);
        holder.addToCartBySteps.setVisibility(View.VISIBLE);
    }

    public void showAddToCartButton(ProductViewHolder holder){
        holder.addToCartButton.setVisibility(View.VISIBLE);
        holder.minusStepButton.setVisibility(View.GONE);
        holder.plusStepButton.setVisibility(View.GONE);
        holder.quantityEditText.setVisibility(View.GONE);
        holder.addToCartBySteps.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return this.products.size();
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View ratingLayout;
        TextView averageRatingView;

        // Product Image View
        GifImageView productImage;
        // Product Name Text View
        TextView productNameView;
        // Product Price Text View
        TextView productPriceView;
        // Add to Cart Label
        TextView addToCartLabel;
        // Add to Wishlist Label
        TextView wishlistLabel;
        // Other Text Views
        TextView discountPriceView, discountPercentageView, newProductView, onSaleView;
        // Animated View over the Product Image View
        RelativeLayout animationView;

        View centerLine;

        // Different call to Action views
        ImageButton cartImageButton, wishlistButton;
        ImageView iconMenu;
        LinearLayout wishlistLayout;

        Button addToCartButton, minusStepButton, plusStepButton;
        EditText quantityEditText;
        LinearLayout addToCartBySteps;

        public ProductViewHolder(View itemView) {
            super(itemView);
            // Initializing different views and assigning them id
            iconMenu = (ImageView) itemView.findViewById(R.id.iconMenu);
            cartImageButton = (ImageButton) itemView.findViewById(R.id.btnAddToCart);
            wishlistButton = (ImageButton) itemView.findViewById(R.id.btnAddToWishlist);
            centerLine = (View) itemView.findViewById(R.id.viewCenterHorizontalLine);

            LinearLayout gridLayout = (LinearLayout) itemView.findViewById(R.id.linearlayoutGridView);
           wishlistLayout = (LinearLayout) itemView.findViewById(R.id.linearLayoutWishlist);
            LinearLayout addToCartLayout = (LinearLayout) itemView.findViewById(R.id.linearLayoutAddtoCart);
            LinearLayout discountAppliedLayout = (LinearLayout) itemView.findViewById(R.id.linearLayoutDiscountApplied);
            animationView = (RelativeLayout) itemView.findViewById(R.id.AnimationView);

            productImage = (GifImageView) itemView.findViewById(R.id.imageViewProductImageExpandableGridItem);
            productNameView = (TextView) itemView.findViewById(R.id.textViewProductNameExpandableGridItem);
            productPriceView = (TextView) itemView.findViewById(R.id.textViewProductPriceExpandableGridItem);
            addToCartLabel = (TextView) itemView.findViewById(R.id.textViewAddToCart);
            wishlistLabel = (TextView) itemView.findViewById(R.id.textViewAddToWishlist);
            discountPriceView = (TextView) itemView.findViewById(R.id.textViewDiscountPrice);
            discountPercentageView = (TextView) itemView.findViewById(R.id.textViewDiscountPercentage);
            newProductView = (TextView) itemView.findViewById(R.id.textViewNewProduct);
            onSaleView = (TextView) itemView.findViewById(R.id.textViewOnSaleProduct);


            // Applying animations to different views we can set different animation
            // effect for the view present in this holder.

            CommonMethods.applyShadowAnimation(productImage);
            CommonMethods.applyShadowAnimation(wishlistLabel);
            CommonMethods.applyShadowAnimation(addToCartLabel);


            // applying styles to the Product Name view
            CommonMethods.clearTextViewStyle(context, productNameView);

            // applying styles to the Product Price view
            CommonMethods.styleTextView(context, productPriceView);

            CommonMethods.clearTextViewStyle(context, addToCartLabel);
            CommonMethods.clearTextViewStyle(context, wishlistLabel);

            // setting localized strings to the views
            addToCartLabel.setText(CommonMethods.getLocalizedString(context, R.string.app_text_add_to_cart));
            wishlistLabel.setText(CommonMethods.getLocalizedString(context, R.string.app_text_add_to_wishlist));

            addToCartButton = (Button) itemView.findViewById(R.id.buttonAddToCart);
            // The accent preference is a hex string without "#". Color.parseColor throws
            // IllegalArgumentException if the stored value is not a valid colour.
            addToCartButton.setBackgroundColor(Color.parseColor("#" + AppPreferences.getColorAccent(context)));
            addToCartButton.setText(CommonMethods.getLocalizedString(context, R.string.app_text_add_to_cart));
            minusStepButton = (Button) itemView.findViewById(R.id.addToCartMinusStepExpandableGridItem);
            plusStepButton = (Button) itemView.findViewById(R.id.addToCartPlusStepExpandableGridItem);
            minusStepButton.setBackgroundColor(Color.parseColor("#" + AppPreferences.getColorAccent(context)));
            plusStepButton.setBackgroundColor(Color.parseColor("#" + AppPreferences.getColorAccent(context)));

            quantityEditText = (EditText) itemView.findViewById(R.id.addToCartTextViewExpandableGridItem);
            quantityEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

            addToCartBySteps = (LinearLayout) itemView.findViewById(R.id.addToCartByStepsExpandableGridItem);

            ratingLayout = itemView.findViewById(R.id.average_rating_layout);
            // The rating text is looked up inside the rating layout rather than in the whole item
            // view.
            averageRatingView = (TextView) ratingLayout.findViewById(R.id.textViewAverageRating);


        }

        // Forwards a click on the item to the registered OnItemClickListener, if any
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // getPosition() is the deprecated form of the adapter-position accessor.
                clickListener.onItemClick(itemView, getPosition());
            }
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }


}
