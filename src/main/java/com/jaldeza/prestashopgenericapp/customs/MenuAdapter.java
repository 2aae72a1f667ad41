/*
 * Binds the navigation drawer's menu rows and handles taps on them. A row's type decides what
 * happens. A label matching the localized "all" text opens that category's products. Language,
 * currency and store rows change the stored preference and reload the app. Any other row opens
 * either a sub-level menu or a product list. The selector icon marks whichever language, currency
 * or store id matches the saved preference. The clicks cast the activity to MainActivity to
 * refetch languages and to close the drawer, so the adapter must be created from that activity.
 */
package com.jaldeza.prestashopgenericapp.customs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldeza.prestashopgenericapp.CategoryProductsActivity;
import com.jaldeza.prestashopgenericapp.MainActivity;
import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.SublevelMenuCategoryActivity;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.models.home.Menu_Category_Item;
import com.jaldeza.prestashopgenericapp.models.home.Second_children;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    private Context context;
    private Activity activity;
    private ArrayList<Menu_Category_Item> menuItems;
    private GlobalClass globalClass;

    /**
     * context is the application context, and it is cast to GlobalClass, so the app's Application
     * class must be GlobalClass. The activity itself is kept for starting activities and
     * restarting.
     */
    public MenuAdapter(ArrayList<Menu_Category_Item> menuItemList, Activity activity) {
        menuItems = menuItemList;
        this.activity = activity;
        context = activity.getApplicationContext();
        globalClass = (GlobalClass) activity.getApplicationContext();
    }

    @Override
    public void onBindViewHolder(final MenuViewHolder container, final int position) {
        // The item is read at the holder's adapter position, but the click handler below uses the
        // bind-time position parameter.
        final Menu_Category_Item item = menuItems.get(container.getAdapterPosition());
        if (item != null) {
            // type and id are compared with equalsIgnoreCase without a null check here, so both
            // must be non-null for every item.
            final String type = item.getType();
            String id = item.getId();
            // The icon is set only for currency, lang and store rows; rows of other types keep
            // whatever visibility the recycled view had.
            if (type.equalsIgnoreCase("currency")) {
                if (id.equalsIgnoreCase(AppPreferences.getCurrencyId(context))) {
                    container.selectorIcon.setVisibility(View.VISIBLE);
                } else {
                    container.selectorIcon.setVisibility(View.GONE);
                }
            }
            if (type.equalsIgnoreCase("lang")) {
                if (id.equalsIgnoreCase(AppPreferences.getLanguageCode(context))) {
                    container.selectorIcon.setVisibility(View.VISIBLE);
                } else {
                    container.selectorIcon.setVisibility(View.GONE);
                }
            }
            if (type.equalsIgnoreCase("store")) {
                if (id.equalsIgnoreCase(AppPreferences.getViewStoreUrl(context))) {
                    container.selectorIcon.setVisibility(View.VISIBLE);
                } else {
                    container.selectorIcon.setVisibility(View.GONE);
                }
            }
            container.label.setText(item.getName());
            // getDimension returns pixels, so the size unit must be COMPLEX_UNIT_PX to avoid
            // scaling the value a second time.
            container.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen._10sdp));
            container.subItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    // The "all" row is recognised by comparing its displayed name with the
                    // localized string, so it opens the product list for this item's own id and
                    // name.
                    if (item.getName().equalsIgnoreCase(CommonMethods.getLocalizedString(context, R.string.app_text_all))) {
                        String categoryId = item.getId();
                        intent = new Intent(context, CategoryProductsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(AppConstants.CATEGORY_ID, categoryId);
                        bundle.putString(AppConstants.CATEGORY_NAME, item.getName());
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else if ((item.getType() != null) && (item.getType().equalsIgnoreCase("lang"))) {
                        // Nothing happens unless the id is non-empty and differs from the saved
                        // code. The new code is saved first, then the locale is applied, then
                        // MainActivity refetches languages for the current store with the new
                        // code.
                        if (!item.getId().isEmpty() && !item.getId().equalsIgnoreCase(AppPreferences.getLanguageCode(context))) {
                            AppPreferences.setLanguageCode(context, item.getId());
                            CommonMethods.setAppLocale(context, item.getId());
                            ((MainActivity) activity).fetchLanguages(AppPreferences.getViewStoreUrl(context), item.getId(), true);
                        }
                    } else if ((item.getType() != null) && (item.getType().equalsIgnoreCase("currency"))) {
                        // Both the currency id and its code are saved before the activity restart,
                        // so the reloaded screens read the new currency.
                        if (!item.getId().isEmpty() && !item.getId().equalsIgnoreCase(AppPreferences.getCurrencyId(context))) {
                            AppPreferences.setCurrencyId(context, item.getId());
                            AppPreferences.setCurrencyCode(context, item.getCode());
                            CommonMethods.restartActivity(activity);
                        }
                    } else if ((item.getType() != null) && (item.getType().equalsIgnoreCase("store"))) {
                        // The check compares the item's id with the saved store URL, but the value
                        // saved is the item's code. Social sign-out and the session clear run
                        // before the new store URL is saved and the activity restarts.
                        if (!item.getId().isEmpty() && !item.getId().equalsIgnoreCase(AppPreferences.getViewStoreUrl(context))) {
                            CommonMethods.signOutSocialAccounts(activity, globalClass);
                            CommonMethods.clearUserSession(activity, globalClass, true);
                            AppPreferences.setViewStoreUrl(context, item.getCode());
                            CommonMethods.restartActivity(activity);
                        }
                    } else {
                        // The sub-category is picked from the item's second-level children at
                        // position minus one, e.g. a tap on the row at position 3 reads index 2. A
                        // row at position 0 reaching this branch would index -1.
                        Second_children sub = item.getSecond_children()[position - 1];
                        // A child with third-level entries opens the sub-level menu and passes the
                        // child as the "mainSubLevel" extra. Otherwise the product list opens with
                        // the parent item's id and name, not the child's.
                        if (sub.getThird_children().length != 0) {
                            intent = new Intent(context, SublevelMenuCategoryActivity.class);
                            intent.putExtra("mainSubLevel", sub);
                            activity.startActivity(intent);
                        } else {
                            Intent in = new Intent(context, CategoryProductsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString(AppConstants.CATEGORY_ID, item.getId());
                            bundle.putString(AppConstants.CATEGORY_NAME, item.getName());
                            in.putExtras(bundle);
                            activity.startActivity(in);
                        }
                    }
                    ((MainActivity) activity).drawerFragment.closeDrawer();
                }
            });
        }
    }

    @Override
    public MenuAdapter.MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for correct layout params, with false so the RecyclerView
        // does the attaching.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.expandable_list_item, parent, false);
        return new MenuViewHolder(itemView);
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        ImageView selectorIcon;
        LinearLayout subItemLayout;

        public MenuViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.lblListItem);
            selectorIcon = (ImageView) itemView.findViewById(R.id.imageViewLanguageSelector);
            subItemLayout = (LinearLayout) itemView.findViewById(R.id.linearLayoutSubItem);
        }
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }
}
