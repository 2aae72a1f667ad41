/*
 * Shows a product attribute's values as a single-choice radio list inside a RadioSelectionFragment
 * dialog, with a colour swatch when a value has one. The selection flag lives in each Items object
 * and is written both to the adapter's list and to a parallel array at the same index. The adapter
 * also remembers the checked RadioButton and its position so it can uncheck them on the next
 * choice. A choice is copied into the fragment's fields and shown in its selected value view; then
 * the dialog is dismissed and the hosting ProductActivity recomputes the selected combination.
 */
package com.jaldeza.prestashopgenericapp.classes;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jaldeza.prestashopgenericapp.ProductActivity;
import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.fragments.RadioSelectionFragment;
import com.jaldeza.prestashopgenericapp.models.product.Items;

import java.util.List;

public class ProductOptionAdapter extends ArrayAdapter<Items> {
    private Context context;
    private List<Items> items;
    /**
     * Must match items index by index, since every selection change is written to both.
     */
    private Items[] itemArray;
    private RadioSelectionFragment fragment;
    private LayoutInflater inflater;
    /**
     * Position of the checked item, or -1 before any selected item has been bound or clicked.
     */
    private int selectedPosition = -1;
    /**
     * Radio button of the checked row, first taken from the first bound row whose item is already
     * selected.
     */
    private RadioButton selectedButton;

    public ProductOptionAdapter(Context context, int resource, List<Items> objects, Items[] objectArray, RadioSelectionFragment fragment) {
        super(context, R.layout.product_option_radiobutton_row, objects);
        this.context = context;
        GlobalClass globalClass = (GlobalClass) context.getApplicationContext();
        this.items = objects;
        this.itemArray = objectArray;
        this.fragment = fragment;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OptionViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new OptionViewHolder();
            convertView = inflater.inflate(R.layout.product_option_radiobutton_row, parent, false);
            viewHolder.valueView = (TextView) convertView.findViewById(R.id.textViewOptionValue);
            viewHolder.colorButton = (ImageButton) convertView.findViewById(R.id.imageButtonOptionColor);
            viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.radioButton);
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutListItem);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (OptionViewHolder) convertView.getTag();
        }

        // The first bound row that is marked selected becomes the remembered choice, and only
        // while none is remembered, so later binds do not move it.
        if (this.items.get(position).getIs_selected() && selectedButton == null) {
            selectedPosition = position;
            selectedButton = viewHolder.radioButton;
            this.items.get(position).setIs_selected(true);
        }

        // The checked state comes from the model on every bind, so recycled rows never keep a
        // stale check.
        viewHolder.radioButton.setChecked(this.items.get(position).getIs_selected());
        viewHolder.valueView.setText(this.items.get(position).getValue());

        // A non-empty hex value shows the swatch. Color.parseColor accepts forms such as "#RRGGBB"
        // and throws IllegalArgumentException on anything it cannot parse.
        if(this.items.get(position).getHex_value() != null && !this.items.get(position).getHex_value().isEmpty()){
            viewHolder.colorButton.setVisibility(View.VISIBLE);
            viewHolder.colorButton.setBackgroundColor(Color.parseColor(this.items.get(position).getHex_value()));
        }else{
            viewHolder.colorButton.setVisibility(View.GONE);
        }
        CommonMethods.clearTextViewStyle(context, viewHolder.valueView);
        viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing a different row clears the old flag in both the list and the array,
                // then rebinds so the old row redraws unchecked. Clicking the row that is already
                // checked skips this step.
                if (selectedButton != null) {
                    if (position != selectedPosition) {
                        selectedButton.setChecked(false);
                        items.get(selectedPosition).setIs_selected(false);
                        itemArray[selectedPosition].setIs_selected(false);
                        notifyDataSetChanged();
                    }
                }
                items.get(position).setIs_selected(true);
                itemArray[position].setIs_selected(true);
                selectedPosition = position;
                selectedButton = (RadioButton) view;
                fragment.selectedValueView.setText(items.get(position).getValue());
                fragment.selectedValueView.setVisibility(View.VISIBLE);
                fragment.selectedId = items.get(position).getValue();
                fragment.selectedValue = items.get(position).getId();
                // The dialog is dismissed before the activity update. The cast that follows
                // requires the fragment's host activity to be a ProductActivity.
                fragment.dismissDialog();
                ((ProductActivity) fragment.getActivity()).updateSelectedCombination();
            }
        });

        // A tap anywhere in the row clicks its first child, which the row layout must make the
        // RadioButton, so row taps and button taps take the same path.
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

    private class OptionViewHolder {
        TextView valueView;
        RadioButton radioButton;
        ImageButton colorButton;
        LinearLayout itemLayout;
    }

}
