/*
 * Builds the app's navigation drawer and its profile header, and dispatches drawer clicks to the
 * store's screens. The host first inflates the fragment through onCreateView, which sets context,
 * app and the views, and then calls bindHome with the Home model. bindHome stores the marketplace
 * flags and appends the fixed entries and the product categories to the shared menuItems list,
 * then calls setupNavigation. setupNavigation appends the contact, CMS, store, language, currency,
 * login/logout and share-log entries and binds the list to a MenuAdapter2. Clicks come back as
 * positions in that same list through onIndexChanged, while onStart fills the header from
 * whichever login method GlobalClass reports.
 */
package com.jaldeza.prestashopgenericapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.squareup.picasso.Picasso;
import com.jaldeza.prestashopgenericapp.AboutUsActivity;
import com.jaldeza.prestashopgenericapp.CategoryProductsActivity;
import com.jaldeza.prestashopgenericapp.LoginSignupActivity;
import com.jaldeza.prestashopgenericapp.MainActivity;
import com.jaldeza.prestashopgenericapp.OrderHistoryActivity;
import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.SellerAdminActivity;
import com.jaldeza.prestashopgenericapp.SellersListActivity;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.classes.ProfileHeader;
import com.jaldeza.prestashopgenericapp.classes.RoundedCornersTransformation;
import com.jaldeza.prestashopgenericapp.customs.EmptyExpandableAdapter;
import com.jaldeza.prestashopgenericapp.customs.MenuAdapter2;
import com.jaldeza.prestashopgenericapp.callbacks.OnMenuItemClickListener;
import com.jaldeza.prestashopgenericapp.models.home.Cms_links;
import com.jaldeza.prestashopgenericapp.models.home.Currency;
import com.jaldeza.prestashopgenericapp.models.home.Home;
import com.jaldeza.prestashopgenericapp.models.home.Lang_list;
import com.jaldeza.prestashopgenericapp.models.home.Menu_Categories;
import com.jaldeza.prestashopgenericapp.models.home.Menu_Category_Item;
import com.jaldeza.prestashopgenericapp.models.home.Second_children;
import com.jaldeza.prestashopgenericapp.models.splash.StoreItem;

import java.util.ArrayList;
import java.util.List;


/**
 * Acts as the Google API client's connection-failure listener, which enableAutoManage in onStart
 * needs, and as the click listener that MenuAdapter2 reports positions to.
 */
public class DrawerFragment extends Fragment implements GoogleApiClient.OnConnectionFailedListener, OnMenuItemClickListener {

    private ImageView profileImage;
    private TextView userNameView;
    private LinearLayout upperSection;
    private RecyclerView recyclerView;
    // Google related
    private GoogleApiClient googleApiClient;
    private EmptyExpandableAdapter navAdapter;
    /**
     * Application context, set in onCreateView. It is also cast to GlobalClass, so app and context
     * are the same object.
     */
    private Context context;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Its label is switched between the localized login and logout text in onStart, depending on
     * the session.
     */
    private ProfileHeader profileHeader;
    private GlobalClass app;
    /**
     * Assigned in setupNavigation and matched against clicked names in onIndexChanged. Until then
     * it is null, and equalsIgnoreCase(null) simply returns false.
     */
    private String shareLogLabel;
    /**
     * Assigned in bindHome before the home entry is added, so that onIndexChanged can recognise
     * that entry by its name.
     */
    private String homeLabel;
    private MenuAdapter2 menuAdapter;
    /**
     * Only the exact value "1", in any case, makes setupNavigation add the contact entry. The
     * empty defaults keep it hidden until bindHome has seen the field.
     */
    private String contactUsAvailable = "";
    private String contactUsLink = "";
    /**
     * Flat list shared by reference with MenuAdapter2. Append order is display order, and click
     * positions index straight into it. Nothing in this class clears it, so every bindHome call
     * appends another full set of entries.
     */
    private ArrayList<Menu_Category_Item> menuItems = new ArrayList<Menu_Category_Item>();

    /**
     * Finishes the host activity and relaunches it with its own intent, so that the drawer is
     * rebuilt under the new login state.
     */
    private void restartActivity () {
        getActivity().finish();
        startActivity(getActivity().getIntent());
    }

