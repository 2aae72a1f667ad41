/*
 * Hosts the store's payment page in a WebView and turns its redirects into an in-app outcome.
 * onCreate takes the shipping address id, shipping choices and order message from the intent
 * extras. It form-encodes them with session, email, language and currency and POSTs them to the
 * payment URL. A success marker in a navigated URL starts checkCartOrderPlaced, which asks the
 * server whether the cart became an order and hands the reply to handleCheckResponse to redirect
 * or finish. Back and the home button open a cancel dialog whose "yes" runs the same check, and
 * orderPlaced, once set, stops showProgress from opening more wait dialogs.
 */
package com.jaldeza.prestashopgenericapp;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.models.NetworkModel;
import com.jaldeza.prestashopgenericapp.network.VolleyHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class MakePaymentActivity extends Activity {

	Context context;
	GlobalClass app;
	String shippingAddressId = "";
	String ppShippings = "";
	String orderMessage = "";
	WebView webView;
	ProgressBar progressBar;
	MaterialDialog progressDialog;
	/**
	 * Becomes true only after the server confirms the order. From then on showProgress builds no
	 * wait dialog, so pages loading during the redirect show none.
	 */
	private boolean orderPlaced = false;

	/**
	 * Method That Checks if order is placed successfully
	 */
	private void checkCartOrderPlaced() {
		String url = AppPreferences.getBaseUrl(context) + AppConstants.URL_CHECK_ORDER_PLACED
				+ CommonMethods.getUrlSuffix(context);
		showProgress();

		HashMap<String, String> params = new HashMap<String, String>();
		// The server finds the cart through the session data kept on the application object, the
		// same value posted to the payment page.
		params.put("session_data", app.getSessionData());

		NetworkModel networkModel = new NetworkModel(
				getApplicationContext())
				.setActivity(MakePaymentActivity.this)
				.setContext(getApplicationContext())
				.setURL(AppConstants.URL_CHECK_ORDER_PLACED)
				.setMessage(
						"MakePaymentActivity.java - checkCartOrderPlaced - Check whether the order is placed")
				.setHeaderParams(null).setParams(params)
				.setVolleyCallback(new VolleyHelper.ResponseCallback() {

					@Override
					public void onSuccess(String response) {
						// Dismissing the wait dialog, parsing, and choosing between redirect and
						// finish all happen in handleCheckResponse.
						handleCheckResponse(response);
					}

					@Override
					public void onError(VolleyError error) {
						// Both the inline bar and the dialog opened by showProgress are hidden,
						// and the user is told the check did not complete.
						progressBar.setVisibility(View.GONE);
						dismissProgress();
						Toast.makeText(
								context,
								CommonMethods.getTranslatedString(context,
										R.string.app_text_msg_went_wrong),
								Toast.LENGTH_SHORT).show();
					}
				});
		VolleyHelper.getInstance(context).sendRequest(networkModel);

	}

	/**
	 * Method that redirects user to order screen
	 */
	private void redirectToOrderScreen() {
		// Routing: a visitor who is not logged in but is on guest checkout goes to MainActivity,
		// and every other case goes to OrderHistoryActivity. Each branch first calls
		// updateCartStatus with false and shows the same order-placed toast.
		if (!app.isCustomerLoggedIn()) {
			if (app.isGuestCheckout()) {
				CommonMethods.updateCartStatus(context, app, false);
				Toast.makeText(
						context,
						CommonMethods.getTranslatedString(getApplicationContext(), R.string.app_text_msg_order_placed_email),
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(context, MainActivity.class);
				Bundle bundle = new Bundle();
				// Each target screen receives the extra orderPlaced with value "success".
				bundle.putString("orderPlaced", "success");
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				CommonMethods.updateCartStatus(context, app, false);
				Toast.makeText(
						context,
						CommonMethods.getTranslatedString(getApplicationContext(), R.string.app_text_msg_order_placed_email),
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(context, OrderHistoryActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderPlaced", "success");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		} else {
			CommonMethods.updateCartStatus(context, app, false);
			Toast.makeText(context,
					CommonMethods.getTranslatedString(getApplicationContext(), R.string.app_text_msg_order_placed_email),
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context, OrderHistoryActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("orderPlaced", "success");
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Expects JSON with install_module, status and message keys. getString throws when any of them
	 * is missing, which lands in the catch, finishes the activity and passes the exception to
	 * handleException. A non-empty install_module wins and keeps the activity open behind the
	 * alert. Otherwise the status is compared ignoring case:
	 * {"install_module":"","status":"Success","message":""} sets orderPlaced and redirects,
	 * "failure" finishes silently, and any other status finishes with a toast.
	 */
	private void handleCheckResponse(String response) {
		// Runs before parsing so the wait dialog is hidden whichever branch follows, including the
		// exception path.
		dismissProgress();
		try {
			JSONObject jsonObject = new JSONObject(response);
			String installModuleAlert = jsonObject.getString("install_module");
			if (!installModuleAlert.toString().trim().isEmpty()) {
				CommonMethods.showInstallModuleAlert(MakePaymentActivity.this, installModuleAlert
						.toString().trim());
			} else {
				String status = jsonObject.getString("status");
				String message = jsonObject.getString("message");
				if (status.equalsIgnoreCase("success")) {
					orderPlaced = true;
					redirectToOrderScreen();
				} else if (status.equalsIgnoreCase("failure")) {
					finish();
				} else {
					finish();
					Toast.makeText(
							context,
							CommonMethods.getTranslatedString(context,
									R.string.app_text_msg_went_wrong),
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			finish();
			CommonMethods.handleException(MakePaymentActivity.this, e);
		}
	}

	/**
	 * Reapplies the stored language each time the activity returns to the foreground.
	 */
	@Override
protected void onResume() {
			super.onResume();
			CommonMethods.setAppLocale(MakePaymentActivity.this, AppPreferences.getIsoCode(getApplicationContext()));

		}

	/**
	 * Method that shows a Dialog to user to get approval to cancel the payment
	 * process
	 */
	private void showCancelDialog() {
		// The font path loses its "fonts/" prefix, so "fonts/a.ttf" becomes "a.ttf", and that name
		// is passed for both typeface arguments.
		MaterialDialog.Builder db = new MaterialDialog.Builder(this);
		db.typeface(AppPreferences.getFontPath(context).replace(
						"fonts/", ""), AppPreferences.getFontPath(context).replace("fonts/",""));
		db.title(CommonMethods.getTranslatedString(getApplicationContext(), R.string.app_text_cancel_transaction));
		db.content(CommonMethods.getTranslatedString(getApplicationContext(), R.string.app_text_middle_of_payment));
		db.positiveText(CommonMethods.getTranslatedString(getApplicationContext(), R.string.app_text_yes));
		db.onPositive(new MaterialDialog.SingleButtonCallback() {

					@Override
					public void onClick(MaterialDialog dialog,
							DialogAction b) {
						// "Yes" does not close the screen directly. It asks the server first, so a
						// payment that already went through still ends on the order screen, while
						// a "failure" reply closes the activity.
						checkCartOrderPlaced();
					}
				});
		db.negativeText(CommonMethods.getTranslatedString(getApplicationContext(), R.string.app_text_no));
		// "No" only closes the dialog, and the payment page stays loaded.
		db.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog,
							DialogAction b) {

					}
				});

		db.show();

	}

	/**
	 * Does nothing when no dialog has been built yet or it isn't showing.
	 */
	public void dismissProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.hide();
		}
	}

	/**
	 * Hides any earlier dialog first and then builds a new indeterminate one (progress(true, 0)),
	 * so repeated page starts don't stack dialogs. The isFinishing check keeps it from appearing
	 * on an activity already being closed.
	 */
	public void showProgress() {
		dismissProgress();
		if (!orderPlaced) {
			MaterialDialog.Builder db = new MaterialDialog.Builder(this);
			db.typeface(AppPreferences.getFontPath(context).replace(
							"fonts/", ""), AppPreferences.getFontPath(context).replace("fonts/",""));
			db.title(CommonMethods.getTranslatedString(getApplicationContext(), R.string.app_text_wait));
			db.content(CommonMethods.getTranslatedString(getApplicationContext(), R.string.app_text_loading));
			db.progress(true, 0);
			progressDialog = db.build();
			if (!isFinishing())
				progressDialog.show();

		}
	}

	/**
	 * Back never leaves the payment directly; it always goes through the cancel dialog.
	 */
	@Override
	public void onBackPressed() {
		showCancelDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonMethods.setAppLocale(MakePaymentActivity.this, AppPreferences.getIsoCode(getApplicationContext()));
		setContentView(R.layout.activity_make_payment);
		// The application context is cast to GlobalClass, so the app's Application class must be
		// GlobalClass or this throws ClassCastException.
		context = getApplicationContext();
		app = (GlobalClass) context;
		Bundle bundleExtras = getIntent().getExtras();
		// Any missing extra leaves its field as "", so the POST body still carries that key with
		// an empty value.
		if (bundleExtras != null) {
			if (bundleExtras.containsKey(AppConstants.EXTRA_SHIPPING_ADDRESS_ID))
				shippingAddressId = bundleExtras
						.getString(AppConstants.EXTRA_SHIPPING_ADDRESS_ID);
			if (bundleExtras.containsKey(AppConstants.EXTRA_PP_SHIPPINGS))
				ppShippings = bundleExtras
						.getString(AppConstants.EXTRA_PP_SHIPPINGS);
			if (bundleExtras.containsKey(AppConstants.EXTRA_ORDER_MESSAGE))
				orderMessage = bundleExtras
						.getString(AppConstants.EXTRA_ORDER_MESSAGE);
		}

		// Bottom Navigation
				CommonMethods.setupBottomNavigation(MakePaymentActivity.this, (ViewGroup) findViewById(R.id.bottom_navigation_view_make_payment_activity),"Others");
				//Method Setting Bottom Padding to Avoid Overlapping Bottom Layout
				CommonMethods.setBottomPadding(MakePaymentActivity.this, R.id.bottom_navigation_view_make_payment_activity, R.id.linearLayoutParentView);
		
		// Without a network nothing below runs: no WebView setup and no page load.
		if (!CommonMethods.isNetworkAvailable(context)) {
			CommonMethods.showNoInternetScreen(MakePaymentActivity.this);
		} else {
			// action bar with menu
			ActionBar actionBar = getActionBar();
			CommonMethods.setActionBarTitle(actionBar, this, CommonMethods.getTranslatedString(context, R.string.app_text_make_payment));
			CommonMethods.styleActionBar(context, actionBar);

			@SuppressWarnings("unused")
			LinearLayout mainLayout = (LinearLayout) findViewById(R.id.linearLayoutParentView);
			progressBar = (ProgressBar) findViewById(R.id.progressBar);
			final StringBuilder postData;
			webView = (WebView) findViewById(R.id.webViewMakePayment);
			postData = new StringBuilder();
			// The body has the shape
			// "id_shipping_address=5&session_data=...&email=...&order_message=...&iso_code=...&id_currency=...&pp_shippings=...",
			// with values appended as they are.
			postData.append("id_shipping_address=")
					.append(shippingAddressId)
					.append("&session_data=")
					.append(app.getSessionData()).append("&email=")
					.append(CommonMethods.getCustomerEmail(context)).append("&")
					.append("order_message=").append(orderMessage)
					.append("&iso_code=")
					.append(AppPreferences.getIsoCode(context))
					.append("&id_currency=")
					.append(AppPreferences.getCurrencyId(context))
					.append("&pp_shippings=").append(ppShippings);

			// Cookies are accepted so session cookies set by the payment pages carry across their
			// redirects inside this WebView.
			CookieManager.getInstance().setAcceptCookie(true);
			webView.getSettings().setLoadsImagesAutomatically(true);

			webView.getSettings().setJavaScriptEnabled(true);
			webView.requestFocusFromTouch();
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setDisplayZoomControls(false);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setDefaultTextEncodingName("utf-8");
			webView.setWebChromeClient(new WebChromeClient());
			String url = AppPreferences.getBaseUrl(context) + AppConstants.URL_MAKE_PAYMENT
					+ CommonMethods.getUrlSuffix(context);
			// postUrl sends the bytes as the request body; getBytes() uses the platform default
			// charset.
			webView.postUrl(url, postData.toString().getBytes());

			// Covers the first request; from then on onPageStarted and onPageFinished show and
			// hide the dialog for each page.
			showProgress();
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {

					// the error marker also contains the success marker
					if (url.contains("kbmobileappredirect")
							&& !url.contains("kbmobileappredirecterror")) {
						// confirm with the store that the order exists before leaving
						checkCartOrderPlaced();
					} else if (url.contains("kbmobileappredirecterror")) {
						// The toast uses the application context, so it still shows after finish
						// closes the activity.
						finish();
						Toast.makeText(
								context,
								CommonMethods.getTranslatedString(context, R.string.app_text_process_payment_problem),
								Toast.LENGTH_SHORT).show();
					} else {
						// Any other URL is loaded in this same WebView rather than handed to an
						// outside app.
						view.loadUrl(url);
					}
					return false;
				}

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					// page started
					showProgress();

				}

				@Override
				public void onPageFinished(WebView view, String url) {
					// page finished here
					dismissProgress();
				}

			});
		}
	}

	/**
	 * Returns true without inflating any menu, so the action bar menu stays empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Hides the wait dialog so none is left over the destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissProgress();
	}

	/**
	 * The action bar home button acts like back and opens the cancel dialog.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			showCancelDialog();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Hides the wait dialog whenever the activity leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		dismissProgress();
	}

}
