/*
 * Lists each cart product with its chosen shipping method during checkout and lets the user change
 * that method in a dialog. getView reads the app-wide map from product id to shipping code held by
 * GlobalClass and shows the matching option from the product's available shippings; products with
 * none show a message instead. Tapping a row calls showShippingDialog, which builds ShippingOption
 * items for that product and hands them to a ShippingOptionAdapter together with this adapter and
 * the row position. That child adapter writes the new choice back, refreshes this list and hides
 * the dialog through dismissShippingDialog.
 */
package com.jaldeza.prestashopgenericapp.classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.fragments.PerProductShippingFragment;
import com.jaldeza.prestashopgenericapp.models.checkout.Available_shippings;
import com.jaldeza.prestashopgenericapp.models.checkout.Per_product_shipping_methods;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PerProductShippingAdapter extends ArrayAdapter<Per_product_shipping_methods> {

    private Context context;
    /**
     * The application context is cast to GlobalClass, so the app's Application class must be a
     * GlobalClass or the constructor throws ClassCastException.
     */
    GlobalClass globalClass;
    /**
     * This is the same list the ArrayAdapter holds, so getItem in ShippingOptionAdapter and
     * products.get here reach the same objects.
     */
    private List<Per_product_shipping_methods> products;
    private LayoutInflater inflater;
    /**
     * These views are single fields, not holder fields. They are looked up again from the row
     * being bound each time getView runs.
     */
    private TextView messageView;
    private LinearLayout messageLayout;
    private LinearLayout itemLayout;
    /**
     * Only one shipping dialog is tracked at a time; opening another first hides this one.
     */
    MaterialDialog shippingDialog;

    public PerProductShippingAdapter(Context context, int resource, List<Per_product_shipping_methods> objects, PerProductShippingFragment fragment) {

        super(context, R.layout.list_pp_shipping_method_row, objects);
        this.context = context;
        globalClass = ((GlobalClass) context.getApplicationContext());
        this.products = objects;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Opens a single-choice dialog for the product at this position. Each available shipping
     * becomes a ShippingOption that carries the product id. An option starts selected when the
     * stored code for that product equals its code ignoring case, so a stored "ups" matches the
     * code "UPS". A product with no available shippings opens no dialog.
     */
    private void showShippingDialog(int position) {

        Available_shippings[] shippings = this.products.get(position).getAvailable_shippings();
        ArrayList<ShippingOption> shippingOptions = new ArrayList<>();
        HashMap<String, String> shippingSelction = globalClass.getShippingSelections();
        if (shippings.length > 0) {
            for (Available_shippings shipping : shippings) {
                ShippingOption option = new ShippingOption();
                option.setProductId(this.products.get(position).getProduct_id());
                option.setName(shipping.getName());
                option.setCode(shipping.getCode());
                option.setPrice(shipping.getPrice());
                option.setDelayText(shipping.getDelay_text());
                if (shippingSelction != null && shippingSelction.containsKey(this.products.get(position).getProduct_id()) && shippingSelction.get(this.products.get(position).getProduct_id()).equalsIgnoreCase(shipping.getCode())) {
                    option.setSelected(true);
                } else {
                    option.setSelected(false);
                }
                shippingOptions.add(option);
            }
            // Hides any earlier dialog before building a new one so that two dialogs never stack.
            dismissShippingDialog();
            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(context);
            // The font preference holds an asset path; the "fonts/" prefix is stripped, and the
            // same font is passed for both of the dialog's typeface slots.
            dialogBuilder.typeface(AppPreferences.getFontType(context).replace("fonts/", ""), AppPreferences.getFontType(context).replace("fonts/", ""));
            dialogBuilder.title(CommonMethods.getLocalizedString(context, R.string.app_text_select_shipping_methods));
            // position is passed as the shipping index, which the child adapter uses with getItem
            // to find this product again. The null callback leaves item clicks to the child
            // adapter's own row listeners.
            dialogBuilder.adapter(new ShippingOptionAdapter(context, R.layout.list_checkout_radiobutton_row, position, shippingOptions, this), null);
            shippingDialog = dialogBuilder.build();
            shippingDialog.show();
        }
    }

    /**
     * Uses hide, not dismiss. A null dialog or one already hidden is left alone.
     */
    public void dismissShippingDialog() {
        if (shippingDialog != null && shippingDialog.isShowing()) {
            shippingDialog.hide();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ProductViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ProductViewHolder();
            convertView = inflater.inflate(R.layout.list_pp_shipping_method_row, parent, false);
            viewHolder.productNameView = (TextView) convertView.findViewById(R.id.textViewProductName);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.textBoxName);
            viewHolder.valueView = (TextView) convertView.findViewById(R.id.textBoxValue);
            viewHolder.delayTimeView = (TextView) convertView.findViewById(R.id.textBoxDelayTime);

            messageView = (TextView) convertView.findViewById(R.id.textViewMessage);
            viewHolder.messageProductNameView = (TextView) convertView.findViewById(R.id.textViewProductNameForMessage);

            itemLayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutListItem);
            messageLayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutShowMessage);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ProductViewHolder) convertView.getTag();
            messageView = (TextView) convertView.findViewById(R.id.textViewMessage);
            itemLayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutListItem);
            messageLayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutShowMessage);
        }
        // Read on every bind, so a choice stored by ShippingOptionAdapter appears once
        // notifyDataSetChanged rebinds the row.
        HashMap<String, String> shippingSelection = globalClass.getShippingSelections();
        viewHolder.productNameView.setText(this.products.get(position).getProduct_name());
        viewHolder.messageProductNameView.setText(this.products.get(position).getProduct_name());

        Available_shippings[] shippings = this.products.get(position).getAvailable_shippings();
        if (shippings.length > 0) {
            // Cleared first because a recycled row may still show another product's method.
            viewHolder.nameView.setText("");
            viewHolder.valueView.setText("");
            viewHolder.delayTimeView.setText("");
            for (Available_shippings shipping : shippings) {
                // If no code matches, the views stay empty.
                if (shippingSelection != null && shippingSelection.containsKey(this.products.get(position).getProduct_id()) && shippingSelection.get(this.products.get(position).getProduct_id()).equalsIgnoreCase(shipping.getCode())) {
                    viewHolder.messageProductNameView.setText(this.products.get(position).getProduct_name());
                    viewHolder.nameView.setText(shipping.getName());
                    viewHolder.valueView.setText(shipping.getPrice());
                    viewHolder.delayTimeView.setText(shipping.getDelay_text());
                }
            }
            // Both layouts are set on every bind because a recycled row may come from a product
            // that took the other branch.
            messageLayout.setVisibility(View.GONE);
            itemLayout.setVisibility(View.VISIBLE);
            CommonMethods.styleTextView(this.context, viewHolder.productNameView);
            CommonMethods.styleTextView(this.context, viewHolder.messageProductNameView);
            CommonMethods.clearTextViewStyle(this.context, viewHolder.nameView);
            CommonMethods.clearTextViewStyle(this.context, viewHolder.valueView);

            // The listener is replaced on every bind so that a recycled row opens the dialog for
            // its current position.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showShippingDialog(position);
                }
            });
        } else {
            // With no options, the product's own message is shown. It is coloured with the
            // in-stock colour when shipping_available equals "1" ignoring case, and with the
            // out-of-stock colour otherwise.
            messageView.setText(this.products.get(position).getMsg());
            messageLayout.setVisibility(View.VISIBLE);
            itemLayout.setVisibility(View.GONE);
            if (this.products.get(position).getShipping_available().equalsIgnoreCase("1")) {
                messageView.setTextColor(ContextCompat.getColor(this.context, R.color.in_stock_color));
            } else {
                messageView.setTextColor(ContextCompat.getColor(this.context, R.color.out_of_stock_color));
            }
        }

        return convertView;
    }

    public class ProductViewHolder {
        TextView productNameView;
        TextView messageProductNameView;
        TextView nameView;
        TextView valueView;
        TextView delayTimeView;
    }
}