    /**
     * Wraps the store's currencies in one group entry whose children carry the currency id as id
     * and the ISO code as code. Both the group and the children use type "currency", and the
     * group's id and code are empty.
     */
    private void addCurrencyItems(ArrayList<Currency> currencies) {
        Menu_Category_Item mItem;
        ArrayList<Menu_Category_Item> secCategory = new ArrayList<Menu_Category_Item>();
        for (Currency item : currencies) {

            mItem = new Menu_Category_Item();
            mItem.setId(item.getId_currency());
            mItem.setCode(item.getCurrency_code());
            mItem.setName(item.getName());
            mItem.setType("currency");

            secCategory.add(mItem);
        }
        mItem = new Menu_Category_Item();
        mItem.setId("");
        mItem.setName(CommonMethods.getLocalizedString(this.context, R.string.app_text_currency));
        mItem.setType("currency");
        mItem.setCode("");
        mItem.setmSecondLevelCategory(secCategory);
        this.menuItems.add(mItem);
    }

    // Adds the language options
    private void addLanguageItems(Lang_list[] lang_list) {
        // Children use the ISO code as their id and set no code, unlike the currency children.
        // With two languages the group holds exactly two children.
        Menu_Category_Item mItem;
        ArrayList<Menu_Category_Item> secCategory = new ArrayList<Menu_Category_Item>();
        for (Lang_list item : lang_list) {

            mItem = new Menu_Category_Item();
            mItem.setId(item.getIso_code());
            mItem.setName(item.getName());
            mItem.setType("lang");

            secCategory.add(mItem);
        }
        mItem = new Menu_Category_Item();
        mItem.setId("");
        mItem.setName(CommonMethods.getLocalizedString(this.context, R.string.app_text_languages));
        mItem.setType("lang");
        mItem.setmSecondLevelCategory(secCategory);
        this.menuItems.add(mItem);

    }
    // Adds the store links
    private void addStoreItems() {
        // Builds the store-selector group from the stores configured in the app. The store URL is
        // used as both id and code of each child.
        Menu_Category_Item mItem;
        ArrayList<Menu_Category_Item> secCategory = new ArrayList<Menu_Category_Item>();
        List<StoreItem> storeList = CommonMethods.getStoreItems(this.context);
        for (StoreItem item : storeList) {
            mItem = new Menu_Category_Item();
            mItem.setId(item.getStoreURL());
            mItem.setCode(item.getStoreURL());
            mItem.setName(item.getStoreName());
            mItem.setType("store");
            secCategory.add(mItem);
        }
        mItem = new Menu_Category_Item();
        mItem.setId("");
        mItem.setName(CommonMethods.getLocalizedString(this.context, R.string.app_text_select_store));
        mItem.setType("store");
        mItem.setCode("");
        mItem.setmSecondLevelCategory(secCategory);
        this.menuItems.add(mItem);
    }
    // Handles the Login and Logout menu entries
    private void handleAccountAction(String value) {
        if (value.equalsIgnoreCase(CommonMethods.getLocalizedString(this.context, R.string.app_text_login))) {
            Intent intent = new Intent(this.context, LoginSignupActivity.class);
            startActivity(intent);
        }

        if (value.equalsIgnoreCase(CommonMethods.getLocalizedString(this.context, R.string.app_text_logout))) {
            if (this.app.isUserLoggedIn() && this.app.isGoogleLogin()) {
                // Google sign-out is asynchronous, so the flags are cleared and the activity
                // restarted only inside the callback. clearUserSession below therefore runs before
                // this callback does.
                Auth.GoogleSignInApi.signOut (this.googleApiClient).setResultCallback (new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        AppPreferences.setLoggedIn (DrawerFragment.this.context, false);
                        AppPreferences.setGoogleLoggedIn (DrawerFragment.this.context, false);
                        DrawerFragment.this.app.setGoogleEmail ("");
                        DrawerFragment.this.app.setGoogleDisplayName ("");
                        DrawerFragment.this.app.setGoogleLogin (false);
                        DrawerFragment.this.app.setUserLoggedIn (false);
                        Toast.makeText (DrawerFragment.this.context, CommonMethods.getLocalizedString (DrawerFragment.this.context, R.string.app_text_msg_logout), Toast.LENGTH_SHORT).show();
                        // The toast above uses the application context, so it is not tied to the
                        // activity that restartActivity finishes.
                        restartActivity();
                    }
                });
            }

            // The Facebook and email logouts run synchronously. The restart comes before the
            // toast, which still shows because it uses the application context.
            if (this.app.isUserLoggedIn() && this.app.isFacebookLogin()) {
                LoginManager.getInstance ().logOut ();
                AppPreferences.setLoggedIn (this.context, false);
                AppPreferences.setFacebookLoggedIn (this.context, false);
                this.app.setFacebookLogin (false);
                this.app.setUserLoggedIn (false);
                restartActivity();
                Toast.makeText (this.context, CommonMethods.getLocalizedString (this.context, R.string.app_text_msg_logout), Toast.LENGTH_SHORT).show();
            }

