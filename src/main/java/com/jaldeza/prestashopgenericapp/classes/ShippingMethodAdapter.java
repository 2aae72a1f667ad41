/*
 * Shows the checkout's shipping methods as rows of single-choice radio buttons and keeps only one
 * checked by hand, because each row's button is independent. The adapter remembers the checked
 * position and its button. A click unchecks the old choice, marks the new method selected, stores
 * its code in GlobalClass and has the hosting ReviewCheckoutActivity reload its totals. The
 * context passed in must therefore be a ReviewCheckoutActivity whose application is a GlobalClass.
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

import java.util.List;

/**
 * Radio list of the checkout's shipping methods. Picking one records its code globally and
 * reloads the checkout totals.
 */
public class ShippingMethodAdapter extends ArrayAdapter<CheckoutShippingMethod> {
    private Context context;
    /**
     * The application object where the picked method's code is stored.
     */
    GlobalClass globalClass;
    private List<CheckoutShippingMethod> methods;
    private LayoutInflater inflater;
    /**
     * -1 until a selected row is bound or a row is clicked.
     */
    private int selectedPosition = -1;
    /**
     * Button of the row at selectedPosition; unchecked directly when another row is picked.
     */
    private RadioButton selectedButton;

    /**
     * The resource argument is ignored; rows always use list_checkout_radiobutton_row.
     */
    public ShippingMethodAdapter(Context context, int resource, List<CheckoutShippingMethod> objects) {
        super(context, R.layout.list_checkout_radiobutton_row, objects);
        this.context = context;
        globalClass = ((GlobalClass) context.getApplicationContext());
        this.methods = objects;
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

        // The first bound row whose method is already selected seeds the remembered choice; while
        // selectedButton is set, later binds leave it alone.
        if (this.methods.get(position).isSelected() && selectedButton == null) {
            selectedPosition = position;
            selectedButton = viewHolder.radioButton;
        }
        // Set from the item's flag on every bind, so a recycled row shows the right state.
        viewHolder.radioButton.setChecked(this.methods.get(position).isSelected());
        viewHolder.nameView.setText(this.methods.get(position).getName());
        viewHolder.valueView.setText(this.methods.get(position).getPrice());
        viewHolder.delayTimeView.setText(this.methods.get(position).getDelayText());
        CommonMethods.clearTextViewStyle(context, viewHolder.nameView);
        viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If row 0 is remembered and row 2 is clicked, row 0's button and flag are cleared
                // and the rows are rebound, then row 2 is marked and remembered. Clicking the
                // remembered row again skips the clearing.
                if (selectedButton != null) {
                    if (position != selectedPosition) {
                        selectedButton.setChecked(false);
                        methods.get(selectedPosition).setSelected(false);
                        notifyDataSetChanged();
                    }
                }
                methods.get(position).setSelected(true);
                selectedPosition = position;
                selectedButton = (RadioButton) view;
                // Stores the code, then asks the checkout screen to reload its totals with
                // "shipping_method"; the cast fails unless the context is a
                // ReviewCheckoutActivity.
                globalClass.setShippingMethod(methods.get(position).getCode());
                ((ReviewCheckoutActivity) context).loadTotalDetails("shipping_method");
            }
        });

        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout layout = (LinearLayout) view;
                // The radio button must be the first child of the row layout.
                RadioButton radio = (RadioButton) layout.getChildAt(0);
                // performClick runs the radio listener above, so a tap on the row selects the
                // method just like a tap on the button.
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
