/*
 * Shown when a screen finds no connection, it styles itself from stored colours and translated
 * strings. It keeps the name passed in the ClassNameOfPreviousActivity extra. Its retry button
 * re-checks connectivity and, when the network is back and previousClassName passes its check,
 * sets the application-wide refresh flag and finishes, returning to the screen below. While still
 * offline it only shows a toast.
 */
package com.jaldeza.prestashopgenericapp;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;

public class NoInternetActivity extends Activity {

	Button retryButton;
	TextView connectionFailedText;
	TextView problemText;
	Context context;
	private GlobalClass app;
	String previousClassName = "";

	private void setRetryListener() {
		retryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (CommonMethods.isNetworkAvailable(getApplicationContext())) {
					if (previousClassName != "") {
						// The flag is stored on the shared GlobalClass object, which outlives this
						// activity, so the screen returned to can read it.
						app.setRefreshRequired(true);
						finish();
					}
				} else {
					Toast.makeText(
							context,
							CommonMethods.getTranslatedString(context, R.string.app_text_msg_no_internet_found),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Back closes this screen as usual, without the retry check.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonMethods.setAppLocale(NoInternetActivity.this, AppPreferences.getIsoCode(getApplicationContext()));
		setContentView(R.layout.activity_no_internet);
		context = getApplicationContext();
		app = (GlobalClass) context;
		// The stored colour must be hex digits without '#', for example "FFFFFF" becomes
		// "#FFFFFF". Color.parseColor throws IllegalArgumentException for anything it cannot
		// parse.
		findViewById(R.id.no_internet_activity_top_main_layout).setBackgroundColor(Color.parseColor("#" + AppPreferences.getBackgroundColor(context)));
		Bundle bundleExtras = getIntent().getExtras();
		// Without extras previousClassName stays "", and retry then does not close the screen even
		// when online.
		if (bundleExtras != null) {
			previousClassName = bundleExtras
					.getString("ClassNameOfPreviousActivity");
		}

		// action bar with menu
		ActionBar actionBar = getActionBar();
		CommonMethods.setActionBarTitle(actionBar, this, CommonMethods.getTranslatedString(context, R.string.app_text_msg_no_internet_title));
		// The home icon is hidden, so the only ways out are back or a successful retry.
		actionBar.setDisplayShowHomeEnabled(false);
		CommonMethods.styleActionBar(context, actionBar);
		retryButton = (Button) findViewById(R.id.buttonTryAgain);
		connectionFailedText = (TextView) findViewById(R.id.textViewInternetConnFailed);
		problemText = (TextView) findViewById(R.id.textViewProblem);

		connectionFailedText.setText(CommonMethods.getTranslatedString(context,
				R.string.app_text_internet_connection_failed));
		problemText.setText(CommonMethods.getTranslatedString(context, R.string.app_text_internet_connection_problem));
		retryButton.setText(CommonMethods.getTranslatedString(context, R.string.app_text_refresh));
		//setting font for Refresh Button
		CommonMethods.setButtonFont(context, retryButton);
		retryButton.setTextColor(Color.parseColor("#"+AppPreferences.getButtonTextColor(context)));
		setRetryListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the stored language whenever the screen resumes.
		CommonMethods.setAppLocale(NoInternetActivity.this, AppPreferences.getIsoCode(getApplicationContext()));
	}
}