            if (this.app.isUserLoggedIn() && this.app.isEmailLogin()) {
                AppPreferences.setLoggedIn (this.context, false);
                AppPreferences.setEmailLoggedIn (this.context, false);
                this.app.setEmailLogin (false);
                this.app.setUserLoggedIn (false);
                restartActivity();
                Toast.makeText (this.context, CommonMethods.getLocalizedString (this.context, R.string.app_text_msg_logout), Toast.LENGTH_SHORT).show();
            }
            // Runs for every logout click, whichever login flags were set, and even when none
            // were.
            CommonMethods.clearUserSession(this.context, this.app, true);
        }

    }

    // Handles the Google sign-in result
    private void handleSignInResult(GoogleSignInResult result) {
        // A failed silent sign-in leaves the stored Google name, email and photo unchanged. The
        // photo URL is only overwritten when the account has one.
        if (result.isSuccess()) {
            // Signed in successfully, store the account details.
            GoogleSignInAccount acct = result.getSignInAccount();
            this.app.setGoogleDisplayName(acct.getDisplayName());
            this.app.setGoogleEmail(acct.getEmail());
            if (acct.getPhotoUrl() != null) {
                this.app.setProfileImageUrl(acct.getPhotoUrl().toString());
            }
        }
    }


    // Populates the navigation list items
    private void setupNavigation(Home home) {
        // Continues the list that bindHome started, in this order: contact, CMS pages, store
        // selector, languages, currencies, login or logout, share log. After that it sizes the
        // header and binds the adapter. Any exception is passed to handleException, and the
        // entries already appended stay in the list.
        try {
            if (contactUsAvailable.equalsIgnoreCase("1")) {
                addMenuItem(CommonMethods.getLocalizedString(this.context, R.string.app_text_contact));
            }
            // Each CMS page becomes a top-level entry of type "cms", with the page link as its id,
            // which onIndexChanged opens as a page URL.
            Cms_links[] cms_links = home.getCms_links ();
            if (cms_links != null && cms_links.length > 0) {
                Menu_Category_Item mItem;
                for (Cms_links tmpItem : cms_links) {
                    mItem = new Menu_Category_Item ();
                    mItem.setId (tmpItem.getLink ());
                    mItem.setName (tmpItem.getName ());
                    mItem.setType ("cms");
                    mItem.setCode("");
                    this.menuItems.add (mItem);
                }
            }
            // The store selector appears only when the saved store URL matches one of the
            // configured stores, compared without regard to case. If it matches none, the selector
            // is skipped.
            String curStoreUrl = AppPreferences.getStoreUrl(this.context);
            boolean addStore = false;
            List<StoreItem> storeList = CommonMethods.getStoreItems(this.context);
            for (StoreItem item :storeList) {
                if (item.getStoreURL().equalsIgnoreCase(curStoreUrl)) {
                    addStore = true;
                    break;
                }
            }
            if (addStore) {
                addStoreItems();
            }
            // With at least one language, the default is saved only when no language is stored
            // yet, and the selector appears only with two or more. For example, one language gives
            // no menu group, but an empty preference is filled. With no languages, the default is
            // written every time.
            if (home.getLanguages ().getLang_list ().length > 0) {
                if (!home.getLanguages ().getDefault_lang ().isEmpty ()) {
                    String curlang = AppPreferences.getLanguage (this.context);
                    if (curlang == null || curlang.isEmpty ()) {
                        AppPreferences.setLanguage (this.context, home.getLanguages ().getDefault_lang().trim ());
                    }
                }
                if (home.getLanguages ().getLang_list ().length > 1) {
                    this.addLanguageItems (home.getLanguages ().getLang_list ());
                }
            } else {
                AppPreferences.setLanguage (this.context, home.getLanguages ().getDefault_lang().trim ());
            }

            // Currencies follow the same rule as languages, applied separately to the id and the
            // code. The currency group appears only with two or more currencies, and an empty list
            // always overwrites the stored id and code with the defaults.
            if (home.getCurrencies ().getCurrencies ().size() > 0) {
                if (!home.getCurrencies ().getDefaultCurrencyId ().isEmpty ()) {
                    String curCurId = AppPreferences.getCurrencyId (this.context);
                    if (curCurId == null || curCurId.isEmpty ()) {
                        AppPreferences.setCurrencyId (this.context, home.getCurrencies ().getDefaultCurrencyId().trim ());
                    }
                }
                if (!home.getCurrencies ().getDefaultCurrencyCode ().isEmpty ()) {
                    String curCurCode = AppPreferences.getCurrencyCode (this.context);
                    if (curCurCode == null || curCurCode.isEmpty ()) {
                        AppPreferences.setCurrencyCode (this.context, home.getCurrencies ().getDefaultCurrencyCode().trim ());
                    }
                }
                if (home.getCurrencies ().getCurrencies ().size () > 1) {
                    this.addCurrencyItems (home.getCurrencies ().getCurrencies ());
                }
            } else {
                AppPreferences.setCurrencyId (this.context, home.getCurrencies ().getDefaultCurrencyId().trim ());
                AppPreferences.setCurrencyCode (this.context, home.getCurrencies ().getDefaultCurrencyCode().trim ());
            }

            // Must be set before the share-log entry is added, because addMenuItem and
            // onIndexChanged both rely on the label text.
            this.shareLogLabel = CommonMethods.getLocalizedString(this.context, R.string.app_text_share_log);

            // Login / Logout
            if (this.app.isUserLoggedIn()){
                // The entry's text decides the action: onIndexChanged sends both the login and the
                // logout labels to handleAccountAction.
                this.addMenuItem(CommonMethods.getLocalizedString(this.context, R.string.app_text_logout));
            } else {
                this.addMenuItem(CommonMethods.getLocalizedString(this.context, R.string.app_text_login));
            }

            // Shared Log
            if (AppPreferences.isShareLogEnabled(this.context)) {
                // The entry is added only when the share-log preference is on.
                this.addMenuItem (shareLogLabel);
            }

            // The header height comes from the screen width: for example, 1080 px divided by 2.2
            // gives 490.9, which is truncated to 490 px.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            double d = (double) width / 2.2;
            int tmpHeight = (int) d;
            try {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tmpHeight);
                upperSection.setLayoutParams(layoutParams);
                // Navigation Related
                LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
                layoutManager.setItemPrefetchEnabled(true);
                layoutManager.setInitialPrefetchItemCount(10);
                this.recyclerView.setLayoutManager(layoutManager);
                this.recyclerView.setNestedScrollingEnabled(false);
                // The adapter gets the same menuItems list, so the positions it reports match this
                // class's indices.
                this.menuAdapter = new MenuAdapter2(this.menuItems, getActivity());
                this.menuAdapter.setClickListener(this);
                this.recyclerView.setAdapter(this.menuAdapter);
                this.recyclerView.setHasFixedSize(true);
                // The cache holds every entry plus ten, for example 30 views for 20 entries, so
                // scrolling the drawer does not rebind entries.
                this.recyclerView.setItemViewCacheSize(this.menuItems.size() + 10);
                this.recyclerView.setDrawingCacheEnabled(true);
                this.recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                // Redraws the list from menuItems after the adapter has been attached.
                this.menuAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                CommonMethods.handleException(getActivity(), ex);
            }
        } catch (Exception ex) {
            CommonMethods.handleException(getActivity(), ex);
        }

    }

    /**
     * Must be called by the host, because it sets drawerLayout, which toggleDrawer, closeDrawer
     * and onIndexChanged all use. The open and close descriptions share one string resource.
     */
    public void setupDrawerToggle(final DrawerLayout drawerLayout, final Toolbar toolbar) {
        this.drawerLayout = drawerLayout;

        this.drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.app_intro_done_button, R.string.app_intro_done_button) {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Lets the host rebuild its options menu each time the drawer finishes closing or
                // opening.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getActivity().invalidateOptionsMenu();
            }
        };

        this.drawerToggle.setHomeAsUpIndicator (R.drawable.ic_drawer);
        this.drawerToggle.setDrawerIndicatorEnabled (true);

        // A click anywhere on the toolbar, not only on the indicator, opens or closes the drawer.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDrawer ();
            }
        });

        // Registering the toggle as a listener is what drives the indicator animation and the open
        // and close callbacks above.
        drawerLayout.addDrawerListener (this.drawerToggle);
        // syncState is posted so that it runs after layout, once the drawer's restored open state
        // is known.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState ();
            }
        });
    }

    // Shares the app log
    public void shareApp () {
        // Despite the method name, this emails the app log through CommonMethods.
        CommonMethods.sendLogByEmail (this.context, getActivity());
    }

    // Opens / Closes the drawer when the toolbar is clicked
    public void toggleDrawer(){
        // Does nothing until setupDrawerToggle has supplied the layout.
        if (drawerLayout != null){
            if(drawerLayout.isDrawerOpen(Gravity.START)){
                drawerLayout.closeDrawer (Gravity.START);
            }else{
                drawerLayout.openDrawer(Gravity.START);

            }
        }
    }

    /**
     * Looks up the clicked entry by position. Name checks come first: login or logout, then home
     * (skipped when the entry is a CMS page or a category), share log, account, sellers, seller
     * dashboard and contact. After those come the type checks, cms and category. Entries of type
     * currency, lang or store match none of these, so here they only close the drawer.
     */
    @Override
    public void onIndexChanged(int clickedItemIndex) {
        String value = this.menuItems.get(clickedItemIndex).getId ();
        String alias = this.menuItems.get(clickedItemIndex).getName ();
        String type = this.menuItems.get(clickedItemIndex).getType ();
        String itemText = this.menuItems.get(clickedItemIndex).getName ();
        // The names of login and logout entries are compared, not their types, so any entry whose
        // name equals one of these localized labels triggers the account action.
        if (itemText.equalsIgnoreCase (CommonMethods.getLocalizedString (this.context, R.string.app_text_login)) ||
                itemText.equalsIgnoreCase(CommonMethods.getLocalizedString(this.context, R.string.app_text_logout))) {
            this.handleAccountAction(this.menuItems.get(clickedItemIndex).getName());
        } else {
            // The type guard makes a CMS page or category that shares the home label open its own
            // page instead of restarting MainActivity.
            if (itemText.equalsIgnoreCase (this.homeLabel) && !type.equalsIgnoreCase ("cms") && !type.equalsIgnoreCase ("category")) {
                Intent intent = new Intent (this.context, MainActivity.class);
                // The current activity is finished before MainActivity starts, so going home does
                // not stack a second copy of the screen.
                getActivity ().finish ();
                startActivity (intent);
            } else if (itemText.equalsIgnoreCase (this.shareLogLabel)) {
                shareApp ();
            } else if (itemText.equalsIgnoreCase (CommonMethods.getLocalizedString (this.context, R.string.app_text_account))) {
                Intent intent = new Intent (this.context, OrderHistoryActivity.class);
                startActivity (intent);
            } else if (itemText.equalsIgnoreCase (CommonMethods.getLocalizedString (this.context, R.string.app_text_sellers))) {
                Intent intent = new Intent (this.context, SellersListActivity.class);
                startActivity (intent);
            } else if (itemText.equalsIgnoreCase (CommonMethods.getLocalizedString (this.context, R.string.app_text_seller_dashboard))) {
                Intent intent = new Intent (this.context, SellerAdminActivity.class);
                startActivity (intent);
            } else if (itemText.equalsIgnoreCase (CommonMethods.getLocalizedString (this.context, R.string.app_text_contact))) {
                Intent intent = new Intent (this.context, AboutUsActivity.class);
                Bundle b = new Bundle ();
                b.putString (AppConstants.KEY_PAGE_TITLE, CommonMethods.getLocalizedString (this.context, R.string.app_text_contact));
                b.putString (AppConstants.KEY_PAGE_URL, this.contactUsLink);
                intent.putExtras (b);
                startActivity (intent);
                // -- CMS Links
            } else if (type.equalsIgnoreCase ("cms")) {
                // A CMS entry carries its link in id and its title in name, and both are passed to
                // AboutUsActivity.
                Intent intent = new Intent (this.context, AboutUsActivity.class);
                Bundle b = new Bundle ();
                b.putString (AppConstants.KEY_PAGE_TITLE, alias);
                b.putString (AppConstants.KEY_PAGE_URL, value);
                intent.putExtras (b);
                startActivity (intent);

            } else if (type.equalsIgnoreCase ("category")) {
                // A category entry passes its id and name. Sub-entries built in bindHome have an
                // empty type, so they do not reach this branch.
                Intent intent = new Intent (this.context, CategoryProductsActivity.class);
                Bundle root = new Bundle ();
                root.putString (AppConstants.KEY_CATEGORY_ID, value);
                root.putString (AppConstants.KEY_CATEGORY_NAME, alias);
                intent.putExtras (root);
                startActivity (intent);
            }
        }


        // Closes the drawer after every click except one on an entry whose name is the localized
        // category label. drawerLayout comes from setupDrawerToggle.
        if (!itemText.equalsIgnoreCase (CommonMethods.getLocalizedString (context, R.string.app_text_category))) {
            drawerLayout.closeDrawers ();
        }
    }

    /**
     * Inflates the drawer layout and caches the views that setupNavigation and onStart fill.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_drawer, container, false);
        // The application context is kept rather than the activity, and the next cast requires the
        // application class to be GlobalClass.
        this.context = getActivity().getApplicationContext();
        this.profileHeader = new ProfileHeader("", "", "show", R.drawable.ic_launcher);

        this.app = (GlobalClass) this.context;

        this.profileImage = rootView.findViewById(R.id.imageViewProfileImage);
        this.userNameView = rootView.findViewById(R.id.textViewUserName);

        ExpandableListView expandableListView = rootView.findViewById(R.id.navList);

        this.upperSection = rootView.findViewById(R.id.linearLayoutDrawerUpperSection);

        this.recyclerView = rootView.findViewById (R.id.recycler_view_navigation);
        return rootView;

    }

    /**
     * Fills the profile header according to how the user is logged in. It runs on every start, so
     * it reflects login state changes made elsewhere.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Google related
        if (this.app.isUserLoggedIn() && this.app.isGoogleLogin()) {
            // The Google branch runs only for a logged-in Google session. It requests the email
            // scope so that the silent sign-in result can supply the address.
            GoogleSignInOptions.Builder gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
            gso.requestEmail();
            GoogleSignInOptions googleSignInOptions = gso.build();
            
            // The client is built once per fragment instance. enableAutoManage ties its connection
            // to the activity's lifecycle and reports failures to onConnectionFailed.
            if (this.googleApiClient == null) {
                GoogleApiClient.Builder googleClientBuilder = new GoogleApiClient.Builder (getActivity ());
                googleClientBuilder.enableAutoManage (getActivity (), this);
                googleClientBuilder.addApi (Auth.GOOGLE_SIGN_IN_API, googleSignInOptions);
                this.googleApiClient = googleClientBuilder.build ();
            }
            // A cached sign-in can return at once. Otherwise the result arrives later through the
            // callback, and both paths go through handleSignInResult.
            OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(this.googleApiClient);
            if (opr.isDone ()) {
                GoogleSignInResult result = opr.get ();
                handleSignInResult (result);
            } else {
                opr.setResultCallback (new ResultCallback<GoogleSignInResult>() {
                    @Override
                    public void onResult(GoogleSignInResult googleSignInResult) {
                        handleSignInResult (googleSignInResult);
                    }
                });
            }

            if (this.app.isGoogleLogin()) {
                // Shows the stored user name, or the email when the name is null or blank.
                if (this.app.getUserName() != null && !this.app.getUserName().trim ().isEmpty ()) {
                    this.userNameView.setText (this.app.getUserName());
                } else {
                    this.userNameView.setText(this.app.getUserEmail ());
                }

                // The photo is whatever URL was stored earlier. The default profile drawable is
                // shown while loading and if the load fails.
                Picasso.with (this.context)
                        .load(this.app.getProfileImageUrl())
                        .transform(new RoundedCornersTransformation(10, 0))
                        .placeholder(R.drawable.default_profile)
                        .error(R.drawable.default_profile)
                        .fit ()
                        .tag(this.context)
                        .into(this.profileImage);
            }
        }
        // Facebook related
        if (this.app.isUserLoggedIn() && this.app.isFacebookLogin()) {
            // The Facebook branch begins a separate if from the Google block above, and its
            // else-ifs then choose between the email and logged-out headers. The app id comes from
            // preferences and is set before the SDK is initialised.
            FacebookSdk.setApplicationId (AppPreferences.getFacebookAppId(this.context));

            // Make sure facebookSession is initialized.
            FacebookSdk.sdkInitialize(this.context);

            if (!this.app.isFacebookLogin()) {
                return;
            }

            com.facebook.Profile.getCurrentProfile();

            // A Facebook image URL saved in preferences takes priority. Without one, the header
            // falls back to the email and the app's stored profile image URL.
            if (AppPreferences.getFacebookImageUrl(this.context) != null && !AppPreferences.getFacebookImageUrl(this.context).trim ().isEmpty ()) {
                Picasso.with (this.context)
                        .load(AppPreferences.getFacebookImageUrl (this.context).trim ())
                        .transform(new RoundedCornersTransformation(10, 0))
                        .placeholder(R.drawable.default_profile)
                        .error(R.drawable.default_profile)
                        .fit ()
                        .tag(this.context)
                        .into(this.profileImage);

                if (AppPreferences.getFacebookUserName (this.context) != null && !AppPreferences.getFacebookUserName (this.context).trim ().isEmpty ()) {
                    this.userNameView.setText (AppPreferences.getFacebookUserName(this.context).trim ());
                } else {
                    this.userNameView.setText (this.app.getUserEmail ());
                }
            } else {
                this.userNameView.setText (this.app.getUserEmail ());
                Picasso.with (this.context)
                        .load(this.app.getProfileImageUrl())
                        .transform(new RoundedCornersTransformation(10, 0))
                        .placeholder(R.drawable.default_profile)
                        .error(R.drawable.default_profile)
                        .fit ()
                        .tag(this.context)
                        .into(this.profileImage);
            }
        } else if (this.app.isUserLoggedIn() && this.app.isEmailLogin()) {

            // For an email login, the header label becomes the logout text, and the expandable
            // adapter is refreshed only if one exists.
            if (this.profileHeader != null) {
                this.profileHeader.setLabel(CommonMethods.getLocalizedString(this.context, R.string.app_text_logout));
                if (navAdapter != null) {
                    navAdapter.notifyDataSetChanged();
                }
            }

            this.userNameView.setText (this.app.getUserEmail ());

            // An empty user image URL loads the bundled default profile drawable through the same
            // rounded transformation, so both cases look alike.
            if (!this.app.getUserImageUrl ().isEmpty ()) {
                Picasso.with (this.context)
                        .load(this.app.getUserImageUrl())
                        .transform(new RoundedCornersTransformation(10, 0))
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.error)
                        .fit ()
                        .tag(this.context)
                        .into(this.profileImage);
            } else {
                Picasso.with (this.context)
                        .load(R.drawable.default_profile)
                        .transform(new RoundedCornersTransformation(10, 0))
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.error)
                        .fit ()
                        .tag(this.context)
                        .into(this.profileImage);
            }
        } else if (!this.app.isUserLoggedIn()){
            // Logged-out users see the login/sign-up prompt, the default picture and the login
            // label.
            this.userNameView.setText (CommonMethods.getLocalizedString(this.context, R.string.app_text_login_signup));
            Picasso.with (this.context)
                    .load(R.drawable.default_profile)
                    .transform(new RoundedCornersTransformation(10, 0))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.error)
                    .fit ()
                    .tag(this.context)
                    .into(this.profileImage);

            if (this.profileHeader != null) {
                this.profileHeader.setLabel (CommonMethods.getLocalizedString(this.context, R.string.app_text_login));
            }
        }

    }

    /**
     * Required by enableAutoManage. Connection failures are ignored, so a failed Google connection
     * leaves the header as it was drawn.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    /**
     * Appends a top-level entry with empty id and code, and with a type taken from its text.
     * Matching is case-insensitive against the localized labels, so for example the home label
     * gets type "home". Text that matches no label, or matches the category label, keeps an empty
     * type.
     */
    public void addMenuItem(String itemText) {
        ArrayList<Menu_Category_Item> secCategory = new ArrayList<Menu_Category_Item>();
        Menu_Category_Item item = new Menu_Category_Item();
        item.setId("");
        item.setName(itemText);
        item.setType("");
        item.setCode("");
        if (itemText.trim().equalsIgnoreCase(CommonMethods.getLocalizedString(this.context, R.string.app_text_account).toLowerCase())){
            item.setType("myaccount");
        } else if (itemText.trim().equalsIgnoreCase(CommonMethods.getLocalizedString(this.context, R.string.app_text_share_log).toLowerCase())) {
            item.setType("sharelog");
        } else if (itemText.trim().equalsIgnoreCase(CommonMethods.getLocalizedString(this.context, R.string.app_text_home).toLowerCase())) {
            item.setType("home");
        } else if (itemText.trim().equalsIgnoreCase(CommonMethods.getLocalizedString(this.context, R.string.app_text_category).toLowerCase())) {
            item.setType("");
        } else if (itemText.trim().equalsIgnoreCase(CommonMethods.getLocalizedString(this.context, R.string.app_text_login).toLowerCase())) {
            item.setType("login");
        } else if (itemText.trim().equalsIgnoreCase(CommonMethods.getLocalizedString(this.context, R.string.app_text_logout).toLowerCase())) {
            item.setType("logout");
        } else if (itemText.trim().equalsIgnoreCase(CommonMethods.getLocalizedString(this.context, R.string.app_text_contact).toLowerCase())) {
            item.setType("contactus");
        } else if (itemText.trim().equalsIgnoreCase(CommonMethods.getLocalizedString(this.context, R.string.app_text_sellers).toLowerCase())) {
            item.setType("sellers");
        }

        // The empty list created at the start is never attached to the entry, so entries made here
        // have no children.
        this.menuItems.add(item);
    }

    /**
     * Safe to call before setupDrawerToggle: without a layout it does nothing.
     */
    public void closeDrawer () {
        if (this.drawerLayout != null) {
            drawerLayout.closeDrawer (Gravity.START);
        }

    }

    /**
     * Entry point for the Home model. It must run after onCreateView, because it uses context, app
     * and the cast views. It appends home, account, sellers, seller dashboard and the categories,
     * then hands off to setupNavigation.
     */
    public void bindHome (Home home) {
        // The contact link is read only when the availability field exists, and a missing link is
        // stored as empty.
        if (home.getContact_us_available () != null) {
            this.contactUsAvailable = home.getContact_us_available().trim ();
            this.contactUsLink = home.getContact_us_link () != null ? home.getContact_us_link ().trim () : "";
        }
        // Each flag is true only for a non-null "1", in any case. Anything else writes false,
        // overwriting the earlier preference.
        AppPreferences.setMarketplace (this.context, (home.isMarketplace () != null && home.isMarketplace ().equalsIgnoreCase ("1")) ? true : false);
        // The customer-seller flag also requires a logged-in user, so after logout the seller
        // dashboard entry disappears on the next bind.
        AppPreferences.setCustomerSeller (this.context, (home.isCustomerSeller () != null && this.app.isUserLoggedIn() && home.isCustomerSeller ().equalsIgnoreCase ("1")) ? true : false);
        AppPreferences.setSellerRegistrationEnabled (this.context, (home.isSellerRegistrationEnabled () != null && home.isSellerRegistrationEnabled ().equalsIgnoreCase ("1")) ? true : false);

        try {
            // The label is stored before being added, so that onIndexChanged can compare against
            // the same text.
            this.homeLabel = CommonMethods.getLocalizedString (this.context, R.string.app_text_home);
            this.addMenuItem (this.homeLabel);
            // Account Information
            if (this.app.isUserLoggedIn()) {
                this.addMenuItem (CommonMethods.getLocalizedString (this.context, R.string.app_text_account));
            }

            // Reads back the preferences written just above, so these entries follow this Home
            // model.
            if (AppPreferences.isMarketplace (this.context)) {
                this.addMenuItem (CommonMethods.getLocalizedString (this.context, R.string.app_text_sellers));
            }

            if (AppPreferences.isCustomerSeller (this.context)) {
                this.addMenuItem (CommonMethods.getLocalizedString (this.context, R.string.app_text_seller_dashboard));
            }

            // Products / Categories
            Menu_Categories[] menuCategories = home.getMenu_Categories();
            // Each top-level category becomes a "category" entry, with its subcategories held as
            // second-level entries.
            if (menuCategories != null && menuCategories.length > 0) {
                Menu_Category_Item item;

                // A null or empty sub-array leaves the list empty, so no "All" entry is added
                // either. Three children give four sub-entries: "All" plus the three.
                for (Menu_Categories tmp:menuCategories) {
                    item = new Menu_Category_Item();
                    item.setId(tmp.getId());
                    item.setName(tmp.getName());
                    item.setType("category");
                    item.setImageUrl(tmp.getImageUrl());
                    ArrayList<Menu_Category_Item> secCategory = new ArrayList<Menu_Category_Item>();

                    if (tmp.getSecond_children() != null){
                        Second_children[] second = tmp.getSecond_children();
                        int secLen = second.length;
                        for (int k = 0; k < secLen; k++) {
                            Second_children itemTmp = second[k];

                            // The first sub-entry opens the whole category
                            if (k == 0) {
                                // The "All" entry reuses the parent's id, so choosing it opens the
                                // whole parent category.
                                Menu_Category_Item itemTmpVar = new Menu_Category_Item();
                                itemTmpVar.setId(tmp.getId());
                                itemTmpVar.setCode("");
                                itemTmpVar.setType("");
                                itemTmpVar.setName(CommonMethods.getLocalizedString(DrawerFragment.this.context, R.string.app_text_all));
                                secCategory.add(itemTmpVar);
                            }

                            Menu_Category_Item itemTmp2 = new Menu_Category_Item();
                            itemTmp2.setId(itemTmp.getId());
                            itemTmp2.setName(itemTmp.getName());
                            itemTmp2.setType("");
                            itemTmp2.setCode("");
                            itemTmp2.setImageUrl(itemTmp.getImageUrl());
                            // Each sub-entry keeps a reference to the parent's full array of
                            // sibling subcategories.
                            itemTmp2.setSecond_children(tmp.getSecond_children());
                            secCategory.add(itemTmp2);
                        }
                    }

                    // An empty list is attached rather than null when the category has no
                    // children.
                    item.setmSecondLevelCategory(secCategory);

                    this.menuItems.add(item);
                }
            }

            // Runs last, so its entries are shown after the categories. Its exceptions are handled
            // inside it, so the catch below covers only the steps above.
            this.setupNavigation (home);
        } catch (Exception ex) {
            CommonMethods.handleException (getActivity(), ex);
        }
    }


}
