package com.jaldeza.prestashopgenericapp.customs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.models.FontFormat;

import java.util.ArrayList;
import java.util.List;

public class FontFormatAdapter extends ArrayAdapter<FontFormat> {

	/**
	 * The adapter's own copy of the items, filled once in the constructor; rows are read from it
	 * by position.
	 */
	private ArrayList<FontFormat> formats = new ArrayList<FontFormat>();
	LayoutInflater inflater;
	
	public FontFormatAdapter(Context context, int textViewResourceId, List<FontFormat> objects) {
		super(context, textViewResourceId, objects);
		formats.addAll(objects);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return createItemView(convertView, position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		return createItemView(convertView, position);
	}

	private class LanguageViewHolder {
		TextView label;
		ImageView flagView;
	}

	/**
	 * Builds or refills the row for a position; a recycled convertView already carries its holder
	 * in the tag, so the view lookups and the flag hiding run only for newly inflated rows.
	 */
	private View createItemView(View convertView, int position){
		FontFormat font = formats.get(position);
		LanguageViewHolder holder;

		if (convertView == null) {
			holder = new LanguageViewHolder();
			inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.language_dropdown, null, false);

			holder.label = (TextView) convertView.findViewById(R.id.textViewLanguageName);
			holder.flagView = (ImageView) convertView.findViewById(R.id.imageViewFlag);
			// The layout is shared with language rows, and font rows have no image, so the flag
			// stays hidden on every row.
			holder.flagView.setVisibility(View.GONE);

			convertView.setTag(holder);
		}else{
			holder = (LanguageViewHolder) convertView.getTag();
		}

		holder.label.setText(font.getTitle());
		// The typeface is applied on every bind because a recycled row may still carry the
		// previous item's font.
		CommonMethods.applyFontFromPath(getContext(), holder.label, font.getFontType());
		return convertView;
	}
}
