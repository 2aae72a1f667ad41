/*
 * Shows one row per FilterHeader of the filter menu, recycling the inflated row and refilling its
 * single text view on every bind. The count comes from FilterHeader.getCount at bind time, so new
 * selections appear only when the list is redrawn.
 */
package com.jaldeza.prestashopgenericapp.classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.fragments.FilterMenuFragment.FilterHeader;

import java.util.List;

/**
 * The filter menu's rows: each group's title, followed by the number of values selected in it.
 */
public class FilterMenuAdapter extends ArrayAdapter<FilterHeader> {
    private Context context;
    private List<FilterHeader> headers;
    private LayoutInflater inflater;

    /**
     * The resource argument is ignored; rows always use list_row_filter_left_menu.
     */
    public FilterMenuAdapter(Context context, int resource, List<FilterHeader> objects) {
        super(context, R.layout.list_row_filter_left_menu, objects);
        this.context = context;
        this.headers = objects;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_row_filter_left_menu, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.textViewNameOfMenu);
        // With title "Size" and a count of 2 the row reads "Size (2)".
        FilterHeader header = this.headers.get(position);
        // A group with nothing selected shows its title alone.
        nameView.setText(header.getCount() > 0 ? header.getTitle() + " (" + header.getCount() + ")" : header.getTitle());
        return convertView;
    }
}
