/*
 * Lists payment methods as a single-choice radio group. Each payment method's configuration holds
 * an is_default flag. Binding a row checks its radio from that flag and records the selection.
 * Tapping a radio, or anywhere on its row, moves the flag to that method. The list items
 * themselves are changed, so the caller can read the chosen method from the same list later.
 */
package com.jaldeza.prestashopgenericapp.customs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.models.Payment.Payment_methods;

import java.util.List;

public class PaymentMethodAdapter extends
		ArrayAdapter<Payment_methods> {
	private Context context;
	private final List<Payment_methods> paymentList;
	private LayoutInflater inflater;
	/**
	 * selectedPosition is -1 until a default row is bound or a radio is clicked. selectedRadio is
	 * the button view last marked as selected.
	 */
	private int selectedPosition = -1;
	private RadioButton selectedRadio;

	public PaymentMethodAdapter(Context context, int resource,
			List<Payment_methods> datalist) {
		// The row layout is fixed here; the resource argument is not used.
		super(context, R.layout.list_checkout_radiobutton_row, datalist);
		this.context = context;
		GlobalClass globalClass = ((GlobalClass) getContext().getApplicationContext());
		this.paymentList = datalist;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private class PaymentViewHolder {
		LinearLayout rowLayout;
		TextView nameView, valueView;
		RadioButton radioButton;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView;
		//geting a reference to the holder 
		final PaymentViewHolder holder;
		
		if (convertView == null) { // if this is a new row to display
			holder = new PaymentViewHolder();  //the holder.
			rowView = inflater.inflate(R.layout.list_checkout_radiobutton_row,
					parent, false);
			holder.nameView = (TextView) rowView
					.findViewById(R.id.textBoxName);
			holder.valueView = (TextView) rowView
					.findViewById(R.id.textBoxValue);
			holder.radioButton = (RadioButton) rowView
					.findViewById(R.id.radioButton);
			holder.rowLayout = (LinearLayout) rowView
					.findViewById(R.id.linearLayoutListItem);
			rowView.setTag(holder);   //set the holder to the rowview
		} else {  // if it is not a new row
			rowView = convertView;
			holder = (PaymentViewHolder) convertView.getTag();  //use the view holder
		}

		boolean is_default = paymentList.get(position).getConfigurations().is_default();
		holder.radioButton.setChecked(is_default);
		// Each default row bound overwrites the tracked selection, so if several methods are
		// flagged, the last one bound wins.
		if (is_default) {
			selectedRadio = holder.radioButton;
			selectedPosition = position;
		}
		holder.nameView.setText(paymentList.get(position)
				.getPayment_method_name());
		CommonMethods.applyTextViewFont(context, holder.nameView);
		holder.valueView.setText(paymentList.get(position)
				.getPayment_method_code());
		// The method code is stored in the row but hidden. INVISIBLE still keeps its layout space,
		// unlike GONE.
		holder.valueView.setVisibility(View.INVISIBLE);
		
		holder.radioButton.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
			
				// Switching rows clears the old radio and its model flag and redraws the list, so
				// recycled views show the new state. For example, with 0 selected, a click on 2
				// sets method 0 false and method 2 true, and selectedPosition becomes 2.
				if((selectedRadio != null)  && (position != selectedPosition)){
					selectedRadio.setChecked(false);
					paymentList.get(selectedPosition).getConfigurations().setIs_default(false);
					 notifyDataSetChanged();
				}
			
				paymentList.get(position).getConfigurations().setIs_default(true);
				selectedPosition = position;
				selectedRadio = (RadioButton) v;
			}
		});
		
		
		holder.rowLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// forward the row click to the radio button
				((RadioButton)((LinearLayout)v).getChildAt(0)).performClick();
			}
		});

		return rowView;
	}	
}
