/*
 * Shows the full details of one past order, identified by an order id passed in the launching
 * intent's extras. onCreate localizes the screen, binds every view field, sets the section titles
 * and hides the content, and only then calls fetchOrderDetails. The request's success callback
 * goes through handleOrderResponse to parseOrderDetails. That method decodes HTML entities, maps
 * the JSON with Gson into Main_Order_Details, and fills the screen in a fixed order: heading,
 * addresses, products, shipping and payment methods, payment summary, gift wrapping, status
 * history and comment. The callbacks rely on the view fields that onCreate assigned before the
 * fetch.
 */
package com.jaldeza.prestashopgenericapp;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.customs.StatusHistoryAdapter;
import com.jaldeza.prestashopgenericapp.fragments.CartItemFragment;
import com.jaldeza.prestashopgenericapp.fragments.CartTotalAmountFragment;
import com.jaldeza.prestashopgenericapp.fragments.OrderHeadingFragment;
import com.jaldeza.prestashopgenericapp.fragments.ShippingAddressFragment;
import com.jaldeza.prestashopgenericapp.models.NetworkModel;
import com.jaldeza.prestashopgenericapp.models.cart.Products;
import com.jaldeza.prestashopgenericapp.models.cart.Total;
import com.jaldeza.prestashopgenericapp.models.cart.Vouchers;
import com.jaldeza.prestashopgenericapp.models.order_history.Order_history;
import com.jaldeza.prestashopgenericapp.models.order_history_details.Main_Order_Details;
import com.jaldeza.prestashopgenericapp.models.order_history_details.Status_history;
import com.jaldeza.prestashopgenericapp.models.shipping_address.Shipping_address;
import com.jaldeza.prestashopgenericapp.network.VolleyHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryDetailsActivity extends FragmentActivity{

	/**
	 * Application context, used for strings, toasts, styling and the request queue instead of the
	 * activity itself.
	 */
	private Context appContext;
	/**
	 * Stays empty when the intent carries no ORDER_ID extra, and is still sent as order_id in that
	 * case.
	 */
	String orderId = "";
	ScrollView productInfoScrollView;
	ProgressBar progressBar;
	TextView shippingDetailsTitle, orderSummaryTitle, orderDetailsTitle, paymentSummaryTitle, shippingMethodTitle, paymentMethodTitle;
	TextView billingDetailsTitle, orderCommentTitle, statusHistoryTitle, giftWrappingTitle, orderCommentText, giftWrappingText;
	TextView shippingMethodText, paymentMethodText, giftWrappingMessageText;
	LinearLayout shippingAddressLayout, billingAddressLayout, orderSummaryLayout, paymentSummaryLayout, orderDetailsLayout, giftWrappingMessageLayout;
	ListView statusHistoryList;
	FrameLayout giftWrappingCard, statusHistoryCard, orderCommentCard;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The saved language is applied before setContentView, so the layout is inflated after the
		// locale is set.
		CommonMethods.setAppLocale(OrderHistoryDetailsActivity.this, AppPreferences.getLanguageCode(getApplicationContext()));
		setContentView(R.layout.activity_order_history_details);
		appContext = getApplicationContext();
		
		GlobalClass globalClass = (GlobalClass) appContext;
		ActionBar actionBar = getActionBar();
		CommonMethods.setActionBarTitle(actionBar,OrderHistoryDetailsActivity.this, CommonMethods.getLocalizedString(appContext, R.string.app_text_order_details));
		CommonMethods.setActionBarBackground(appContext, actionBar);
		
		//Method to set the bottom navigation
		ViewGroup rootView = (ViewGroup) findViewById(R.id.bottom_navigation_view_order_history_details_activity);
		CommonMethods.buildBottomNavigation(OrderHistoryDetailsActivity.this, rootView, "Others");
		// Takes both the bottom navigation view id and the scroll view id, so it needs the layout
		// already set by setContentView.
		CommonMethods.applyBottomNavPadding(this, R.id.bottom_navigation_view_order_history_details_activity, R.id.scrollViewProductInfo);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
        // Both checks are needed: getExtras returns null when the intent has no extras, and a
        // missing key leaves orderId at its empty default.
        if(bundle !=null && bundle.containsKey(AppConstants.ORDER_ID)) {
        	 orderId = bundle.getString(AppConstants.ORDER_ID);
        }
		
        giftWrappingCard = (FrameLayout) findViewById(R.id.cardViewGiftWrapping);
        statusHistoryCard = (FrameLayout) findViewById(R.id.cardViewStatusHistory);
        orderCommentCard = (FrameLayout) findViewById(R.id.cardViewOrderComment);
        
        
        productInfoScrollView = (ScrollView) findViewById(R.id.scrollViewProductInfo);
        // The stored colour is prefixed with "#" here; if the stored value is not a valid hex
        // colour, Color.parseColor throws and onCreate does not finish.
        productInfoScrollView.setBackgroundColor(Color.parseColor("#"+AppPreferences.getBackgroundColor(appContext)));
        
        shippingAddressLayout = (LinearLayout) findViewById(R.id.linearLayoutShippingAddressFragment);
        billingAddressLayout = (LinearLayout) findViewById(R.id.linearLayoutBillingAddressFragment);
        orderSummaryLayout = (LinearLayout) findViewById(R.id.linearLayoutOrderSummaryFragment);
        paymentSummaryLayout = (LinearLayout) findViewById(R.id.linearLayoutPaymentSummaryFragment);
        orderDetailsLayout = (LinearLayout) findViewById(R.id.linearLayoutOrderDetailsFragment);
        giftWrappingMessageLayout = (LinearLayout) findViewById(R.id.linearLayoutGiftWrappingMessage);
        
        shippingMethodText = (TextView) findViewById(R.id.textViewShippingMethod);
        paymentMethodText = (TextView) findViewById(R.id.textViewPaymentMethod);
        orderDetailsTitle = (TextView) findViewById(R.id.textViewOrderDetails);
        shippingDetailsTitle = (TextView) findViewById(R.id.textViewShippingDetails);
        billingDetailsTitle = (TextView) findViewById(R.id.textViewBillingDetails);
        orderSummaryTitle = (TextView) findViewById(R.id.textViewOrderSummary);
        paymentSummaryTitle = (TextView) findViewById(R.id.textViewPaymentSummary);
        shippingMethodTitle = (TextView) findViewById(R.id.textViewShippingMethodTitle);
        paymentMethodTitle = (TextView) findViewById(R.id.textViewPaymentMethodTitle);
        giftWrappingMessageText = (TextView) findViewById(R.id.textViewGiftWrappingMessage);
        
        giftWrappingTitle = (TextView) findViewById(R.id.textViewGiftWrappingTitle);
        statusHistoryTitle = (TextView) findViewById(R.id.textViewStatusHistoryTitle);
        orderCommentTitle = (TextView) findViewById(R.id.textViewOrderCommentTitle);
        orderCommentText = (TextView) findViewById(R.id.textViewOrderComment);
        giftWrappingText = (TextView) findViewById(R.id.textViewGiftWrappingText);

        
        statusHistoryList = (ListView) findViewById(R.id.listViewStatusHistory);
        
        CommonMethods.clearTextViewStyle(appContext, orderDetailsTitle);
        CommonMethods.clearTextViewStyle(appContext, shippingDetailsTitle);
        CommonMethods.clearTextViewStyle(appContext, billingDetailsTitle);
        CommonMethods.clearTextViewStyle(appContext, orderSummaryTitle);
        CommonMethods.clearTextViewStyle(appContext, paymentSummaryTitle);        
        CommonMethods.clearTextViewStyle(appContext, shippingMethodTitle);
        CommonMethods.clearTextViewStyle(appContext, paymentMethodTitle);
        CommonMethods.clearTextViewStyle(appContext, giftWrappingTitle);        
        CommonMethods.clearTextViewStyle(appContext, orderCommentTitle);
        
        
        orderDetailsTitle.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_order_details));
        shippingDetailsTitle.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_shipping_address));
        orderSummaryTitle.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_order_summary));
        paymentSummaryTitle.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_payment_summary));
        shippingMethodTitle.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_shipping_method));
        paymentMethodTitle.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_payment_method));
        giftWrappingTitle.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_gift_wrapping));
        orderCommentTitle.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_comment));
        statusHistoryTitle.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_status_history));
        billingDetailsTitle.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_billing_address));
        giftWrappingText.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_requested_gift_order));
        
        
        // Content stays hidden until a response is handled; handleOrderResponse makes it visible
        // again, while the error callback keeps it hidden.
        productInfoScrollView.setVisibility(View.GONE);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        
        // Called last because both callbacks touch productInfoScrollView, progressBar and the
        // other view fields, which must already be assigned.
        fetchOrderDetails();
		
		
	}
	
	
	@Override
	protected void onResume(){
		super.onResume();
		// Re-applies the saved language each time the activity comes back to the foreground, not
		// only on creation.
		CommonMethods.setAppLocale(OrderHistoryDetailsActivity.this, AppPreferences.getLanguageCode(getApplicationContext()));
	}
	
	
	
	/**
	 * Adds one OrderHeadingFragment into orderDetailsLayout and passes the order object as a
	 * Serializable argument. It uses add, so it is expected to run once per loaded response.
	 */
	private void showOrderHeading(Order_history orderDetails) {
		FragmentTransaction orderHeadingfragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		Fragment orderHeadingfragment = new OrderHeadingFragment();
		Bundle orderHeadingbundle = new Bundle();
		orderHeadingbundle.putString("fragmentActivity", "order history");
		orderHeadingbundle.putSerializable("orderDetails", orderDetails);
		orderHeadingfragment.setArguments(orderHeadingbundle);
		orderHeadingfragmentTransaction.add(orderDetailsLayout.getId(),
				orderHeadingfragment, "orderHeadingfragment");
		orderHeadingfragmentTransaction.commit();
	}
	
	
	private void showShippingAddress(Shipping_address shippingAddress) {
		FragmentTransaction shippingAddressfragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		Fragment shippingAddressfragment = new ShippingAddressFragment();
		Bundle shippingAddressbundle = new Bundle();
		shippingAddressbundle.putString("fragmentActivity", "Order History");
		shippingAddressbundle.putSerializable("shippingAddress", shippingAddress);
		shippingAddressfragment.setArguments(shippingAddressbundle);
		shippingAddressfragmentTransaction.add(shippingAddressLayout.getId(),
				shippingAddressfragment, "ShippingAddress");
		shippingAddressfragmentTransaction.commit();
	}
	
	/**
	 * Reuses ShippingAddressFragment for the billing address, differing from showShippingAddress
	 * only in the target container and the "BillingAddress" tag.
	 */
	private void showBillingAddress(Shipping_address shippingAddress) {
		FragmentTransaction shippingAddressfragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		Fragment shippingAddressfragment = new ShippingAddressFragment();
		Bundle shippingAddressbundle = new Bundle();
		shippingAddressbundle.putString("fragmentActivity", "Order History");
		shippingAddressbundle.putSerializable("shippingAddress", shippingAddress);
		shippingAddressfragment.setArguments(shippingAddressbundle);
		shippingAddressfragmentTransaction.add(billingAddressLayout.getId(),
				shippingAddressfragment, "BillingAddress");
		shippingAddressfragmentTransaction.commit();
	}
	
	
	
	/**
	 * Called once per product. Because it uses add rather than replace, each call stacks another
	 * CartItemFragment in orderSummaryLayout, in call order, all under the same "OrderSummary"
	 * tag.
	 */
	private void showProductSummary(Products productInfo) {
		FragmentTransaction cartItemsfragmentTransaction = getSupportFragmentManager().beginTransaction();	
		Fragment cartItemsfragment = new CartItemFragment();
		Bundle cartItemsbundle = new Bundle();
		// The fully qualified class name of this activity is handed to the fragment for its click
		// handling.
		cartItemsbundle.putString("activityNameForClickEvent", "com.jaldeza.prestashopgenericapp.OrderHistoryDetailsActivity");
		cartItemsbundle.putString("fragmentActivity", "Review Checkout");
		cartItemsbundle.putSerializable("productInfo", productInfo);
		cartItemsfragment.setArguments(cartItemsbundle);
		cartItemsfragmentTransaction.add(orderSummaryLayout.getId(),
				cartItemsfragment, "OrderSummary");
		cartItemsfragmentTransaction.commit();
	}
	
	
	
	/**
	 * Unlike the other show methods, this one uses replace, so a repeated call swaps the fragment
	 * in paymentSummaryLayout instead of stacking another.
	 */
	private void showPaymentSummary(Total[] paymentInfo, Vouchers[] discountInfo) {
		FragmentTransaction paymentSummaryfragmentTransaction = getSupportFragmentManager()
				.beginTransaction();

		ArrayList<Total> paymentInfoHashMap = new ArrayList<Total>();
		// Copies the totals array into an ArrayList in the same order, so three totals become a
		// three-element list. A null array throws here, and parseOrderDetails catches it.
		for (Total param : paymentInfo) {
			paymentInfoHashMap.add(param);
		}

		Fragment cartAmountfragment = new CartTotalAmountFragment();
		Bundle cartAmountbundle = new Bundle();
		cartAmountbundle.putString("activityNameForClickEvent", "com.jaldeza.prestashopgenericapp.OrderHistoryDetailsActivity");
		cartAmountbundle.putSerializable("attributesHashMap", paymentInfoHashMap);
		// The vouchers array is passed as is, without the list copy made for the totals.
		cartAmountbundle.putSerializable("discountsHashMap",discountInfo);
		cartAmountfragment.setArguments(cartAmountbundle);
		paymentSummaryfragmentTransaction.replace(paymentSummaryLayout.getId(),cartAmountfragment, "PaymentSummary");
		paymentSummaryfragmentTransaction.commit();

	}
	
	
	/**
	 * Builds a request carrying user_type "registered" and the current orderId, with no header
	 * params. The message string is only a label describing the call.
	 */
	private void fetchOrderDetails() {
		String serviceApi = AppConstants.ORDER_DETAILS_URL;
		HashMap<String, String> params = new HashMap<>();
		params.put("user_type", "registered");
		params.put("order_id", orderId);

		NetworkModel networkModel = new NetworkModel(getApplicationContext())
                .setActivity(OrderHistoryDetailsActivity.this)
                .setContext(getApplicationContext())
                .setURL(serviceApi).setMessage("OrderHistoryDetailsActivity.java - showOrderDetails - Fetch the history of the order")
                .setHeaderParams(null).setParams(params).setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // The raw response string goes unchanged to handleOrderResponse, which
                        // owns all further parsing and the visibility changes.
                        handleOrderResponse(result);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // On a network error both the content and the progress bar are hidden and
                        // no message is shown, so the screen stays empty.
                        productInfoScrollView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }
                });

        // The request goes through the shared VolleyHelper instance obtained with the application
        // context.
        VolleyHelper.getInstance(appContext).sendRequest(networkModel);
	}

	
	
	/**
	 * Checks the response in order: install_module first, then status. A missing install_module,
	 * status or message key throws a JSONException. The catch below handles it, and the visibility
	 * changes are skipped in that case.
	 */
	private void handleOrderResponse(String orderResponse) {
		try {
			JSONObject jsonObject = new JSONObject(orderResponse);
			String installModule = jsonObject.getString("install_module");
			// A non-empty install_module value shows a warning and returns without touching
			// visibility, so the content stays hidden.
			if (!installModule.toString().trim().isEmpty()) {
				CommonMethods.showWarningDialog(OrderHistoryDetailsActivity.this,installModule.toString().trim());				
			} else {
				String status = jsonObject.getString("status");
				// The message is read before status is tested, so it must be present even on
				// success.
				String message = jsonObject.getString("message");
				if (status.equalsIgnoreCase("success")) {
					// The response is already a String, so it is passed through as is.
					parseOrderDetails(orderResponse.toString());
				} else if (status.equalsIgnoreCase("failure")) {
					// For example {"install_module":"","status":"failure","message":"X"} shows a
					// toast "X" and then still reveals the content area below.
					Toast.makeText(appContext, message,Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(appContext, CommonMethods.getLocalizedString(appContext, R.string.app_text_msg_went_wrong),Toast.LENGTH_SHORT).show();
				}
				
				// Runs for every status value, including failure and unknown ones, so the section
				// titles become visible even when no order data was filled in.
				productInfoScrollView.setVisibility(View.VISIBLE);
		        progressBar.setVisibility(View.GONE);

			}
		} catch (Exception e) {
			CommonMethods.handleException(OrderHistoryDetailsActivity.this, e);
		}
	}
	
	/**
	 * Any step inside the inner try that throws stops filling at that step. Fragments already
	 * committed and texts already set stay on screen. The outer catch covers only the
	 * JSONException from building the JSONObject.
	 */
	private void parseOrderDetails(String orderDetailsResponse){
		JSONObject jsonObject;
		try {
			// If this line is removed, the literal entities are shown instead.
			orderDetailsResponse = CommonMethods.decodeHtmlEntities(orderDetailsResponse);
			jsonObject = new JSONObject(orderDetailsResponse);
			try {
				Gson gsonParser = new Gson();  
				// The decoded text is parsed into a JSONObject and then serialized again before
				// Gson maps it, so invalid JSON fails in the JSONObject constructor first.
				Main_Order_Details orderDetails = gsonParser.fromJson(jsonObject.toString(), Main_Order_Details.class);
				
				//Populate the Order Details structure
				showOrderHeading(orderDetails.getOrder_details().getOrder_history());
				//Populate the Shipping Address data structure
				showShippingAddress(orderDetails.getOrder_details().getShipping_address());
				//Populate the Billing Address data structure
				if(orderDetails.getOrder_details().getBilling_address() != null){	
					billingDetailsTitle.setVisibility(View.VISIBLE);
					showBillingAddress(orderDetails.getOrder_details().getBilling_address());
				}
				else {
					billingDetailsTitle.setVisibility(View.GONE);
				}
				//Populate the Order Summary
				Products[] products = orderDetails.getOrder_details().getProducts();
				// A null products array makes this loop throw a NullPointerException. The inner
				// catch handles it, and everything after it is then not filled.
				for(Products eachItem : products){
					showProductSummary(eachItem);
				}
				
				//Populate the Shipping Method
				shippingMethodText.setText(orderDetails.getOrder_details().getShipping_method().getName());
				CommonMethods.clearTextViewStyle(appContext, shippingMethodText);
				
				//Populate the Payment Method
				paymentMethodText.setText(orderDetails.getOrder_details().getPayment_method().getName());
				CommonMethods.clearTextViewStyle(appContext, paymentMethodText);
				
				//Populate the Payment Summary
				showPaymentSummary(orderDetails.getOrder_details().getTotal(), orderDetails.getOrder_details().getVouchers());
				
				//Populate the Gift wrapping Info
				if(orderDetails.getOrder_details().getGift_wrapping().getAvailable().equalsIgnoreCase("1") && orderDetails.getOrder_details().getGift_wrapping().getApplied().equalsIgnoreCase("1")){
					// With gift wrapping applied but a blank message after trimming, only the
					// message row is hidden. The card and its requested-gift text stay visible.
					if(!orderDetails.getOrder_details().getGift_wrapping().getMessage().trim().isEmpty()){
						giftWrappingMessageText.setText(orderDetails.getOrder_details().getGift_wrapping().getMessage().trim());
						CommonMethods.clearTextViewStyle(appContext, giftWrappingMessageText);
					}
					else {
						giftWrappingMessageLayout.setVisibility(View.GONE);
					}
				}
				else {
					giftWrappingTitle.setVisibility(View.GONE);
					giftWrappingCard.setVisibility(View.GONE);
				}
				
				//Populate the Status History details
				if(orderDetails.getOrder_details().getStatus_history().length > 0){
					List<Status_history> statusHistoryItems = new ArrayList<Status_history>();
					Status_history[] statusHistory = orderDetails.getOrder_details().getStatus_history();
					for (final Status_history param : statusHistory) {
						statusHistoryItems.add(param);
					}
					StatusHistoryAdapter listAdapter = new StatusHistoryAdapter(appContext, R.layout.list_status_history_row, statusHistoryItems);
					statusHistoryList.setAdapter(listAdapter);
				}
				else {
					statusHistoryTitle.setVisibility(View.GONE);
					statusHistoryCard.setVisibility(View.GONE);
				}
				
				//Populate the Order Comment
				if (!orderDetails.getOrder_details().getOrder_comment().trim().isEmpty()){
					orderCommentText.setText(orderDetails.getOrder_details().getOrder_comment().trim());
					orderCommentTitle.setVisibility(View.VISIBLE);
					orderCommentCard.setVisibility(View.VISIBLE);
				}
				else {
					orderCommentTitle.setVisibility(View.GONE);
					orderCommentCard.setVisibility(View.GONE);
				}
				
				
			} catch (Exception e) {
				CommonMethods.handleException(OrderHistoryDetailsActivity.this, e);
			}
		} catch (JSONException e) {
			CommonMethods.handleException(OrderHistoryDetailsActivity.this, e);
		}
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home item closes this screen. Every other item goes to the default
		// handling.
		switch (item.getItemId()) {	
		case android.R.id.home:
			this.finish(); 
			return true;
		
		default:
			return super.onOptionsItemSelected(item);	 
		}

	} 


}
