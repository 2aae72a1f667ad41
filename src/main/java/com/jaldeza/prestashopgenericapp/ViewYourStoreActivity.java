/*
 * Collects a store URL and a phone number and hands them back to the calling activity as result
 * extras. onCreate applies the stored language and colors, prefills both fields from the last
 * values saved in AppPreferences, and wires the two buttons. Cancel finishes without setting a
 * result. Submit runs the required check and then the URL check on the store URL field. Only when
 * both pass does it return RESULT_OK with the trimmed URL and the phone number rebuilt as
 * "+code-number", the same shape the prefill step splits apart.
 */
package com.jaldeza.prestashopgenericapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hbb20.CountryCodePicker;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;

public class ViewYourStoreActivity extends AppCompatActivity {

    /**
     * Field references are assigned in onCreate; the click listeners and validators read them, so
     * they are only valid after setContentView.
     */
    EditText storeUrlField, mobileNumberField, otpField;
    CountryCodePicker countryCodePicker;
    Button cancelButton, submitButton;

    /**
     * Set in onCreate and used by both validators to look up localized error text.
     */
    private Context context;

    /**
     * Trims before testing, so a field holding only spaces counts as empty; on failure the error
     * is shown on the field itself and false is returned.
     */
    private boolean validateRequiredField(EditText editText) {
        if (editText.getText().toString().trim().isEmpty()) {
            editText.setError(CommonMethods.getLocalizedString(context, R.string.app_text_required));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks the trimmed text with CommonMethods.isValidUrl and marks the field with a localized
     * invalid-URL error when it fails.
     */
    private boolean validateStoreUrl() {
        if (CommonMethods.isValidUrl(storeUrlField.getText().toString().trim())) {
            return true;
        } else {

            storeUrlField.setError(CommonMethods.getLocalizedString(context, R.string.app_text_invalid_url));
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //translate the content here
        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));
        setContentView(R.layout.activity_view_your_store);

        context = ViewYourStoreActivity.this;

        TextView headingTextView = (TextView) findViewById(R.id.capture_user_data_heading_tv);
        TextView storeUrlTextView = (TextView) findViewById(R.id.capture_user_data_store_url_tv);
        TextView mobileNumberTextView = (TextView) findViewById(R.id.capture_user_data_mobile_number_tv);
        TextView otpTextView = (TextView) findViewById(R.id.capture_user_data_otp_tv);
        countryCodePicker = (CountryCodePicker) findViewById(R.id.capture_user_data_country_code_picker);
        storeUrlField = (EditText) findViewById(R.id.capture_user_data_store_url_et);
        mobileNumberField = (EditText) findViewById(R.id.capture_user_data_mobile_number_et);
        otpField = (EditText) findViewById(R.id.capture_user_data_otp_et);
        cancelButton = (Button) findViewById(R.id.capture_user_data_cancel_btn);
        submitButton = (Button) findViewById(R.id.capture_user_data_submit_btn);
        ProgressBar otpSentProgressBar = (ProgressBar) findViewById(R.id.capture_user_data_sending_otp_pb);
        ImageView otpSentImageView = (ImageView) findViewById(R.id.capture_user_data_otp_sent_iv);
        TextView otpInfoTextView = (TextView) findViewById(R.id.capture_user_data_otp_info_tv);

        headingTextView.setBackgroundColor(CommonMethods.parseColorSafe(AppPreferences.getColorAccent(context)));

        headingTextView.setText(CommonMethods.getLocalizedString(context, R.string.app_text_view_your_store));

        storeUrlTextView.setTextColor(CommonMethods.parseColorSafe(AppPreferences.getColorPrimary(context)));
        mobileNumberTextView.setTextColor(CommonMethods.parseColorSafe(AppPreferences.getColorPrimary(context)));
        otpTextView.setTextColor(CommonMethods.parseColorSafe(AppPreferences.getColorPrimary(context)));

        storeUrlTextView.setText(CommonMethods.getLocalizedString(context, R.string.app_text_enter_store_url));
        mobileNumberTextView.setText(CommonMethods.getLocalizedString(context, R.string.app_text_mobile_number));
        otpTextView.setText(CommonMethods.getLocalizedString(context, R.string.app_text_enter_otp));

        //set the default value
        storeUrlField.setText(AppPreferences.getLastViewYourStoreUrl(context).trim());
        // The saved number is expected as "+countrycode-localnumber", the format submit writes.
        // For "+1-6505551234", split("-", 2) gives ["+1", "6505551234"], substring(1) yields "1",
        // and parseInt gives 1 for the picker.
        String phoneNumber = AppPreferences.getLastViewYourStoreMobileNumber(context).trim();
        String[] phoneParts = phoneNumber.split("-", 2);
        // With no dash, phoneParts[1] throws after the country is set; with an empty string,
        // substring(1) throws first. Either way the catch swallows it and the mobile field stays
        // empty.
        try {
            countryCodePicker.setCountryForPhoneCode(Integer.parseInt(phoneParts[0].substring(1)));
            mobileNumberField.setText(phoneParts[1]);
        } catch (Exception e) {
        }

        //set the hint message
        storeUrlField.setHint("e.g. https://www.yourstore.example/");
        mobileNumberField.setHint("e.g. 6505551234");
        otpField.setHint("- - - - - -");

        cancelButton.setText(CommonMethods.getLocalizedString(context, R.string.app_text_cancel));
        submitButton.setText(CommonMethods.getLocalizedString(context, R.string.app_text_submit));

        //change background color of the button
        submitButton.setBackgroundColor(CommonMethods.parseColorSafe(AppPreferences.getColorAccent(context)));

        //apply the click animation on button
        CommonMethods.applyShadowAnimation(cancelButton);
        CommonMethods.applyShadowAnimation(submitButton);

        //set the on-click listeners for the buttons
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The nested checks run in order, so the URL check and its error only happen once
                // the field is non-empty. The mobile number is not checked, so an empty one yields
                // just the code and a dash, for example "+91-".
                if (validateRequiredField(storeUrlField)) {
                    if (validateStoreUrl()) {
                        String actualMobileNumber = countryCodePicker.getSelectedCountryCodeWithPlus() + "-" + mobileNumberField.getText().toString().trim();
                        Intent data = new Intent();
                        data.putExtra("capture_user_data_store_url_key", storeUrlField.getText().toString().trim());
                        data.putExtra("capture_user_data_mobile_number_key", actualMobileNumber);
                        // The caller reads these two extras under the keys
                        // capture_user_data_store_url_key and capture_user_data_mobile_number_key.
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                }
            }
        });
    }
}
