/*
 * Builds a read-only product information view from its arguments: a heading, the short and full
 * descriptions rendered with Html.fromHtml, and one row of two text views for each entry of the
 * attributes map. The value view whose name equals the localized minimal-quantity label is tagged,
 * so it can later be found with findViewWithTag.
 */
package com.jaldeza.prestashopgenericapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;

import java.util.HashMap;
import java.util.Map;

/**
 * The product's information: short and full description (HTML) and one "name: value" row per
 * attribute. The minimal quantity value is tagged so the product page can update it.
 */
public class DescriptionFragment extends Fragment {

    private Context context;

    public DescriptionFragment() {
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.fragment_description, container, false);

        TextView headingView = (TextView) rootView.findViewById(R.id.textViewHeadingNameFragment);
        TextView shortDescriptionView = (TextView) rootView.findViewById(R.id.textViewShortDescription);
        TextView descriptionView = (TextView) rootView.findViewById(R.id.textViewDescription);
        LinearLayout attributesLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutAttributes);

        headingView.setText(getArguments().getString("headingFragment"));
        // The empty-string default applies when the key is missing from the arguments; the heading
        // on the line above has no default.
        shortDescriptionView.setText(Html.fromHtml(getArguments().getString("shortTextDescription", "")));
        descriptionView.setText(Html.fromHtml(getArguments().getString("textDescription", "")));

        // Compared with each attribute key below, so the server's name must match the localized
        // text exactly, including case.
        String minimalQuantityName = CommonMethods.getLocalizedString(context, R.string.app_text_minimal_quantity);
        // An absent map makes entrySet throw NullPointerException. HashMap iteration order is
        // unspecified, so the rows need not follow the order the server sent.
        HashMap<String, String> attributes = (HashMap<String, String>) getArguments().getSerializable("attributesHashMap");
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            LinearLayout row = new LinearLayout(context);
            TextView nameView = new TextView(context);
            TextView valueView = new TextView(context);
            nameView.setText(attribute.getKey() + ": ");
            valueView.setText(attribute.getValue());
            // Only an exact key match gets the tag, and every matching row would get it.
            if (attribute.getKey().equals(minimalQuantityName)) {
                valueView.setTag("Minimal Quantity");
            }
            row.addView(nameView);
            row.addView(valueView);
            attributesLayout.addView(row);
        }

        return rootView;
    }
}
