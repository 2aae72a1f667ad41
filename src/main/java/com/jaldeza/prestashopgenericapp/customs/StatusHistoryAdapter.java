/*
 * Builds each row of an order's status history with the date and the status text. The status text
 * is coloured with the entry's own colour string. A missing or unparsable colour falls back to a
 * fixed dark grey. Rows are reused through a tagged holder, as in the other list adapters.
 */
package com.jaldeza.prestashopgenericapp.customs;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.models.order_history_details.Status_history;

import java.util.List;

public class StatusHistoryAdapter extends ArrayAdapter<Status_history> {
	private final List<Status_history> statusList;
	private LayoutInflater inflater;

	public StatusHistoryAdapter(Context context, int resource,
			List<Status_history> datalist) {
		// The row layout is fixed; the resource argument is not used.
		super(context, R.layout.list_status_history_row, datalist);
		this.context = context;
		this.statusList = datalist;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Declared after the constructor, but still assigned there, since field position in the class
	 * does not affect this.
	 */
	private Context context;

	private class StatusViewHolder {
		LinearLayout rowLayout;
		TextView dateView, statusView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView;
		StatusViewHolder holder;
		if (convertView == null) {
			holder = new StatusViewHolder();
			rowView = inflater.inflate(R.layout.list_status_history_row,
					parent, false);
			holder.dateView = (TextView) rowView
					.findViewById(R.id.textBoxDate);
			holder.statusView = (TextView) rowView
					.findViewById(R.id.textBoxStatus);
			holder.rowLayout = (LinearLayout) rowView
					.findViewById(R.id.linearLayoutListItem);
			rowView.setTag(holder);
		} else {
			rowView = convertView;
			holder = (StatusViewHolder) convertView.getTag();
		}

		holder.dateView.setText(statusList.get(position).getHistory_date());
		holder.statusView.setText(statusList.get(position).getOrder_status());
		String color;
		// A null colour uses the default directly. A non-null one is trimmed before parsing, e.g.
		// " #FF0000 " parses as red.
		if (statusList.get(position).getStatus_color() !=null) {
			color = statusList.get(position).getStatus_color();	
		} else {
			color = "#212121";
		}
		
		// Color.parseColor throws IllegalArgumentException on an unrecognised string; the catch
		// then applies the same default grey.
		try {
			holder.statusView.setTextColor(Color.parseColor(color.trim()));
		} catch (Exception e) {
			holder.statusView.setTextColor(Color.parseColor("#212121"));
		}
		return rowView;
	}
}
