/*
 * Backs an expandable list with one Second_children. Each of its third-level children becomes a
 * group titled with its name, and that child's fourth-level children become the group's rows.
 * getGroup and getChild return null, every id is 0 and hasStableIds is false, so positions alone
 * identify entries. Views are reused through convertView, and only their text is reset.
 */
package com.jaldeza.prestashopgenericapp.customs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.models.home.Second_children;

public class SubLevelMenuAdapter extends BaseExpandableListAdapter {

    private Context context;
    private Second_children category;

    public SubLevelMenuAdapter(Context context, Second_children category) {
        this.context = context;
        this.category = category;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.sub_level_menu_child,
                    parent, false);
        }

        TextView categoryNameTV = convertView
                .findViewById(R.id.sub_level_menu_child_tv);
        // The row text is the name of the fourth-level child at childPosition under the group's
        // third-level child.
        categoryNameTV.setText(category.getThird_children()[groupPosition].getFourth_children()[childPosition].getName());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Row count per group is the length of that group's fourth-level array, so an empty array
        // gives a group with no rows.
        return category.getThird_children()[groupPosition].getFourth_children().length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        // One group for each third-level child.
        return category.getThird_children().length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View
            convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.sub_level_menu_group_header,
                    parent, false);
        }
        TextView catGroupHeaderTV = (TextView) convertView
                .findViewById(R.id.sub_level_menu_group_header_tv);
        catGroupHeaderTV.setText(category.getThird_children()[groupPosition].getName());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // With every id fixed at 0, stable ids cannot be claimed, so the list rebinds by position.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every row is selectable, so child clicks reach the list's listener.
        return true;
    }
}
