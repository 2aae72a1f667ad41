/*
 * Shows a tabbed screen for logging in, signing up and, when the stored guest-checkout flag is
 * "1", continuing as a guest. Every tab fragment is given ShippingAddressActivity as its success
 * target. onCreate applies display settings, inflates the layout and styles the tab strip and
 * bottom navigation, then picks one of two pager adapters and wires it to the ViewPager and tab
 * strip. configureTabStrip, setViewPager and colorTabTitles must run in that order: the listener
 * set first reads the tabLayout field that colorTabTitles fills. showTutorial is public and runs a
 * showcase sequence over views held by a LoginFragment.
 */
package com.jaldeza.prestashopgenericapp;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.fragments.GuestLoginFragment;
import com.jaldeza.prestashopgenericapp.fragments.LoginFragment;
import com.jaldeza.prestashopgenericapp.fragments.SignUpFragment;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class LoginActivity extends AppCompatActivity
{
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private LinearLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Display settings are applied before setContentView here, so they are in place when the
        // layout is inflated; onResume repeats the call each time the screen returns to the
        // foreground.
        CommonMethods.applyDisplaySettings(LoginActivity.this,
                AppPreferences.getDisplaySettings(getApplicationContext()));

        setContentView(R.layout.activity_login);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        viewPager=((ViewPager)findViewById(R.id.pager));

        CommonMethods.setupTabStrip(getApplicationContext(), tabStrip);
        CommonMethods.applyTabStripStyle(getApplicationContext(), tabStrip);
        // The stored theme color gets a "#" prefix and is parsed; Color.parseColor throws
        // IllegalArgumentException if the result is not a valid color string, for example "#12345"
        // with five digits, and that would abort onCreate.
        findViewById(R.id.login_activity_top_main_layout).setBackgroundColor(Color.parseColor("#" + AppPreferences.getThemeColor(this)));

        // Setting bottom application view
        ViewGroup layout = (ViewGroup) findViewById(R.id.bottom_navigation_view_login_activity);
        CommonMethods.setupBottomNavigation(this, layout, "Others");
        CommonMethods.adjustForBottomNavigation(LoginActivity.this, R.id.bottom_navigation_view_login_activity, R.id.linearLayoutSliderTabs);

        FragmentPagerAdapter pagerAdapter;

        // The guest tab is only offered when the stored flag is "1"
        if (AppPreferences.getGuestCheckoutStatus(getApplicationContext()) != null &&
                AppPreferences.getGuestCheckoutStatus(getApplicationContext()).equalsIgnoreCase("1")) {
            // The flag is checked for null before equalsIgnoreCase, so a flag that was never
            // stored selects the two-tab adapter instead of throwing.
            pagerAdapter = new LoginSignupGuestTabsAdapter(getSupportFragmentManager());
        } else {
            pagerAdapter = new LoginSignupTabsAdapter(getSupportFragmentManager());
        }

        viewPager.setAdapter(pagerAdapter);

        // Converts 4 dp to whole pixels for the gap between pages; at density 1.5 this gives 6.0,
        // and at 2.625 it gives 10.5, which the int cast truncates to 10.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // The listener installed here uses tabLayout, which colorTabTitles sets only after
        // setViewPager has created the tab views, so these three calls must keep this order.
        configureTabStrip();
        tabStrip.setViewPager(viewPager);
        colorTabTitles();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated; returning true still tells the framework the options menu may be
        // displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Two-tab adapter used when guest checkout is off: position 0 is login and position 1 is
     * sign-up.
     */
    public class LoginSignupTabsAdapter extends FragmentPagerAdapter {

        /**
         * Built when the adapter is constructed, using the outer activity's context; its length is
         * the tab count, so getPageTitle is only asked for positions 0 and 1.
         */
        private final String[] titles = {CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_login),
                CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_signup)};

        public LoginSignupTabsAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it holds no fragment for that position,
            // so each call creates a fresh fragment. Each one gets ShippingAddressActivity as the
            // success target and a mode string of "Login" or "Signup".
            Fragment fragment = null;
            Bundle arguments = null;
            switch (position) {
                case 0:
                    fragment = new LoginFragment();
                    arguments = new Bundle();
                    arguments.putString("activityNameForSuccessfulLogin", "com.jaldeza.prestashopgenericapp.ShippingAddressActivity");
                    arguments.putString("usedAsLoginOrSignUp", "Login");
                    break;
                case 1:
                    fragment = new SignUpFragment();
                    arguments = new Bundle();
                    arguments.putString("activityNameForSuccessfulLogin", "com.jaldeza.prestashopgenericapp.ShippingAddressActivity");
                    arguments.putString("usedAsLoginOrSignUp", "Signup");
                    break;
                default:
                    fragment = new LoginFragment();
                    arguments = new Bundle();
                    arguments.putString("activityNameForSuccessfulLogin", "com.jaldeza.prestashopgenericapp.ShippingAddressActivity");
                    arguments.putString("usedAsLoginOrSignUp", "Login");
            }
            fragment.setArguments(arguments);
            return fragment;
        }
    }

    /**
     * Three-tab adapter used when guest checkout is enabled: login, sign-up, then the guest
     * fragment at position 2.
     */
    public class LoginSignupGuestTabsAdapter extends FragmentPagerAdapter {

        private final String[] titles = {CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_login),
                CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_signup),
                CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_continue_guest)};

        public LoginSignupGuestTabsAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle arguments = null;
            switch (position) {
                case 0:
                    fragment = new LoginFragment();
                    arguments = new Bundle();
                    arguments.putString("activityNameForSuccessfulLogin", "com.jaldeza.prestashopgenericapp.ShippingAddressActivity");
                    arguments.putString("usedAsLoginOrSignUp", "Login");
                    break;
                case 1:
                    fragment = new SignUpFragment();
                    arguments = new Bundle();
                    arguments.putString("activityNameForSuccessfulLogin", "com.jaldeza.prestashopgenericapp.ShippingAddressActivity");
                    arguments.putString("usedAsLoginOrSignUp", "Signup");
                    break;
                case 2:
                    // The guest tab gets only the success target; no usedAsLoginOrSignUp value is
                    // put in its arguments.
                    fragment = new GuestLoginFragment();
                    arguments = new Bundle();
                    arguments.putString("activityNameForSuccessfulLogin", "com.jaldeza.prestashopgenericapp.ShippingAddressActivity");
                    break;
                default:
                    fragment = new LoginFragment();
                    arguments = new Bundle();
                    arguments.putString("activityNameForSuccessfulLogin", "com.jaldeza.prestashopgenericapp.ShippingAddressActivity");
                    arguments.putString("usedAsLoginOrSignUp", "Login");
            }
            fragment.setArguments(arguments);
            return fragment;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonMethods.applyDisplaySettings(LoginActivity.this,
                AppPreferences.getDisplaySettings(getApplicationContext()));
    }

    /**
     * Takes the strip's first child, the container holding one view per tab, and stores it in
     * tabLayout for the page listener before turning every title white. Each child is cast to
     * TextView, so a tab of another view type would throw ClassCastException.
     */
    public void colorTabTitles() {
        tabLayout = (LinearLayout) tabStrip.getChildAt(0);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            ((TextView) tabLayout.getChildAt(i)).setTextColor(Color.WHITE);
        }
    }

    /**
     * The 10 px white indicator and 5 px side padding are set here; the page listener is
     * registered on the strip so it receives the pager's page events once setViewPager runs.
     */
    public void configureTabStrip() {

        tabStrip.setIndicatorHeight(10);
        tabStrip.setIndicatorColor(Color.WHITE);
        tabStrip.setPadding(5, 0, 5, 0);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every title is set back to white on each page selection, so the titles stay
                // white whichever tab is current; tabLayout must already be set by colorTabTitles
                // by then.
                for (int j = 0; j < tabLayout.getChildCount(); j++) {
                    ((TextView) tabLayout.getChildAt(j)).setTextColor(Color.WHITE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The fragment's views must already exist when this is called; any view that is still null has
     * its step skipped.
     */
    public void showTutorial(LoginFragment fragment) {

        ShowcaseConfig config = new ShowcaseConfig();
        // The delay set on this config applies to each step of the sequence.
        config.setDelay(AppConstants.TUTORIAL_DELAY);

        // The sequence is keyed by TUTORIAL_SEQUENCE_ID, which the library uses to show a sequence
        // once per id.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(LoginActivity.this,
                AppConstants.TUTORIAL_SEQUENCE_ID);
        sequence.setConfig(config);

        // Each step is added only when the login tab's view exists.
        if (fragment.forgotPasswordText != null) {
            // Steps appear in the order they are added: forgot password, login button, Facebook,
            // then Google.
            sequence.addSequenceItem(fragment.forgotPasswordText,
                    CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_msg_reset_password),
                    CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_text_next));
        }

        if (fragment.loginButton != null) {
            final MaterialShowcaseView.Builder overlayBuilderLeft = new MaterialShowcaseView.Builder(LoginActivity.this);
            overlayBuilderLeft.setTarget(fragment.loginButton);
            overlayBuilderLeft.setDismissText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_text_next));
            overlayBuilderLeft.setContentText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_msg_login));
            overlayBuilderLeft.withRectangleShape(true);
            sequence.addSequenceItem(overlayBuilderLeft.build());
        }

        if (fragment.facebookLoginLayout != null) {
            final MaterialShowcaseView.Builder overlayBuilderLeft = new MaterialShowcaseView.Builder(LoginActivity.this);
            overlayBuilderLeft.setTarget(fragment.facebookLoginLayout);
            overlayBuilderLeft.setDismissText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_text_next));
            overlayBuilderLeft.setContentText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_msg_login_fb));
            overlayBuilderLeft.withRectangleShape(true);
            sequence.addSequenceItem(overlayBuilderLeft.build());
        }

        if (fragment.googleLoginLayout != null) {
            final MaterialShowcaseView.Builder overlayBuilderLeft = new MaterialShowcaseView.Builder(LoginActivity.this);
            overlayBuilderLeft.setTarget(fragment.googleLoginLayout);
            // Only the Google step is dismissed with the okay text; if googleLoginLayout is null,
            // the sequence ends on a step whose button still says next.
            overlayBuilderLeft.setDismissText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_text_okay));
            overlayBuilderLeft.setContentText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_msg_login_google));
            overlayBuilderLeft.withRectangleShape(true);
            sequence.addSequenceItem(overlayBuilderLeft.build());
        }

        sequence.start();
    }

}
