/*
 * Builds a product-customization panel from the serialized array of customization fields passed in
 * the arguments under "customizableItems", with the "headingFragment" argument shown as its title.
 * onAttach must run first, because every view created here uses the stored activity as its
 * context. For each field whose type is "text", the code adds a multi-line EditText inside its own
 * vertical row and stacks the rows in one vertical layout. That layout is wrapped in a white
 * frame, and the frame is appended to the layout's customization container. Each EditText carries
 * a tag from which other code can recover the field id and its required flag.
 */
package com.jaldeza.prestashopgenericapp.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.models.product.Customizable_items;

public class CustomizationFieldsFragment extends Fragment  {
	private FragmentActivity activity;
	LinearLayout container;	
	String heading;
	public Customizable_items[] customizableItems;
	@Override
	public void onAttach(Activity activity) {
		// The activity is stored in an instance field of this fragment.
		this.activity = (FragmentActivity) activity;		
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflator,
			ViewGroup container, Bundle savedInstance) {
		View rootView = inflator.inflate(
				R.layout.fragment_product_customization_fields, container,
				false);
	
		
		
		
		// The fragment must be created with arguments holding both the heading and the item array.
		heading = getArguments().getString("headingFragment");
		customizableItems = (Customizable_items[]) getArguments().getSerializable("customizableItems");
		
		int smallPadding = CommonMethods.dpToPixels(5, activity);
		int bigPadding = CommonMethods.dpToPixels(10, activity);
		TextView headingText = (TextView) rootView
				.findViewById(R.id.textViewHeadingNameFragmentHorizontallScrollView);
		headingText.setText(heading);
		CommonMethods.clearTextViewStyle(activity, headingText);
		this.container = (LinearLayout) rootView
				.findViewById(R.id.linearLayoutProductCustomization);

		
		// With an empty array nothing is added, so only the heading shows.
		if (customizableItems.length > 0) {

			// Frame that holds all customization fields
			FrameLayout frameForEdittext = new FrameLayout(activity);
			// Frame params.
			LinearLayout.LayoutParams mEdittextparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// These side margins are raw pixels, not values converted from dp.
			mEdittextparams.setMargins(12, 0, 12, 0);
			frameForEdittext.setBackgroundColor(Color.WHITE);
			frameForEdittext.setLayoutParams(mEdittextparams);

			LinearLayout linearLayoutCustView = new LinearLayout(activity);
			final LinearLayout.LayoutParams linearparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLayoutCustView.setLayoutParams(linearparams);
			linearLayoutCustView.setOrientation(LinearLayout.VERTICAL);
			// Setting margins after setLayoutParams still takes effect, because the view keeps
			// this same params object until layout.
			linearparams.setMargins(15, 25, 15, 15);
			
			int count = 0;
			for (Customizable_items item : customizableItems) {
				final LinearLayout linearLayoutCustomizationfieldlevel = new LinearLayout(
						activity);
				final LinearLayout.LayoutParams linearCustomizationparams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				linearLayoutCustomizationfieldlevel.setLayoutParams(linearCustomizationparams);
				linearLayoutCustomizationfieldlevel
						.setOrientation(LinearLayout.VERTICAL);
				// count counts only rows actually added. The first text field therefore gets a 10
				// px top margin and no bottom margin, and every later one gets the reverse.
				if (count == 0) {
					linearCustomizationparams.setMargins(10, 10, 10, 0);
				} else {
					linearCustomizationparams.setMargins(10, 0, 10, 10);
				}

				/* Text field type */
				if (item.getType().equalsIgnoreCase("text")) {
					EditText customizationEditText = new EditText(activity);
					LinearLayout.LayoutParams customizationEditTextParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					customizationEditText
							.setLayoutParams(customizationEditTextParams);

					// The tag is "<id>_<required>". For example, field 12 with required "1" gets
					// the tag "12_1".
					customizationEditText.setTag(item
							.getId_customization_field() + "_"+  item.getRequired());

					customizationEditText.setSingleLine(false);
					// The hint is the trimmed title, followed by "* (" plus the localized details
					// text plus ")" only when required equals "1". For example, a title of " Name
					// " with required "1" becomes "Name* (…)".
					customizationEditText
							.setHint(((item.getTitle().trim() + ((item
									.getRequired().equalsIgnoreCase("1") == true) ? "* ("
									+ CommonMethods.getLocalizedString(activity, R.string.app_text_provide_details) + ")"
									: ""))));		
					
					linearLayoutCustomizationfieldlevel.addView(customizationEditText);
					linearLayoutCustView.addView(linearLayoutCustomizationfieldlevel);
					count++;
				} 
			}			
			frameForEdittext.addView(linearLayoutCustView);
			this.container.addView(frameForEdittext);

		}
		return rootView;
	}
}
