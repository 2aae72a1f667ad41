/*
 * Binds each CheckBoxFilterItem to a row that holds a check box, a label and an optional colour
 * swatch, and writes every tick straight back into that item's selected flag. Rows are recycled
 * through a holder kept in the view's tag. Each bind therefore resets the tick, the text, the
 * swatch and both click listeners for the current position. A tap anywhere on the row is forwarded
 * to the check box, so both kinds of tap end in the same flag update.
 */
package com.jaldeza.prestashopgenericapp.classes;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldeza.prestashopgenericapp.R;

import java.util.List;

/**
 * Checkbox list of the values of one filter group. Ticks live in the CheckBoxFilterItem flags,
 * which the filter menu reads back.
 */
public class CheckBoxFilterAdapter extends ArrayAdapter<CheckBoxFilterItem> {
    private Context context;
    /**
     * Same list the base adapter holds; getView reads its items by position and the listeners
     * write back into them.
     */
    private List<CheckBoxFilterItem> items;
    private LayoutInflater inflater;

    /**
     * The resource argument is ignored; rows are always inflated from list_checkbox_row.
     */
    public CheckBoxFilterAdapter(Context context, int resource, List<CheckBoxFilterItem> objects) {
        super(context, R.layout.list_checkbox_row, objects);
        this.context = context;
        this.items = objects;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CheckBoxViewHolder viewHolder;

        // A new row looks up its four views once and stores them in its tag; a recycled row takes
        // them back from the tag.
        if (convertView == null) {
            viewHolder = new CheckBoxViewHolder();
            convertView = inflater.inflate(R.layout.list_checkbox_row, parent, false);
            viewHolder.labelView = (TextView) convertView.findViewById(R.id.textBoxOfList);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBoxOfList);
            viewHolder.colorButton = (ImageButton) convertView.findViewById(R.id.imageButtonOptionColor);
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutListItem);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (CheckBoxViewHolder) convertView.getTag();
        }

        // Set on every bind, because a recycled row still shows the previous item's tick.
        viewHolder.checkBox.setChecked(this.items.get(position).isSelected());
        viewHolder.labelView.setText(this.items.get(position).getName());

        // colorValue must not be null here, since isEmpty is called on it; a non-empty value such
        // as "#FF0000" goes through Color.parseColor, which throws IllegalArgumentException for a
        // string it cannot parse.
        if (!this.items.get(position).getColorValue().isEmpty()) {
            viewHolder.colorButton.setVisibility(View.VISIBLE);
            viewHolder.colorButton.setBackgroundColor(Color.parseColor(this.items.get(position).getColorValue()));
        } else {
            // GONE rather than INVISIBLE, so the swatch takes no space in rows without a colour.
            viewHolder.colorButton.setVisibility(View.GONE);
        }
        // Replaced on each bind so the listener captures the current position; the box has already
        // toggled itself when onClick runs, so its new state is copied into the item.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                items.get(position).setSelected(((CheckBox) view).isChecked());
            }
        });

        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout layout = (LinearLayout) view;
                // The check box must be the first child of the row layout.
                CheckBox checkBox = (CheckBox) layout.getChildAt(0);
                // performClick toggles the box and runs its listener, so a tap on the row and a
                // tap on the box update the item the same way.
                checkBox.performClick();
            }
        });

        return convertView;
    }

    private class CheckBoxViewHolder {
        TextView labelView;
        CheckBox checkBox;
        ImageButton colorButton;
        LinearLayout itemLayout;
    }
}
