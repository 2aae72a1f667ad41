/*
 * Shows a check-box list for a single filter group on the filter screen. onCreateView reads the
 * "Items" list from the arguments and copies each item's name, id, selection flag and colour value
 * into a CheckBoxFilterItem. It then binds these to a CheckBoxFilterAdapter. FilterMenuFragment
 * later reads listView directly to collect the ticked rows, and it relies on row i matching item
 * i.
 */
package com.jaldeza.prestashopgenericapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.classes.CheckBoxFilterAdapter;
import com.jaldeza.prestashopgenericapp.classes.CheckBoxFilterItem;
import com.jaldeza.prestashopgenericapp.models.Filter.Items;

import java.util.ArrayList;

public class FilterCheckBoxFragment extends Fragment {
    /**
     * Package-private so that FilterMenuFragment.applySelections can walk its rows. It is null
     * until onCreateView has run.
     */
    ListView listView;
    Context activity;

    ArrayList<Items> items = new ArrayList<Items>();
    @Override
    public void onAttach(Activity activity) {
        this.activity = (FragmentActivity)activity;
        super.onAttach(activity);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_filter_check_box_selection, container, false);
        listView = (ListView)rootView.findViewById(R.id.listView);

        ArrayList<CheckBoxFilterItem> filterItems = new ArrayList<CheckBoxFilterItem>();
        String name = getArguments().getString("Name");
        // The unchecked cast replaces the default empty list, and the argument must be present
        // because it is iterated with no null check.
        this.items = (ArrayList<Items>)getArguments().getSerializable("Items");
        // Rows keep the order of Items, and this index alignment is what lets selections be
        // written back to group.getItems().get(i).
        for (Items item : items)
        {
            CheckBoxFilterItem filterItem = new CheckBoxFilterItem();
            filterItem.setName(item.getName());
            filterItem.setId(item.getId());
            filterItem.setSelected(item.getIsSelected());

            // A null or empty colour value becomes "", so the adapter always gets a non-null
            // string.
            String color_value = "";
            if (item.getColor_value() != null && !item.getColor_value().isEmpty())
            {
                color_value = item.getColor_value();
            }
            filterItem.setColorValue(color_value);
            filterItems.add(filterItem);
        }
        CheckBoxFilterAdapter adapter = new CheckBoxFilterAdapter(activity, R.layout.list_checkbox_row, filterItems);
        listView.setAdapter(adapter);

        return rootView;
    }
    @Override
    public void onStart() {
        super.onStart();
    }
}
