/*
 * Shows a radio-button list for one filter group on the filter screen. onCreateView reads the
 * "Items" list from the arguments, turns each item into a RadioOption whose label is the name,
 * whose value is the id and whose selected flag is copied, and binds them to a RadioListAdapter.
 * FilterMenuFragment reads listView directly to find the chosen option.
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
import com.jaldeza.prestashopgenericapp.classes.RadioListAdapter;
import com.jaldeza.prestashopgenericapp.classes.RadioOption;
import com.jaldeza.prestashopgenericapp.models.Filter.Items;

import java.util.ArrayList;

public class FilterRadioFragment extends Fragment {
    /**
     * Package-private so that FilterMenuFragment.applySelections can read its RadioOption rows. It
     * is null until onCreateView has run.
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
        View rootView = inflater.inflate(R.layout.fragment_filter_radio_buttons, container, false);
        listView = (ListView)rootView.findViewById(R.id.listView);
        String name = getArguments().getString("Name");

        ArrayList<RadioOption> filterItems = new ArrayList<RadioOption>();
        // The argument must be present, because the list is iterated with no null check.
        this.items = (ArrayList<Items>)getArguments().getSerializable("Items");
        // Options keep the order of Items, so option i maps back to the group's item i when
        // selections are applied.
        for (Items item : items)
        {
            RadioOption filterItem = new RadioOption();
            filterItem.setLabel(item.getName());
            filterItem.setValue(item.getId());
            filterItem.setSelected(item.getIsSelected());
            filterItems.add(filterItem);
        }
        RadioListAdapter adapter = new RadioListAdapter(activity, R.layout.list_radiobutton_row, filterItems);
        listView.setAdapter(adapter);
        return rootView;
    }
    @Override
    public void onStart() {
        super.onStart();
    }
}
