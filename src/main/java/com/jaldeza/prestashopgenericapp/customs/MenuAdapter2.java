/*
 * Shows the app's side-menu entries in a RecyclerView. Each row gets a title, an icon chosen from
 * the item type, optional divider lines and, for entries with second-level categories, a nested
 * list that expands in place. onBindViewHolder checks GlobalClass.isConsentGiven() to relabel the
 * login/logout entry, and it rewrites the name and type stored on that list item. Every nested
 * list gets its own MenuAdapter, but all of them share one RecycledViewPool. Taps on entries
 * without sub-categories go to the listener given to setClickListener, which must be set before
 * such a tap.
 */
package com.jaldeza.prestashopgenericapp.customs;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.callbacks.OnMenuItemClickListener;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.models.home.Menu_Category_Item;

import java.util.ArrayList;

/**
 * Class to display the menu options of the app as a list.
 * Each item in the list will be displayed with an icon.
 */
public class MenuAdapter2 extends RecyclerView.Adapter<MenuAdapter2.MenuViewHolder> {

    /**
     * Caller's list, kept by reference; binding rewrites the name and type of its login/logout
     * element.
     */
    private ArrayList<Menu_Category_Item> items;
    private Activity activity;
    private Context context;
    private OnMenuItemClickListener clickListener;
    /**
     * Application object, cast in the constructor and read on every bind to decide whether the
     * login entry shows as logout.
     */
    private GlobalClass globalClass;
    /**
     * One pool handed to every nested RecyclerView, so row views can be reused across all the
     * expandable sub-lists.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    public MenuAdapter2(ArrayList<Menu_Category_Item> items, Activity activity) {
        this.items = items;
        this.activity = activity;
        this.context = activity.getApplicationContext();
        // This cast requires the application object to be a GlobalClass; any other Application
        // class throws ClassCastException here.
        this.globalClass = (GlobalClass) activity.getApplicationContext();
        this.recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public void onBindViewHolder(final MenuViewHolder holder, final int position) {

        // Reads the item at the holder's current adapter position; a null entry leaves the row
        // unbound and without a click listener.
        final Menu_Category_Item item = items.get(holder.getAdapterPosition());
        if (item != null) {

            final String name = item.getName();
            holder.titleView.setText(item.getName());

            // Names are trimmed and compared case-insensitively against the localized string, so a
            // name with extra spaces or different case still matches; only the contact entry gets
            // the divider above.
            if (name.trim().equalsIgnoreCase(CommonMethods.getLocalizedString(context, R
                    .string.app_text_contact))) {
                holder.aboveLine.setVisibility(View.VISIBLE);

            } else {
                holder.aboveLine.setVisibility(View.GONE);

            }
            /**
             *
             * If customer is logged in, set the menu name as logout
             * else, menu name as login
             * */

            if (globalClass.isConsentGiven()) {
                // With consent given, the divider below sits under the account entry; without
                // consent, it sits under the home entry.
                if (name.trim().equalsIgnoreCase(CommonMethods.getLocalizedString(context, R
                        .string.app_text_account))) {
                    holder.belowLine.setVisibility(View.VISIBLE);


                } else {
                    holder.belowLine.setVisibility(View.GONE);

                }

                if (name.trim().equalsIgnoreCase(CommonMethods.getLocalizedString(context, R
                        .string.app_text_login))) {
                    holder.titleView.setText(CommonMethods.getLocalizedString(context, R
                            .string.app_text_logout));
                    // The new name and type are written back to the list item so later binds keep
                    // the logout label; if consent is later withdrawn, the else branch below turns
                    // it back into login.
                    items.get(position).setName(CommonMethods.getLocalizedString(context, R
                            .string.app_text_logout));
                    items.get(position).setType("logout");
                }

            } else {
                if (name.trim().equalsIgnoreCase(CommonMethods.getLocalizedString(context, R
                        .string.app_text_home))) {
                    holder.belowLine.setVisibility(View.VISIBLE);

                } else {
                    holder.belowLine.setVisibility(View.GONE);


                }

                if (name.trim().equalsIgnoreCase(CommonMethods.getLocalizedString(context, R
                        .string.app_text_logout))) {
                    holder.titleView.setText(CommonMethods.getLocalizedString(context, R
                            .string.app_text_login));
                    items.get(position).setName(CommonMethods.getLocalizedString(context, R
                            .string.app_text_login));
                    items.get(position).setType("login");
                }
            }

