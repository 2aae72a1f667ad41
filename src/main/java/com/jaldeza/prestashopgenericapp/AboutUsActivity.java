/*
 * Shows a web page inside the app by POSTing a form body to the URL from the intent extras, with
 * the action bar title taken from the TITLE extra. If that title matches the localized contact
 * text, the body asks for the contact form and adds the user's email. A WebViewClient shows a
 * MaterialDialog when each page starts and hides it when the page finishes. A WebChromeClient
 * sends file-input requests to a system chooser, and the pick comes back through onActivityResult
 * under request code 1. With no network, only the chrome is built and the no-internet screen
 * opens.
 */
package com.jaldeza.prestashopgenericapp;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;

import com.afollestad.materialdialogs.MaterialDialog;

public class AboutUsActivity extends Activity {

    WebView webView;
    MaterialDialog progressDialog;
    /**
     * type holds the TITLE extra and also decides whether the contact request is sent; both fields
     * start as empty strings when the extras or keys are missing.
     */
    String type = "", url = "";

    /*For file upload*/
    private String pendingFileUrl;
    private ValueCallback<Uri> uploadMessage;
    /**
     * Holds the WebView's callback for the open file chooser from onShowFileChooser until
     * onActivityResult answers it, then it is set back to null.
     */
    private ValueCallback<Uri[]> uploadMessageArray;

    Context context;

    @Override
    // Open UI and display a loading dialog while requesting data
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView so the inflated layout and localized strings
        // use the stored language; onResume applies it again on return.
        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));
        setContentView(R.layout.activity_about_us);

        context = getApplicationContext();

        GlobalClass globalClass1 = (GlobalClass) context;
        ActionBar actionBar = getActionBar();
        CommonMethods.setActionBarBackground(context, actionBar);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(AppConstants.TITLE))
                type = extras.getString(AppConstants.TITLE);
            if (extras.containsKey(AppConstants.URL))
                url = extras.getString(AppConstants.URL);
        }

        CommonMethods.setActionBarTitleWithSteps(actionBar, this, type, "");
        CommonMethods.buildBottomNavigation(this, (ViewGroup) findViewById(R.id.bottom_navigation_view_about_us_activity), "Others");
        CommonMethods.applyBottomNavPadding(this, R.id.bottom_navigation_view_about_us_activity, R.id.linearLayoutParentView);

        if (CommonMethods.isNetworkConnected(context)) {
            LinearLayout llParentView = (LinearLayout) findViewById(R.id.linearLayoutParentView);
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
            webView = (WebView) findViewById(R.id.webViewMakePayment);

            // CookieManager is a process-wide singleton, so accepting cookies here applies to
            // every WebView in the app.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            WebSettings cwebSettings = webView.getSettings();
            cwebSettings.setLoadsImagesAutomatically(true);
            cwebSettings.setJavaScriptEnabled(true);
            webView.requestFocusFromTouch();
            cwebSettings.setDomStorageEnabled(true);
            cwebSettings.setLoadWithOverviewMode(true);
            cwebSettings.setUseWideViewPort(true);
            cwebSettings.setBuiltInZoomControls(true);
            cwebSettings.setDisplayZoomControls(false);
            cwebSettings.setSupportZoom(true);
            cwebSettings.setDefaultTextEncodingName("utf-8");
            cwebSettings.setPluginState(WebSettings.PluginState.ON);


            // file: URLs may be loaded, but scripts in file: pages get no access to other file
            // URLs or to content from other origins.
            cwebSettings.setAllowFileAccess(true);
            cwebSettings.setAllowFileAccessFromFileURLs(false);
            cwebSettings.setAllowUniversalAccessFromFileURLs(false);


            webView.setWebChromeClient(new WebChromeClient() {

                // WebView expects each callback to be answered once. A callback that is still
                // pending is answered with null, which cancels it, before the new one takes its
                // place.
                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                    if (uploadMessageArray != null) {
                        uploadMessageArray.onReceiveValue(null);
                    }

                    uploadMessageArray = filePathCallback;

                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");

                    Intent[] intentArray;
                    intentArray = new Intent[0];

                    Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
                    chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                    // Request code 1 is the value onActivityResult checks. Returning true tells
                    // WebView that the callback will be answered later.
                    startActivityForResult(chooserIntent, 1);

                    return true;
                }

            });


           String request_type = "&request_type=kb_mobile_app";
            // Example: a TITLE equal to the localized contact string sends
            // "&request_type=kb_contact_us&email=" followed by the stored user email. Any other
            // title keeps "&request_type=kb_mobile_app".
            if(type.equalsIgnoreCase(CommonMethods.getLocalizedString(context,R.string.app_text_contact))){
                request_type = "&request_type=kb_contact_us&email="+CommonMethods.getUserEmail(context);
            }
            // getBytes() encodes the body with the platform default charset. The dialog is shown
            // here for the first POST, and onPageStarted shows it again for each later page.
            webView.postUrl(url,  request_type.getBytes());
            showLoadingDialog();
            webView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    hideLoadingDialog();
                }

                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    showLoadingDialog();
                }

                // Each link is opened in this same WebView through loadUrl, a plain GET, so later
                // pages carry no request_type body. Returning true stops the default handling.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    type.equalsIgnoreCase(CommonMethods.getLocalizedString(context,R.string.app_text_contact));
                    view.loadUrl(url);
                    return true;

                }
            });
        }else
            CommonMethods.openNoInternetScreen(this);
    }

    /**
     * Does nothing when no dialog has been built yet or when it is already hidden.
     */
    public void hideLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.hide();
    }

    /**
     * Each call hides any dialog that is showing and builds a new one, so repeated page starts
     * never stack visible dialogs. The stored font value has its "fonts/" prefix removed and is
     * passed as both typeface names. progress(true, 0) gives an indeterminate spinner. The dialog
     * is not shown once the activity is finishing or destroyed, since its window is going away.
     */
    public void showLoadingDialog() {
        hideLoadingDialog();
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
        String fontType = AppPreferences.getFontType(context).replace("fonts/","");
        dialogBuilder.typeface(fontType, fontType);
        dialogBuilder.title(CommonMethods.getLocalizedString(context, R.string.app_text_wait));
        dialogBuilder.content(CommonMethods.getLocalizedString(context, R.string.app_text_loading));
        dialogBuilder.progress(true, 0);
        progressDialog = dialogBuilder.build();
        if(!isFinishing() && !isDestroyed())progressDialog.show();
    }

    //Need for file upload
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // On Lollipop and later, the array callback from onShowFileChooser is the one answered.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Uri[] results = null;

            // Returns without answering when no chooser is pending, such as after a recreation.
            if (null == uploadMessageArray)
                return;
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK && requestCode == 1) {
                if (intent == null) {
                    if (pendingFileUrl != null) {
                        results = new Uri[]{Uri.parse(pendingFileUrl)};
                    }
                } else {
                    // The chosen content Uri arrives as the intent's data string, and a single
                    // pick becomes a one-element array.
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            // A cancelled pick or another request code leaves results null. The callback is still
            // answered and cleared, so the page can open a chooser again.
            uploadMessageArray.onReceiveValue(results);
            uploadMessageArray = null;
        }else {
            if (requestCode == 1) {
                if (null == uploadMessage)
                    return;
                Uri result = intent == null || resultCode != RESULT_OK ? null
                        : intent.getData();

                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    /**
     * No menu is inflated; returning true only lets the empty menu be displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Up just finishes, which returns to the activity underneath.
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

}
