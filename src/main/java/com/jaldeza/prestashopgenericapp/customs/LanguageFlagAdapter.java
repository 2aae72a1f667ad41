/*
 * Supplies rows for a language picker: each row is a language name plus a flag image whose
 * drawable is looked up by name at bind time. The dropdown rows and the closed selection view are
 * built by the same method. That method reuses a recycled row through its tagged holder, or
 * inflates a new row and applies the app font once.
 */
package com.jaldeza.prestashopgenericapp.customs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.models.language.LanguageFlags;

import java.util.ArrayList;

public class LanguageFlagAdapter extends ArrayAdapter<LanguageFlags> {
    ArrayList<LanguageFlags> flagItems;
    LayoutInflater inflater;

    public LanguageFlagAdapter(Context context, int textViewResourceId, ArrayList<LanguageFlags> objects) {
        super(context, textViewResourceId, objects);
        // A separate copy of the list passed in; rows are drawn from this copy by position.
        flagItems = new ArrayList<LanguageFlags>();
        flagItems.addAll(objects);
    }

    private View createRowView(final View convertView, final int position) {
        LanguageFlags flag = flagItems.get(position);
        View rowView;
        final FlagViewHolder container;
        // Only a newly inflated row gets the font and the holder tag. A recycled row already
        // carries both, so only its flag and name are reset below.
        if (convertView == null) {
            container = new FlagViewHolder();
            // Get the layout inflater
            inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflate the layout resource that'll be returned
            rowView = inflater.inflate(R.layout.language_dropdown, null, false);
            container.nameView = (TextView) rowView.findViewById(R.id.textViewLanguageName);
            container.flagView = (ImageView) rowView.findViewById(R.id.imageViewFlag);
            CommonMethods.applyFontFromPath(getContext(), container.nameView, AppPreferences.getFontType(getContext()));
            rowView.setTag(container);
        } else {
            rowView = convertView;
            container = (FlagViewHolder) rowView.getTag();
        }
        // The flag drawable is looked up by its resource name when the row is bound, not by an id.
        int resId = getFlagResourceId(getContext(), flag.getFlagSrc());
        container.flagView.setImageResource(resId);
        container.nameView.setText(flag.getLanguageName());
        return rowView;
    }

    private class FlagViewHolder {
        TextView nameView;
        ImageView flagView;
    }

    private int getFlagResourceId(Context context, String resourceName) {
        try {
            // The fallback drawable is used only when the lookup throws. A name with no matching
            // drawable makes getIdentifier return 0 instead.
            return context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
        } catch (Exception e) {
            return R.drawable.bg;
        }
    }

    /**
     * Both the dropdown and the closed view use the same row layout and binding.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createRowView(convertView, position);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        return createRowView(convertView, position);
    }
}
