/*
 * Builds the left-hand menu of the filter screen and the panel of choices for each filter group.
 * On a first visit, when GlobalClass holds no groups, it posts the category id or search term from
 * CategoryProductsActivity's static state to the filter endpoint. It parses the reply into two
 * lists kept in the same order: headers, which hold the menu row titles and selected counts, and
 * filterGroups, which hold the items, choice type, key and selections. On later visits the headers
 * are rebuilt from the saved groups. Clicking a row shows a FilterCheckBoxFragment or
 * FilterRadioFragment in the activity's container and hides the other panels, and the accept
 * action reads the selections back, writes them as JSON to CategoryProductsActivity.filterValue
 * and restarts the product list.
 */
package com.jaldeza.prestashopgenericapp.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jaldeza.prestashopgenericapp.CategoryProductsActivity;
import com.jaldeza.prestashopgenericapp.FilterActivity;
import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CheckBoxFilterItem;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.FilterMenuAdapter;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.classes.RadioOption;
import com.jaldeza.prestashopgenericapp.models.Filter.Filter_result;
import com.jaldeza.prestashopgenericapp.models.Filter.Items;
import com.jaldeza.prestashopgenericapp.models.Filter.Main_filter;
import com.jaldeza.prestashopgenericapp.models.NetworkModel;
import com.jaldeza.prestashopgenericapp.network.VolleyHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterMenuFragment extends ListFragment {
    /**
     * The activity this instance is attached to, kept across detach.
     */
    private FragmentActivity activity;
    /**
     * The position of each group matches the menu row at the same position in headers, and
     * onListItemClick relies on that match.
     */
    ArrayList<FilterGroup> filterGroups;
    /**
     * These are the menu rows shown by FilterMenuAdapter, one per group that has at least one
     * usable item.
     */
    ArrayList<FilterHeader> headers;
    FilterMenuAdapter adapter;
    FragmentManager fragmentManager;
    LinearLayout container;
    /**
     * Counts menu clicks, so the very first click skips the step that resets the colours of every
     * row.
     */
    int clickCount = 0;
    HashMap<String, View> viewCache = new HashMap<String, View>();
    /**
     * This starts as the bare filter path, and onCreateView prefixes the store URL and appends the
     * config value.
     */
    private String url = AppConstants.filterUrl;
    GlobalClass globalState;

    /**
     * One menu row, holding the decoded group title and the number of items currently selected in
     * that group.
     */
    public class FilterHeader
    {
        private String title;
        private int count;

        public int getCount()
        {
            return count;
        }

        public void setCount(int count)
        {
            this.count = count;
        }

        public String getTitle()
        {
            return title;
        }

        public void setTitle(String my_title)
        {
            title = my_title;
        }
    }

    /**
     * Holds the state of one filter group across visits. Its key has the form "name|id" and is
     * sent as "title" in the filter JSON. The tag stays "" until the group's panel fragment is
     * first created. selectedNames and selectedIds are filled in pairs, so entry i of each belongs
     * to the same item.
     */
    public class FilterGroup implements Serializable{

        public String choiceType = "";
        public ArrayList<Items> items;
        public String tag = "";
        public Fragment fragment;
        public String title = "";
        public String key = "";
        public ArrayList<String> selectedNames;
        public ArrayList<String> selectedIds;

        public Fragment getFragment()
        {
            return fragment;
        }

        public String getKey()
        {
            return key;
        }

        public String getTitle()
        {
            return title;
        }

        public ArrayList<Items> getItems()
        {
            return items;
        }

        public String getTag()
        {
            return tag;
        }

        public String getChoiceType()
        {
            return choiceType;
        }

        public ArrayList<String> getSelectedIds()
        {
            return selectedIds;
        }

        public ArrayList<String> getSelectedNames()
        {
            return selectedNames;
        }

        public void setFragment(Fragment fragment)
        {
            this.fragment = fragment;
        }

        public void setKey(String key)
        {
            this.key = key;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public void setItems(ArrayList<Items> items)
        {
            this.items = items;
        }

        public void setTag(String tag)
        {
            this.tag = tag;
        }

        public void setChoiceType(String choiceType)
        {
            this.choiceType = choiceType;
        }

        public void setSelectedIds(ArrayList<String> selectedIds)
        {
            this.selectedIds = selectedIds;
        }

        public void setSelectedNames(ArrayList<String> selectedNames)
        {
            this.selectedNames = selectedNames;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = (FragmentActivity)activity;
        // GlobalClass is the Application object, so this cast needs the manifest to declare
        // GlobalClass as the application class.
        globalState =((GlobalClass)getActivity().getApplicationContext());
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_filter_menu, container, false);

        url = AppPreferences.getViewStoreUrl(activity)+url+ CommonMethods.getConfigValue(activity);


        headers = new ArrayList<FilterHeader>();
        filterGroups = new ArrayList<FilterGroup>();


        // If groups were saved by an earlier accept, they are reused without a network call.
        // Otherwise the request path parses fresh groups and sets up the adapter once the reply
        // arrives.
        if(globalState.getFilterGroups()!=null){ // not null then set the nested filter group directly
            filterGroups=globalState.getFilterGroups();
            for (FilterGroup filterGroup : filterGroups)
            {
                FilterHeader header = new FilterHeader();
                header.setTitle(filterGroup.getTitle());
                // Saved groups always carry a selectedNames list, because parseFilters and
                // applySelections set one on every group they touch.
                header.setCount(filterGroup.getSelectedNames().size());
                headers.add(header);
            }

            // The container belongs to the activity layout rather than to this fragment's view,
            // and the panel fragments are added into it.
            this.container = (LinearLayout)activity.findViewById(R.id.linearLayoutAddFragmentFilterCheckBoxSelection);
            adapter = new FilterMenuAdapter(activity, R.layout.list_row_filter_left_menu, headers);
            setListAdapter(adapter);
            fragmentManager = activity.getSupportFragmentManager();
            // Enables the options menu that holds the accept action handled in
            // onOptionsItemSelected.
            setHasOptionsMenu(true);
        }else{ // no filters are held yet, so request them
            sendInitialFilterRequest();
        }

        return rootView;
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    // sending first request
    private void sendInitialFilterRequest(){
        String requestUrl ="";
        String paramName ="";
        String paramValue ="";
        String category_id = "";
        String search_term = "";
        if(CategoryProductsActivity.isCategory){
            requestUrl= url;
            paramName="category_id";
            category_id=CategoryProductsActivity.categoryId;
        }else{
            if(CategoryProductsActivity.isSearch){
                requestUrl=url;
                paramName="search_term";
                search_term=CategoryProductsActivity.searchTerm;
            }
            else{
                return;
            }
        }

        sendFilterRequest(requestUrl,paramName,paramValue,category_id,search_term);
    }

    private void sendFilterRequest(String requestUrl,String pName,String pValue,String category_id,String search_term){
        ((FilterActivity)getActivity()).hideMenu();
        HashMap<String , String > params = new HashMap<String, String>();


        // The body is rebuilt from the static flags with the same precedence, so it carries
        // exactly one of category_id or search_term.
        if(CategoryProductsActivity.isCategory){
            params.put("category_id",category_id);
        }else if(CategoryProductsActivity.isSearch){
            params.put("search_term",search_term);
        }

        NetworkModel model = new NetworkModel(activity)
                .setURL(AppConstants.filterUrl)
                .setActivity(getActivity())
                .setHeaderParams(null)
                .setParams(params)
                .setMessage("FragmentFilterMenu.java - sendRequestOfFilterWithParameters - " +
                        "Filters for the products")
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        parseFilterResponse(response);
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        ((FilterActivity)getActivity()).showMenu();
                    }
                });
        VolleyHelper.getInstance(getActivity().getApplicationContext()).sendRequest(model);
    }
    /**
     * Converts filter_result into headers and groups. Names are HTML-decoded in place, items with
     * blank names are dropped, and a group left with no items gets neither a header nor a group,
     * which keeps both lists index-aligned. For example, items "", "Red" (selected) and "Blue"
     * give two valid items, a header count of 1, and selectedNames ["Red"].
     */
    private void parseFilters(String response){
        try{
            JSONObject jObject = new JSONObject(response);

            Gson gson = new Gson();
            Main_filter filterMain = gson.fromJson(jObject.toString(), Main_filter.class);
            Filter_result[] results = filterMain.getFilter_result();

            if(results.length > 0){
                for(Filter_result result : results)
                {
                    ArrayList<String> my_selected_names = new ArrayList<String>();
                    ArrayList<String> my_selected_ids = new ArrayList<String>();
                    int selectedCount = 0;

                    ArrayList<Items> validItems = new ArrayList<Items>();
                    for (Items item : result.getItems())
                    {
                        if(!item.getName().trim().isEmpty()){
                            item.setName(Html.fromHtml(item.getName()).toString());
                            validItems.add(item);
                            if (item.getIsSelected())
                            {
                                my_selected_names.add(Html.fromHtml(item.getName()).toString());
                                my_selected_ids.add(item.getId());
                                selectedCount += 1;
                            }
                        }
                    }

                    if (validItems.size() > 0)
                    {
                        FilterHeader header = new FilterHeader();
                        header.setTitle(Html.fromHtml(result.getTitle()).toString());
                        header.setCount(selectedCount);
                        headers.add(header);

                        FilterGroup data = new FilterGroup();
                        // For example, the name " color " with id 3 gives the key "color|3".
                        data.setKey(result.getName().trim() + "|" + result.getId());
                        data.setTitle(result.getTitle());
                        data.setChoiceType(result.getChoice_type());
                        data.setItems(validItems);
                        data.setSelectedNames(my_selected_names);
                        data.setSelectedIds(my_selected_ids);
                        filterGroups.add(data);
                    }
                }
            }


        }catch (Exception e){
            // Any exception, including a null item name or a missing filter_result array, is
            // passed to handleException. Groups added before the failure are kept.
            CommonMethods.handleException(getActivity(),e);
        }
    }
    /**
     * A non-empty install_module message shows a warning dialog and builds no menu.
     * JSONObject.getString throws JSONException when the key is missing, and that exception is
     * handled at the end.
     */
    private void parseFilterResponse(String response){
        try {
            ((FilterActivity)getActivity()).showMenu();
            JSONObject jObject = new JSONObject(response);
            String moduleMessage = jObject.getString("install_module");
            if(!moduleMessage.toString().trim().isEmpty()){
                CommonMethods.showWarningDialog(getActivity(), moduleMessage.toString().trim());
            }
            else{
                Gson gson = new Gson();
                Main_filter filterMain = gson.fromJson(jObject.toString(), Main_filter.class);
                Filter_result[] results = filterMain.getFilter_result();
                // When the reply has no filter results, only a short "no filter" toast is shown.
                if(results.length > 0){
                    parseFilters(response);
                    /**
                     * first load: the groups are not held in the global state yet,
                     * they are saved there when the filter is accepted
                     */

                    container = (LinearLayout)activity.findViewById(R.id.linearLayoutAddFragmentFilterCheckBoxSelection);
                    adapter = new FilterMenuAdapter(activity, R.layout.list_row_filter_left_menu, headers);
                    setListAdapter(adapter);
                    fragmentManager = activity.getSupportFragmentManager();
                    setHasOptionsMenu(true);

                    // The first group is opened by simulating a click on row 0, which runs
                    // onListItemClick with position 0. getView(0, null, null) builds a fresh row
                    // view, and the highlight colours are applied to that view.
                    if (!headers.isEmpty()) {
                        getListView().requestFocusFromTouch();
                        getListView().setSelection(0);
                        getListView().performItemClick(getListView().getAdapter().getView(0, null, null), 0, 0);
                    }
                }
                else{
                    FragmentActivity currentActivity = activity;
                    Toast.makeText(currentActivity, CommonMethods.getLocalizedString(currentActivity, R.string.app_text_no_filter), Toast.LENGTH_SHORT).show();
                }

            }
        }catch (JSONException e){
            CommonMethods.handleException(getActivity(),e);
        }

    }
    /*
    Shows the fragment with the given tag and hides the fragments of the other groups
     */
    private void showOnlyFragment(String tag, ArrayList<FilterGroup> groups) {
        // Runs one transaction per group. A group that has never been opened has no fragment or
        // tag and is skipped. The tag is compared without regard to case.
        for (FilterGroup group : groups)
        {
            Fragment tempFragment = group.getFragment();
            if (tempFragment != null && tempFragment.getTag() != null)
            {
                FragmentTransaction transaction;
                if (tempFragment.getTag().toString().equalsIgnoreCase(tag))
                {
                    transaction = fragmentManager.beginTransaction();
                    transaction.show(tempFragment);
                }
                else
                {
                    transaction = fragmentManager.beginTransaction();
                    transaction.hide(tempFragment);
                }
                transaction.commit();
            }
        }
    }
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // From the second click on, each visible row is reset to white with black text before the
        // clicked row is highlighted. getChildAt only reaches rows that are currently on screen.
        if (clickCount != 0)
        {
            for (int i = 0; i < l.getChildCount(); i++)   // from first iteration we are changing background
            {
                if (!viewCache.containsValue(String.valueOf(position)))
                {
                    viewCache.put(String.valueOf(i), l.getChildAt(i)); // put old selectected view in new view cache
                }
                l.getChildAt(i).setBackgroundColor(Color.parseColor("#FFFFFF")); // change selection view to white color
                TextView txt = (TextView)l.getChildAt(i).findViewById(R.id.textViewNameOfMenu);
                txt.setTextColor(Color.BLACK);
            }
        }
        clickCount++;

        // The position indexes filterGroups directly, and this works because parseFilters adds
        // headers and groups in the same order.
        FilterGroup group = filterGroups.get(position);
        openFilterGroup(group, position);

        CommonMethods.setThemeButtonBackground(activity,v); // change selection background
        TextView txt = (TextView)v.findViewById(R.id.textViewNameOfMenu);
        txt.setTextColor(Color.WHITE);
        adapter.notifyDataSetChanged(); // then notify
    }
    /**
     * Reuses the group's panel if a fragment with its tag exists. Otherwise it creates one, stores
     * the new tag and fragment on the group, and hides every other panel. A choice type other than
     * "multiple" or "radio" opens nothing.
     */
    private void openFilterGroup(FilterGroup group, int position) {

        String choiceType = group.getChoiceType();
        String tag = group.getTag();
        ArrayList<Items> items = group.getItems();
        if (choiceType.equalsIgnoreCase("multiple")) {
            FragmentTransaction transaction;
            transaction = fragmentManager.beginTransaction();
            Fragment tempFragment = (FilterCheckBoxFragment) fragmentManager.findFragmentByTag(tag);
            if (tempFragment != null) {
                transaction.show(tempFragment);
                transaction.commit();
                showOnlyFragment(tag, filterGroups);
            } else {
                tempFragment = new FilterCheckBoxFragment();
                String my_title = getListView().getItemAtPosition(position).toString();
                Bundle data = new Bundle();
                data.putString("Name", my_title);
                data.putSerializable("Items", items);
                tempFragment.setArguments(data);
                String fragmentTag = makeFragmentTag(choiceType, position);
                // The panel is added to the activity container, and commit schedules it rather
                // than running it at once.
                transaction.add(container.getId(), tempFragment, fragmentTag);
                transaction.commit();
                group.setTag(fragmentTag);
                group.setFragment(tempFragment);
                showOnlyFragment(fragmentTag, filterGroups);
            }
        }
        // Radio groups follow the same show-or-create path as the check-box groups, using
        // FilterRadioFragment.
        if (choiceType.equalsIgnoreCase("radio")) {

            FragmentTransaction transaction;
            transaction = fragmentManager.beginTransaction();
            Fragment tempFragment = (FilterRadioFragment) fragmentManager.findFragmentByTag(tag);
            if (tempFragment != null) {
                transaction.show(tempFragment);
                transaction.commit();
                showOnlyFragment(tag, filterGroups);
            } else {
                tempFragment = new FilterRadioFragment();
                String my_title = getListView().getItemAtPosition(position).toString();
                Bundle data = new Bundle();
                data.putString("Name", my_title);
                data.putSerializable("Items", items);
                tempFragment.setArguments(data);
                String fragmentTag = makeFragmentTag(choiceType, position);
                transaction.add(container.getId(), tempFragment, fragmentTag);
                transaction.commit();
                group.setTag(fragmentTag);
                group.setFragment(tempFragment);
                showOnlyFragment(fragmentTag, filterGroups);
            }
        }

    }

    /**
     * The tag is built from the choice type and the menu position, so "multiple" at position 2
     * gives "fragmentmultiple2".
     */
    private String makeFragmentTag(String choiceType, int position)
    {
         String fragmentTag = "fragment" + choiceType + Integer.toString(position);
        return fragmentTag;
    }

    /**
     * For each group whose panel exists, the state of each row is copied back by index into
     * group.getItems(), and the selected names and ids are rebuilt. Groups that were never opened
     * keep the selections they were parsed with.
     */
    private void applySelections(ArrayList<FilterGroup> groups) {

        for (FilterGroup group : groups)
        {
            ArrayList<String> my_selected_names = new ArrayList<String>();  // empty array for only current nested filter group
            ArrayList<String> my_selected_ids = new ArrayList<String>();

            String choiceType = group.getChoiceType();
            String tag = group.getTag();

            if (choiceType.equalsIgnoreCase("multiple")){
                FilterCheckBoxFragment tempFragment = (FilterCheckBoxFragment) fragmentManager.findFragmentByTag(tag);
                if (tempFragment != null){
                    // The loop assumes the list holds exactly the group's items in the same order,
                    // as FilterCheckBoxFragment builds it.
                    for(int i=0; i<tempFragment.listView.getCount();i++){  // take count of item from each child view and found which is marked.
                        CheckBoxFilterItem obj = (CheckBoxFilterItem) tempFragment.listView.getItemAtPosition(i);
                        if (obj.isSelected()){
                            group.getItems().get(i).setIsSelected(true);
                            my_selected_names.add(obj.getName()); // add names of selected only.
                            my_selected_ids.add(obj.getId());
                        }
                        else {
                            group.getItems().get(i).setIsSelected(false);
                        }
                    }
                    group.setSelectedNames(my_selected_names); // then add the selected to group.
                    group.setSelectedIds(my_selected_ids);
                }
            }

            // Radio rows carry their name as the label and their id as the value, so those two are
            // collected here.
            if (choiceType.equalsIgnoreCase("radio"))
            {
                FilterRadioFragment tempFragment = (FilterRadioFragment) fragmentManager.findFragmentByTag(tag);
                if (tempFragment != null)
                {
                    for(int i=0; i<tempFragment.listView.getCount(); i++)
                    {
                        RadioOption obj = (RadioOption) tempFragment.listView.getItemAtPosition(i);
                        if (obj.isSelected())
                        {
                            group.getItems().get(i).setIsSelected(true);
                            my_selected_names.add(obj.getLabel());
                            my_selected_ids.add(obj.getValue());
                        }
                        else
                        {
                            group.getItems().get(i).setIsSelected(false);
                        }
                    }
                    group.setSelectedNames(my_selected_names);
                    group.setSelectedIds(my_selected_ids);
                }
            }
        }
    }

    /**
     * Writes {"filter_result":[{"title":key,"choice_type":...,"items":[{"id","name"}]}]} into the
     * shared static CategoryProductsActivity.filterValue.
     */
    private void buildFilterJson(ArrayList<FilterGroup> groups) { // convert the selected items of all groups into the filter json
        JSONObject structure = new JSONObject();
        JSONArray filterArray = new JSONArray();
        // Every group is written, even one with nothing selected, which gets an empty items array.
        // A JSONException stops only the group it occurs in.
        for (FilterGroup group : groups)
        {
            JSONObject item = new JSONObject();
            try
            {
                item.put("title", group.getKey());
                item.put("choice_type", group.getChoiceType());

                JSONArray nestedItemArray = new JSONArray();
                if (group.getSelectedNames() != null){
                    for (int i=0; i<group.getSelectedNames().size(); i++){
                        JSONObject selectedItem = new JSONObject();
                        String selectedInstance = group.getSelectedNames().get(i);
                        // The id is read at the same index as the name, which relies on both lists
                        // having been filled in pairs.
                        selectedItem.put("id", group.getSelectedIds().get(i));
                        selectedItem.put("name", selectedInstance);
                        nestedItemArray.put(selectedItem);
                    }
                }

                item.put("items", nestedItemArray);

                filterArray.put(item);
            }
            catch(JSONException e){
                CommonMethods.handleException(getActivity(),e);
            }
        }

        try{
            structure.put("filter_result", filterArray);
            // Overwrites the shared static filter string that the restarted product list reads.
            CategoryProductsActivity.filterValue = structure.toString();
        }
        catch(JSONException e){
            CommonMethods.handleException(getActivity(),e);
        }
    }

    /**
     * Only on a revisit with saved groups is the first row clicked here, because the adapter was
     * already set in onCreateView. On a first visit the click happens after the reply is parsed.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        if(globalState.getFilterGroups() != null)
        {
            getListView().requestFocusFromTouch();
            getListView().performItemClick(getListView().getAdapter().getView(0, null, null), 0, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_filter_accept:
                // The order matters. Selections are read from the panels first, so the JSON and
                // the saved groups both reflect what the user just chose.
                applySelections(filterGroups);
                buildFilterJson(filterGroups);
                //save the above globalState
                globalState.setFilterGroups(filterGroups);
                // The old product list is closed and a new one is started with the same category
                // or search extra, so it reloads using filterValue.
                CategoryProductsActivity.currentActivity.finish();

                // The old list is finished first, then a new CategoryProductsActivity is started
                // with the same category or search extra, and finally this screen closes.
                if(CategoryProductsActivity.isCategory){
                    Intent categoryIntent = new Intent(activity, CategoryProductsActivity.class);
                    categoryIntent.putExtra(AppConstants.categoryExtraKey,CategoryProductsActivity.categoryId);
                    startActivity(categoryIntent);
                    activity.finish();
                }else{
                    if(CategoryProductsActivity.isSearch){
                        Intent searchIntent = new Intent(activity, CategoryProductsActivity.class);
                        searchIntent.putExtra(AppConstants.searchExtraKey,CategoryProductsActivity.searchTerm);
                        startActivity(searchIntent);
                        activity.finish();
                    }
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
