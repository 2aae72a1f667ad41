/*
 * Shows the per-product shipping methods passed in the arguments as a list whose height is set to
 * fit every row, so all rows appear at once. While adding the rows, the code records in
 * allShippingAvailable whether every product has some way to ship. When the array is empty, it
 * instead shows the optional "shippingMessage" text in a message layout. The adapter receives the
 * rows together with this fragment itself.
 */
package com.jaldeza.prestashopgenericapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.classes.PerProductShippingAdapter;
import com.jaldeza.prestashopgenericapp.models.checkout.Per_product_shipping_methods;

import java.util.ArrayList;

/**
 * Fragment class to show list of per-product shipping methods.
 * 
 */
public class PerProductShippingFragment extends Fragment {

	public ListView listView;
	public PerProductShippingAdapter shippingAdapter;
	Context context;
	Per_product_shipping_methods[] shippingMethods;
	public String shippingMessage = "";
	public boolean allShippingAvailable = true;
	private LinearLayout noShippingLayout;
	private TextView noShippingMessageView;

	/**
	 * Sums the measured height of every row the adapter builds, plus the dividers between rows,
	 * and sets that total as the list's height. For example, three rows of 100 px with a 2 px
	 * divider give 300 + 2 × 2 = 304. When the list has no adapter, the method returns false and
	 * leaves the height unchanged.
	 */
	public static boolean setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return false;
		}
		int totalHeight = 0;
		View listItem;
		int totalItems = listAdapter.getCount();
		for (int i = 0; i < totalItems; i++) {
			listItem = listAdapter.getView(i, null, listView);
			// The width is at most the screen's, which the list spans, so each row reports its
			// wrap-content height with its text wrapped.
			listItem.measure(View.MeasureSpec.makeMeasureSpec(listView.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST), 0);
			// A height spec of 0 is UNSPECIFIED, so each row reports its full natural height.
			totalHeight += listItem.getMeasuredHeight();
		}
		int totalDividerHeight = listView.getDividerHeight()
				* (totalItems - 1);
		totalHeight += totalDividerHeight;
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The list must already have layout params, which it gets when inflated inside its parent
		// in the layout.
		params.height = totalHeight;
		listView.setLayoutParams(params);
		listView.requestLayout();
		return true;
	}

	@Override
	public void onAttach(Activity activity) {
		// The attached activity is kept as the context used for styling, colours and the adapter.
		context = (FragmentActivity) activity;
		final GlobalClass globalClass = (GlobalClass) getActivity().getApplicationContext();
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_pp_shipping_methods, container, false);
		listView = (ListView) rootView.findViewById(R.id.listView);
		noShippingMessageView = (TextView) rootView.findViewById(R.id.textBoxNoShippingMessage);
		noShippingLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutNoShippingMessage);
		ArrayList<Per_product_shipping_methods> list = new ArrayList<Per_product_shipping_methods>();
		CommonMethods.styleTextView(context, noShippingMessageView);
			
		// shippingMessage keeps its empty default when the key is absent.
		if (getArguments().containsKey("shippingMessage")) {
			shippingMessage = (String) getArguments().getString("shippingMessage");
		}

		shippingMethods = (Per_product_shipping_methods[]) getArguments().getSerializable("ppShippingMethods");
		if (shippingMethods.length > 0) {
			for (Per_product_shipping_methods shippingMethod : shippingMethods) {
				list.add(shippingMethod);
				// A method counts as unavailable only if its flag is "0" and it offers no
				// alternative shippings. One such method is enough to clear the flag, and nothing
				// here sets it back to true.
				if (shippingMethod.getShipping_available().equalsIgnoreCase("0")
						&& shippingMethod.getAvailable_shippings().length <= 0) {
					allShippingAvailable = false;
				}
			}
			noShippingLayout.setVisibility(View.GONE);
		} else {
			// The row list stays empty on this path, so the adapter has no rows to show.
			noShippingMessageView.setText(shippingMessage);
			noShippingMessageView.setTextColor(ContextCompat.getColor(context, R.color.in_stock_color));
			noShippingLayout.setVisibility(View.VISIBLE);
		}

		shippingAdapter = new PerProductShippingAdapter(context, R.layout.list_pp_shipping_method_row, list, this);
		listView.setAdapter(shippingAdapter);
		setListViewHeight(listView);
		return rootView;
	}
}
