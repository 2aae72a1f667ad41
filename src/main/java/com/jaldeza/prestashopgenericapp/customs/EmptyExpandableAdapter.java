/*
 * Supplies an expandable list with no groups and no children, so a list bound to it shows nothing.
 */
package com.jaldeza.prestashopgenericapp.customs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

public class EmptyExpandableAdapter extends BaseExpandableListAdapter {

	@Override
	public Object getChild(int groupPosition, int childPosition) {return null;}

	@Override
	public long getChildId(int groupPosition, int childPosition) {return 0;}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {return null;}

	@Override
	public int getChildrenCount(int groupPosition) { return 0; }

	@Override
	public Object getGroup(int groupPosition) { return null; }

	/**
	 * With zero groups the list has no rows to draw, so the null views and zero ids returned here
	 * are not expected to be requested.
	 */
	@Override
	public int getGroupCount() { return 0; }

	@Override
	public long getGroupId(int groupPosition) {return 0; }

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {return null; }

	@Override
	public boolean hasStableIds() { return false; }

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {return false; }

}
