/*
 * Shows a tappable row labelled "select" plus the heading for one product option; a tap opens a
 * material dialog listing that option's items as radio-button rows. The heading, the dialog title
 * and the items come from the "headingFragment", "headingPopup" and "optionItems" arguments.
 * onAttach must run before onCreateView, because every view call and the dialog use the stored
 * activity. The dialog's adapter receives the original items, normalized copies of them, and this
 * fragment itself.
 */
package com.jaldeza.prestashopgenericapp.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.ProductOptionAdapter;
import com.jaldeza.prestashopgenericapp.models.product.Items;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment class to choose a product option from a popup list.
 * 
*/
public class RadioSelectionFragment extends Fragment {

	public LinearLayout container;
	public TextView headingView;
	public TextView selectedValueView;
	/**
	 * Both fields start empty, and showOptionsDialog treats an empty selectedId as no selection.
	 */
	public String selectedId = "";
	public String selectedValue = "";
	public String heading = "Fragment Name";
	public MaterialDialog optionsDialog;
	private FragmentActivity activity;
	List<String> values;
	String popupHeading = "";
	/**
	 * initValues fills this map from each item's display value to its id. If two items share a
	 * value, the later item's id wins.
	 */
	HashMap<String, String> valueToIdMap = new HashMap<String, String>();
	Items[] items;

	// call when fragment attach to activity
	@Override
	public void onAttach(Activity activity1) {
		// Stored per instance, so each fragment uses the activity it is attached to.
		activity = (FragmentActivity) activity1;
		super.onAttach(activity1);
	}

	@SuppressWarnings({ "unchecked", "deprecation" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_radio_selection_popup, container, false);

		FragmentManager manager = activity.getSupportFragmentManager();

		this.heading = getArguments().getString("headingFragment");
		this.popupHeading = getArguments().getString("headingPopup");

		this.items = (Items[]) getArguments().getSerializable("optionItems");

		this.container = (LinearLayout) rootView.findViewById(R.id.lnrLayoutFragmentRadioSelectionPopup);
		this.selectedValueView = (TextView) rootView.findViewById(R.id.textViewSelectedValueFragmentRadioSelectionPopup);
		this.headingView = (TextView) rootView.findViewById(R.id.textViewHeadingFragmentRadioSelectionPopup);
		// The heading text is the localized "select" word, a space, and then the heading argument.
		this.headingView.setText(CommonMethods.getLocalizedString(activity, R.string.app_text_select)   + " " + this.heading);

		CommonMethods.clearTextViewStyle(activity, this.headingView);
		CommonMethods.clearTextViewStyle(activity, this.selectedValueView);
		CommonMethods.applyShadowAnimation(this.container);
		// The listener is bound before initValues runs. This works because the listener only reads
		// the items when tapped, after onCreateView has returned.
		bindClickListener();
		initValues();
		return rootView;
	}

	/**
	 * To initialize Values array.
	 */
	private void initValues() {
		values = new ArrayList<String>();
		for (Items item : items) {
			values.add(item.getValue());
			valueToIdMap.put(item.getValue(), item.getId());
		}
		CharSequence[] vals = (CharSequence[]) values.toArray(new CharSequence[values.size()]);
	}

	/**
	 * To bind click event listener.
	 */
	private void bindClickListener() {
		this.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showOptionsDialog();
			}
		});
	}

	/**
	 * To show options in Dialog
	 */
	private void showOptionsDialog() {
		int itemIndex = -1;

		if (!this.selectedId.equalsIgnoreCase("")) {
			itemIndex = this.values.indexOf(selectedId);

		}
		// Builds fresh Items copies for the adapter and normalizes them: a null or false
		// is_selected becomes false, and a null or empty hex value becomes "".
		ArrayList<Items> list = new ArrayList<Items>();
		for (Items item : items) {
			Items itemCr = new Items();
			itemCr.setId(item.getId());
			itemCr.setValue(item.getValue());

			itemCr.setIs_selected((item.getIs_selected() != null && item.getIs_selected() == true) ? true : false);
			if (item.getHex_value() == null || item.getHex_value().isEmpty()) {
				itemCr.setHex_value("");
			} else
				itemCr.setHex_value(item.getHex_value());
			list.add(itemCr);
		}
		// Hides any dialog still showing before a new one is built, so repeated taps do not stack
		// popups.
		dismissDialog();
		MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
		builder.title(this.popupHeading);
		// The stored font path loses its "fonts/" prefix, so "fonts/x.ttf" becomes "x.ttf". The
		// same name is passed for both typeface arguments.
		builder.typeface(
				AppPreferences.getFontType(activity).replace("fonts/", ""),
				AppPreferences.getFontType(activity).replace("fonts/", ""));
		builder.adapter(new ProductOptionAdapter(activity, R.layout.product_option_radiobutton_row, list, this.items, this),
				null);
		this.optionsDialog = builder.build();
		this.optionsDialog.show();
	}

	/**
	 * Public so other classes can close the popup. It does nothing when no dialog exists or the
	 * dialog is not showing.
	 */
	public void dismissDialog() {
		if (this.optionsDialog != null && this.optionsDialog.isShowing()) {
			this.optionsDialog.hide();
		}
	}
}
