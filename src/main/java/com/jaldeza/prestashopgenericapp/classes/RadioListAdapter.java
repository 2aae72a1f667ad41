/*
 * Shows a list of RadioOption items as a single-choice radio list. The choice is kept in each
 * option's selected flag, so the caller can read it back from its own list. The adapter tracks the
 * checked button and its position so it can uncheck the previous row when another is tapped, and a
 * tap on the row itself is forwarded to the row's radio button.
 */
package com.jaldeza.prestashopgenericapp.classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jaldeza.prestashopgenericapp.R;

import java.util.List;

public class RadioListAdapter extends ArrayAdapter<RadioOption> {
    private Context context;
    private List<RadioOption> items;
    private LayoutInflater inflater;
    /**
     * Stays -1 until a selected option is bound or a row is clicked.
     */
    private int selectedPosition = -1;
    private RadioButton selectedButton;

    public RadioListAdapter(Context context, int resource, List<RadioOption> objects) {
        super(context, R.layout.list_radiobutton_row, objects);
        this.context = context;
        this.items = objects;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RadioViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new RadioViewHolder();
            convertView = inflater.inflate(R.layout.list_radiobutton_row, parent, false);
            viewHolder.labelView = (TextView) convertView.findViewById(R.id.textBoxOfList);
            viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.radioButtonOfList);
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutListItem);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (RadioViewHolder) convertView.getTag();
        }

        // The remembered choice is taken from the first bound option that is already selected;
        // later binds leave it alone.
        if (this.items.get(position).isSelected() && selectedButton == null) {
            selectedPosition = position;
            selectedButton = viewHolder.radioButton;
        }
        viewHolder.radioButton.setChecked(this.items.get(position).isSelected());
        viewHolder.labelView.setText(this.items.get(position).getLabel());
        viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a different row clears the old flag and rebinds, so the old row redraws
                // unchecked from its model. Clicking the checked row again only sets its flag once
                // more.
                if (selectedButton != null) {
                    if (position != selectedPosition) {
                        selectedButton.setChecked(false);
                        items.get(selectedPosition).setSelected(false);
                        notifyDataSetChanged();
                    }
                }
                items.get(position).setSelected(true);
                selectedPosition = position;
                selectedButton = (RadioButton) view;
            }
        });

        // Forwards a row tap to child 0, which the row layout must make the RadioButton; any other
        // first child throws ClassCastException.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout layout = (LinearLayout) view;
                RadioButton radio = (RadioButton) layout.getChildAt(0);
                radio.performClick();
            }
        });

        return convertView;
    }

    private class RadioViewHolder {
        TextView labelView;
        RadioButton radioButton;
        LinearLayout itemLayout;
    }
}
