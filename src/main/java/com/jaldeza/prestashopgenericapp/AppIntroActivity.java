/*
 * Shows a seven-slide introduction with the AppIntro2 library. Each slide is built from a
 * localized title and description, a drawable and a background colour. The first-run preference is
 * set to false as soon as the activity is created, so it reads false even if the user leaves
 * before the last slide. Skip and Done both let the library do its own handling and then close the
 * activity.
 */
package com.jaldeza.prestashopgenericapp;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro2;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;

public class AppIntroActivity extends AppIntro2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is set after super.onCreate but before any getString call, so the slide text
        // comes out in the stored language.
        CommonMethods.setAppLocale(AppIntroActivity.this, AppPreferences.getLanguageCode(getApplicationContext()));
        // fragment to add a slide
        addSlide(AppIntroFragment.newInstance(
                getString(R.string.welcome_text_app_name), getString(R.string.intro_dive_into_features),
                R.drawable.ps_logo, ContextCompat.getColor(getApplicationContext(), R.color.intro_welcome_color)));
        addSlide(AppIntroFragment.newInstance(getString(R.string.intro_multi_language_currency_support),
                getString(R.string.intro_multi_language_currency_description), R.drawable.language_no_text,
                ContextCompat.getColor(getApplicationContext(), R.color.intro_language_color)));
        addSlide(AppIntroFragment.newInstance(getString(R.string.intro_support_for_all_product_type),
                getString(R.string.intro_product_types), R.drawable.product_no_text,
                ContextCompat.getColor(getApplicationContext(), R.color.intro_product_color)));
        addSlide(AppIntroFragment.newInstance(getString(R.string.intro_social_login),
                getString(R.string.intro_social_login_description), R.drawable.social_no_text,
                ContextCompat.getColor(getApplicationContext(), R.color.intro_social_color)));
        addSlide(AppIntroFragment.newInstance(getString(R.string.intro_payment_shipping_methods),
                getString(R.string.intro_payment_description), R.drawable.payment_no_text,
                ContextCompat.getColor(getApplicationContext(), R.color.intro_payment_color)));
        addSlide(AppIntroFragment.newInstance(getString(R.string.intro_push_notifications),
                getString(R.string.intro_notification_description), R.drawable.notification_no_text,
                ContextCompat.getColor(getApplicationContext(), R.color.intro_notification_color)));
        addSlide(AppIntroFragment.newInstance(getString(R.string.intro_live_chat_option),
                getString(R.string.intro_chat_description), R.drawable.chat_no_text,
                ContextCompat.getColor(getApplicationContext(), R.color.intro_chat_color)));

        //Mark the first run as false
        AppPreferences.setAppFirstRun(getApplicationContext(), false);

        // show or hide the skip button
        showSkipButton(true);

        // turn on or off the progress button
        setProgressButtonEnabled(true);

        // enable or disable the system UI like status and action bar
        showStatusBar(false);

        // depth animation when changing slides
        setDepthAnimation();
    }

    /**
     * super runs first so the library finishes its own skip handling before finish() closes the
     * screen.
     */
    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        finish();
    }

    /**
     * Same order as skip: the library handles Done first, then the activity closes.
     */
    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        finish();
    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }

    /**
     * Applied again on each resume so the chosen language still holds after returning from other
     * screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));
    }
}
