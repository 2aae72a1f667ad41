/*
 * Lists one product's shipping methods as radio rows inside the dialog that
 * PerProductShippingAdapter opens. A click records the chosen code for the product in
 * GlobalClass's selection map and sets it as the product's default shipping id in the parent
 * adapter. It then refreshes the parent list, hides the parent's dialog, and asks
 * ReviewCheckoutActivity to reload the checkout totals. The checked button and its position are
 * tracked so the previous row can be unchecked when another is chosen.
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
import com.jaldeza.prestashopgenericapp.ReviewCheckoutActivity;

import java.util.HashMap;
import java.util.List;

public class ShippingOptionAdapter extends ArrayAdapter<ShippingOption> {
    private Context context;
    GlobalClass globalClass;
    private List<ShippingOption> options;
    private PerProductShippingAdapter parentAdapter;
    /**
     * Position of the product in the parent adapter, used with getItem to reach that product.
     */
    private int shippingIndex;
    private LayoutInflater inflater;
    private int selectedPosition = -1;
    private RadioButton selectedButton;

    public ShippingOptionAdapter(Context context, int resource, int shippingIndex, List<ShippingOption> objects, PerProductShippingAdapter adapter) {
        super(context, R.layout.list_checkout_radiobutton_row, objects);
        this.context = context;
        globalClass = ((GlobalClass) context.getApplicationContext());
        this.options = objects;
        this.shippingIndex = shippingIndex;
        this.parentAdapter = adapter;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ShippingViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ShippingViewHolder();
            convertView = inflater.inflate(R.layout.list_checkout_radiobutton_row, parent, false);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.textBoxName);
            viewHolder.valueView = (TextView) convertView.findViewById(R.id.textBoxValue);
            viewHolder.delayTimeView = (TextView) convertView.findViewById(R.id.textBoxDelayTime);
            viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.radioButton);
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutListItem);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ShippingViewHolder) convertView.getTag();
        }
        // Read on each bind and changed in the click handler, then stored back through
        // setShippingSelections.
        final HashMap<String, String> shippingSelection = globalClass.getShippingSelections();

        // The remembered choice is taken from the first bound option already marked selected.
        if (this.options.get(position).isSelected() && selectedButton == null) {
            selectedPosition = position;
            selectedButton = viewHolder.radioButton;
        }
        viewHolder.radioButton.setChecked(this.options.get(position).isSelected());
        viewHolder.nameView.setText(this.options.get(position).getName());
        viewHolder.valueView.setText(this.options.get(position).getPrice());
        viewHolder.delayTimeView.setText(this.options.get(position).getDelayText());
        CommonMethods.clearTextViewStyle(context, viewHolder.nameView);
        viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a different row is unchecked and its flag cleared; the rebind then redraws
                // it from its model.
                if (selectedButton != null) {
                    if (position != selectedPosition) {
                        selectedButton.setChecked(false);
                        options.get(selectedPosition).setSelected(false);
                        notifyDataSetChanged();
                    }
                }
                options.get(position).setSelected(true);
                selectedPosition = position;
                selectedButton = (RadioButton) view;
                // Keyed by product id, so choosing again for the same product replaces the earlier
                // code: product "12" choosing code "7" stores "7" under "12".
                shippingSelection.put(options.get(position).getProductId(), options.get(position).getCode());
                globalClass.setShippingSelections(shippingSelection);
                // Also updates the product row itself; the parent list then shows the new method
                // once notifyDataSetChanged rebinds it from the map.
                parentAdapter.getItem(shippingIndex).setDefault_shipping_id(options.get(position).getCode());
                parentAdapter.notifyDataSetChanged();
                // The dialog is hidden before the totals reload. The context must be a
                // ReviewCheckoutActivity, or the cast that follows throws.
                parentAdapter.dismissShippingDialog();
                ((ReviewCheckoutActivity) context).loadTotalDetails("pp_shipping_method");
            }
        });

        // Row taps go to child 0, which the row layout must make the RadioButton.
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

    private class ShippingViewHolder {
        TextView nameView;
        TextView valueView;
        TextView delayTimeView;
        RadioButton radioButton;
        LinearLayout itemLayout;
    }
}
