/*
 * Shows a two-tab login and sign-up screen whose success target and optional wishlist product come
 * from the launching intent, defaulting to MainActivity and an empty string. onCreate reads those
 * extras into fields before creating AccountTabsAdapter, then binds the pager to the tab strip and
 * colors the tab titles. The adapter's getItem copies those fields into each tab fragment's
 * arguments. The back key can send the user to MainActivity instead of leaving, depending on a
 * flag held by the GlobalClass application object. showTutorial runs a showcase sequence over a
 * LoginFragment's views.
 */
package com.jaldeza.prestashopgenericapp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.fragments.LoginFragment;
import com.jaldeza.prestashopgenericapp.fragments.SignUpFragment;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class LoginSignupActivity extends AppCompatActivity  {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private AccountTabsAdapter pagerAdapter;
    private LinearLayout tabLayout;

    /**
     * Set in onCreate and read by onBackPressed for the return-to-home flag.
     */
    private GlobalClass app;

    /**
     * Class name handed to both tab fragments as the success target; the ACTIVITY_NAME_KEY extra
     * replaces it when present.
     */
    private String successActivityName="com.jaldeza.prestashopgenericapp.MainActivity";
    private String addToWishlistProduct="";

    public LoginSignupActivity() {
        new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_signup);

        // Applied after setContentView here, unlike LoginActivity; onResume applies the same
        // settings again each time the screen returns.
        CommonMethods.applyDisplaySettings(LoginSignupActivity.this,
                AppPreferences.getDisplaySettings(getApplicationContext()));

        // The cast throws ClassCastException if the application object is not a GlobalClass.
        app = (GlobalClass) getApplicationContext();

        // Color.parseColor throws IllegalArgumentException if the stored theme color with its "#"
        // prefix is not a valid color string.
        findViewById(R.id.login_signup_activity_top_main_layout).setBackgroundColor(Color.parseColor("#" + AppPreferences.getThemeColor(this)));

        Bundle bundle = getIntent().getExtras();
        if (bundle!=null) {
            // containsKey is true even when the extra holds null, and then the field becomes null
            // instead of keeping its default; the same holds for the wishlist extra below.
            if (bundle.containsKey(AppConstants.ACTIVITY_NAME_KEY)) {
                successActivityName = bundle.getString(AppConstants.ACTIVITY_NAME_KEY);
            }
            if (bundle.containsKey(AppConstants.ADD_TO_WISHLIST_KEY)) {
                addToWishlistProduct = bundle.getString(AppConstants.ADD_TO_WISHLIST_KEY);
            }
        }


        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        viewPager = (ViewPager) findViewById(R.id.pager);

        CommonMethods.setupTabStrip(getApplicationContext(), tabStrip);
        CommonMethods.applyTabStripStyle(getApplicationContext(), tabStrip);

        // Setting bottom application view
        ViewGroup layout = (ViewGroup) findViewById(R.id.bottom_navigation_view_login_signup_activity);
        CommonMethods.setupBottomNavigation(this, layout, "My Account");
        CommonMethods.adjustForBottomNavigation(LoginSignupActivity.this, R.id.bottom_navigation_view_login_signup_activity, R.id.linearLayoutSliderTabs);

        // The extras must be read before this point, because getItem reads successActivityName and
        // addToWishlistProduct when it builds each fragment.
        pagerAdapter = new AccountTabsAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Converts 4 dp to whole pixels, truncated by the cast: 8 at density 2.0, 10 at 2.625.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // colorTabTitles sets the tabLayout field that the listener registered here reads, and it
        // can only find tab views after setViewPager, so these calls must keep this order.
        configureTabStrip();
        tabStrip.setViewPager(viewPager);
        colorTabTitles();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated; returning true still lets the options menu be displayed.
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


    public class AccountTabsAdapter extends FragmentPagerAdapter {

        /**
         * Two titles, so the pager has exactly two tabs, and getPageTitle only receives positions
         * 0 and 1.
         */
        private final String[] titles = {CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_login),
                CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_signup)};

        public AccountTabsAdapter(FragmentManager fragmentManager) {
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

            // Both tabs receive the success target and the wishlist product, which is passed as an
            // empty string when no extra was given; the mode string is "Login" for position 0 and
            // "Signup" for position 1.
            switch (position) {
                case 0:
                    fragment = new LoginFragment();
                    arguments = new Bundle();
                    arguments.putString("activityNameForSuccessfulLogin", successActivityName);
                    arguments.putString("addProductToWishlist",addToWishlistProduct);
                    arguments.putString("usedAsLoginOrSignUp","Login");
                    break;
                case 1:
                    fragment = new SignUpFragment();
                    arguments = new Bundle();
                    arguments.putString("activityNameForSuccessfulLogin", successActivityName);
                    arguments.putString("addProductToWishlist",addToWishlistProduct);
                    arguments.putString("usedAsLoginOrSignUp","Signup");
                    break;
                default:
                    fragment = new LoginFragment();
                    arguments = new Bundle();
                    arguments.putString("activityNameForSuccessfulLogin", successActivityName);
                    arguments.putString("addProductToWishlist",addToWishlistProduct);
                    arguments.putString("usedAsLoginOrSignUp","Login");
            }
            fragment.setArguments(arguments);
            return fragment;
        }
    }

    @Override
    public void onBackPressed() {

        // When this is the only screen in the task, go back to the main screen instead of closing
        if(app.getReturnToHomeFlag() != null && app.getReturnToHomeFlag().equalsIgnoreCase("1")){

            if (isTaskRoot()) {
                // Opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen, so
                // back leaves the user on the main screen rather than closing the task.
                Intent intent = new Intent(this,
                        com.jaldeza.prestashopgenericapp.MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonMethods.applyDisplaySettings(LoginSignupActivity.this,
                AppPreferences.getDisplaySettings(getApplicationContext()));

    }

    /**
     * Stores the strip's first child, the container of tab views, in tabLayout for the page
     * listener, and sets every title white; each child is cast to TextView.
     */
    public void colorTabTitles() {
        tabLayout = (LinearLayout) tabStrip.getChildAt(0);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            ((TextView) tabLayout.getChildAt(i)).setTextColor(Color.WHITE);
        }
    }

    public void configureTabStrip() {

        // setShouldExpand(true) stretches the tabs to share the strip's full width; below, the
        // indicator gets a height of 10 px and the white color resource, and the padding is
        // cleared.
        tabStrip.setShouldExpand(true);
        getResources().getColor(R.color.actionBarBackgroundColor);

        tabStrip.setIndicatorHeight(10);
        tabStrip.setIndicatorColor(getResources().getColor(R.color.white));
        tabStrip.setPadding(0, 0, 0, 0);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every title is set back to white on each selection, so the titles stay white
                // whichever tab is current; tabLayout must be set by colorTabTitles first.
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
     * Same showcase flow as LoginActivity, with different message texts. Views of the login tab
     * are used only when they are non-null.
     */
    public void showTutorial(LoginFragment fragment) {

        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(AppConstants.TUTORIAL_DELAY);
        // Keyed by TUTORIAL_SEQUENCE_ID, the same id LoginActivity uses, so the library treats
        // both screens' tutorials as one once-per-id sequence.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(LoginSignupActivity.this,
                AppConstants.TUTORIAL_SEQUENCE_ID);
        sequence.setConfig(config);

        if (fragment.forgotPasswordText != null) {

            sequence.addSequenceItem(fragment.forgotPasswordText,
                    CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_msg_reset_password_click),
                    CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_text_next));
        }

        if (fragment.loginButton != null) {
            final MaterialShowcaseView.Builder overlayBuilder = new MaterialShowcaseView.Builder(LoginSignupActivity.this);
            overlayBuilder.setTarget(fragment.loginButton);
            overlayBuilder.setDismissText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_text_next));
            overlayBuilder.setContentText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_login_from_here));
            overlayBuilder.withRectangleShape(true);
            sequence.addSequenceItem(overlayBuilder.build());
        }

        if (fragment.facebookLoginLayout != null) {
            final MaterialShowcaseView.Builder overlayBuilder = new MaterialShowcaseView.Builder(LoginSignupActivity.this);
            overlayBuilder.setTarget(fragment.facebookLoginLayout);
            overlayBuilder.setDismissText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_text_next));
            overlayBuilder.setContentText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_login_from_facebook_account));
            overlayBuilder.withRectangleShape(true);
            sequence.addSequenceItem(overlayBuilder.build());
        }

        if (fragment.googleLoginLayout != null) {
            final MaterialShowcaseView.Builder overlayBuilder = new MaterialShowcaseView.Builder(LoginSignupActivity.this);
            overlayBuilder.setTarget(fragment.googleLoginLayout);
            // Only the last step uses the okay text; if googleLoginLayout is null, the sequence
            // ends on a step dismissed with next.
            overlayBuilder.setDismissText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_text_okay));
            overlayBuilder.setContentText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_login_from_google_account));
            overlayBuilder.withRectangleShape(true);
            sequence.addSequenceItem(overlayBuilder.build());
        }

        sequence.start();
    }
}