            // A NullPointerException from a missing type or image URL is caught below, so the row
            // still gets its text size and nested list.
            try {
                String type = item.getType();
                // An entry with no type but named "logout" is handled as the logout type.
                if (type == null && item.getName().equalsIgnoreCase("logout")) {
                    type = "logout";
                }
                // Each type is tested with its own if. Login and logout share the exit icon, and
                // sellers and store share the sellers icon. A type that matches none leaves
                // whatever icon the recycled view last showed.
                if (type.equalsIgnoreCase("category")) {
                    // A blank category image URL falls back to the star drawable; otherwise the
                    // URL image is resized to 58 by 58 pixels, with the star as error image.
                    if (item.getImageUrl().trim().isEmpty()) {
                        Picasso.with(context).load(R.drawable
                                .ic_stars_grey_700_24dp).error(R.drawable
                                .ic_stars_grey_700_24dp).into(holder.menuIcon);
                    } else {
                        Picasso.with(context).load(item.getImageUrl())
                                .resize(58, 58)
                                .error(R.drawable.ic_stars_grey_700_24dp)
                                .into(holder.menuIcon);
                    }
                }

                if (type.trim().equalsIgnoreCase("currency")) {

                    Picasso.with(context).load(R.drawable.ic_currency_on_grey_700_24dp)
                            .error(R.drawable.ic_currency_on_grey_700_24dp)
                            .into(holder.menuIcon);
                }
                if (type.trim().equalsIgnoreCase("lang")) {

                    Picasso.with(context).load(R.drawable.ic_language_grey_700_24dp)
                            .error(R.drawable.ic_language_grey_700_24dp)
                            .into(holder.menuIcon);
                }
                if (type.trim().equalsIgnoreCase("contactus")) {

                    Picasso.with(context).load(R.drawable.ic_contacts_grey_700_24dp)
                            .error(R.drawable.ic_contacts_grey_700_24dp)
                            .into(holder.menuIcon);

                }
                if (type.trim().equalsIgnoreCase("myaccount")) {

                    Picasso.with(context).load(R.drawable.ic_account_circle_grey_700_24dp)
                            .error(R.drawable.ic_account_circle_grey_700_24dp)
                            .into(holder.menuIcon);

                }

                if (type.trim().equalsIgnoreCase("cms")) {

                    Picasso.with(context).load(R.drawable.ic_info_outline_grey_700_24dp)
                            .error(R.drawable.ic_info_outline_grey_700_24dp)
                            .into(holder.menuIcon);

                }

                if (type.trim().equalsIgnoreCase("home")) {

                    Picasso.with(context).load(R.drawable.ic_home_grey_700_24dp)
                            .error(R.drawable.ic_home_grey_700_24dp)
                            .into(holder.menuIcon);
                }

                if (type.trim().equalsIgnoreCase("sharelog")) {

                    Picasso.with(context).load(R.drawable.ic_share_grey_700_24dp)
                            .error(R.drawable.ic_share_grey_700_24dp)
                            .into(holder.menuIcon);
                }

                if (type.trim().equalsIgnoreCase("logout")) {

                    Picasso.with(context).load(R.drawable.ic_exit_to_app_grey_700_24dp)
                            .error(R.drawable.ic_exit_to_app_grey_700_24dp)
                            .into(holder.menuIcon);
                }
                if (type.trim().equalsIgnoreCase("login")) {

                    Picasso.with(context).load(R.drawable.ic_exit_to_app_grey_700_24dp)
                            .error(R.drawable.ic_exit_to_app_grey_700_24dp)
                            .into(holder.menuIcon);
                }
                if (type.trim().equalsIgnoreCase("sellers")) {

                    Picasso.with(context).load(R.drawable.ic_sellers)
                            .error(R.drawable.ic_sellers)
                            .into(holder.menuIcon);
                }
                if (type.trim().equalsIgnoreCase("store")) {

                    Picasso.with(context).load(R.drawable.ic_sellers)
                            .error(R.drawable.ic_sellers)
                            .into(holder.menuIcon);
                }

            } catch (NullPointerException e) {

                Log.e(MenuAdapter2.class.getSimpleName(), e.getLocalizedMessage());
            }

            // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen._11sdp));
            // Every bind starts collapsed, so a recycled holder never shows a previous row's
            // expanded sub-list; the down chevron set below matches that state.
            holder.innerRecyclerView.setVisibility(View.GONE);
            // A missing or empty second-level list means a plain entry, with no indicator and no
            // nested adapter.
            if (item.getmSecondLevelCategory() == null || item.getmSecondLevelCategory().size() == 0) {
                holder.indicator.setVisibility(View.GONE);
            } else {
                holder.indicator.setVisibility(View.VISIBLE);
                holder.indicator.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_chevron_down_grey600_24dp));
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                holder.innerRecyclerView.setLayoutManager(layoutManager);
                holder.innerRecyclerView.setRecycledViewPool(recycledViewPool);
                // A new nested adapter is created on each bind from the item's second-level
                // categories.
                MenuAdapter myInnerAdapter = new MenuAdapter(item.getmSecondLevelCategory(), activity);
                holder.innerRecyclerView.setAdapter(myInnerAdapter);
                holder.innerRecyclerView.setHasFixedSize(true);
                myInnerAdapter.notifyDataSetChanged();
            }

            // Items with sub-categories expand or collapse; other items are passed to the listener
            holder.groupItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plain entries report the holder's current adapter position to the listener;
                    // clickListener stays null until setClickListener is called.
                    if (item.getmSecondLevelCategory() == null || item.getmSecondLevelCategory().size() == 0) {
                        clickListener.onIndexChanged(holder.getAdapterPosition());
                    } else {
                        // Expanded state lives only in the nested view's visibility, so it is lost
                        // whenever the row is rebound.
                        if (holder.innerRecyclerView.getVisibility() == View.VISIBLE) {
                            holder.innerRecyclerView.setVisibility(View.GONE);
                            holder.indicator.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_chevron_down_grey600_24dp));
                        } else {
                            holder.innerRecyclerView.setVisibility(View.VISIBLE);
                            holder.indicator.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_chevron_up_grey600_24dp));
                        }
                        holder.innerRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public MenuAdapter2.MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.expandable_list_group, parent, false);
        return new MenuViewHolder(v);
    }

    /**
     * Holds the row's views, looked up once per inflated layout so that binding does not search
     * the hierarchy again.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView menuIcon, indicator;
        View belowLine;
        View aboveLine;
        RecyclerView innerRecyclerView;
        LinearLayout groupItem;


        public MenuViewHolder(View v) {
            super(v);

            titleView = v.findViewById(R.id.lblListHeader);
            belowLine = v.findViewById(R.id.viewBelowHorizontalLine);
            aboveLine = v.findViewById(R.id.viewAboveHorizontalLine);
            menuIcon = itemView.findViewById(R.id.imageViewMenuItemIcon);
            indicator = itemView.findViewById(R.id.imageViewIndicator);
            innerRecyclerView = itemView.findViewById(R.id.inner_recycler_view);
            groupItem = itemView.findViewById(R.id.linearLayoutGroupItem);


        }
    }


    /**
     * Replaces any earlier listener; only taps on entries without sub-categories reach it.
     */
    public void setClickListener(OnMenuItemClickListener listener) {

        this.clickListener = listener;
    }


    @Override
    public int getItemCount() {
        // Counts every element of the shared list, null entries included.
        return items.size();
    }


}
