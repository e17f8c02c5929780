/*
 * Shows a working copy of the filter list in an ExpandableListView and edits that copy in place as
 * rows are tapped. The constructor takes clones of the provider's filters, so taps change only the
 * copy until the list from getListFilter is written back. Each category filter becomes a bold
 * group with one checkbox row per loaded category. Toggles and separators become a single child
 * row under a hidden header that is always expanded. All child rows share one layout, so
 * getChildView rebinds every part of a recycled row, and getGroupView auto-expands a category
 * group that already has selections, recording it in the expanded map.
 */
package com.syrivel.android.uicomponents.entitylistview.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.android.uicomponents.entitylistview.items.Category;
import com.syrivel.infrastructure.android.view.list.strategy.BaseTypeStrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterListAdapter extends BaseExpandableListAdapter {

    private List<ListFilter> listFilter;
    private Context context;
    /**
     * Group positions that getGroupView has already auto-expanded. A group is expanded for its
     * existing selections only while it has no entry here, so a later collapse by the user is not
     * undone.
     */
    private Map<Integer, Boolean> expanded = new HashMap<Integer, Boolean>();

    public FilterListAdapter(Context context, FilterProvider filterProvider) {
        this.context = context;
        // Working on clones leaves the provider's selections unchanged until they are copied back.
        // Each category clone still shares its categories list with the original.
        listFilter = filterProvider.copyListFilter();
    }

    /**
     * Resets the selections and toggle flags in the copy only, then redraws so the checkboxes and
     * the group selection icons update.
     */
    public void clear() {
        for (ListFilter filter : listFilter) {
            filter.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        ListFilter listFilter = this.listFilter.get(groupPosition);

        // Non-category groups always have exactly one child (see getChildrenCount), which is
        // represented by the group's title.
        if (listFilter.getType() == ListFilter.TYPE.CATEGORY) {
            ListFilterCategory filterCategory = (ListFilterCategory) listFilter;
            return filterCategory.getCategories().get(childPosition);
        } else {
            return listFilter.getTitle();
        }
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        // Every child row uses filter_list_item, so a recycled view may come from any kind of row.
        // Each branch below therefore sets the background, icon and checkbox visibility and the
        // click listener explicitly.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.filter_list_item, null);
        }

        View itemContainer = convertView.findViewById(R.id.filterExpandedListContainer);
        final ImageView itemIcon = (ImageView) convertView.findViewById(R.id.filterExpandedListIcon);
        TextView itemText = (TextView) convertView.findViewById(R.id.filterExpandedListItem);
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.filterExpandedListCheckBox);

        ListFilter groupFilter = listFilter.get(groupPosition);

        if (groupFilter.getType() == ListFilter.TYPE.CATEGORY) {

            final ListFilterCategory filterCategory = (ListFilterCategory) listFilter.get(groupPosition);

            final Category category = (Category) getChild(groupPosition, childPosition);

            itemContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
            itemIcon.setVisibility(View.GONE);
            itemText.setText(category.getName());
            itemText.setTextColor(context.getResources().getColor(R.color.black));
            checkBox.setVisibility(View.VISIBLE);
            // The checked state is whether this category is found in the selectedCategories list
            // of the copy.
            checkBox.setChecked(filterCategory.getSelectedCategories().contains(category));

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The new state is the inverse of what the checkbox shows. This keeps the list
                    // and the checkbox in step because the box was just bound from the list above.
                    boolean isChecked = !checkBox.isChecked();
                    if (isChecked) {
                        filterCategory.getSelectedCategories().add(category);
                    } else {
                        filterCategory.getSelectedCategories().remove(category);
                    }
                    checkBox.setChecked(isChecked);
                    // The redraw lets getGroupView show or hide the group's selection icon, which
                    // depends on whether any category is selected.
                    notifyDataSetChanged();
                }
            });

        } else if (listFilter.get(groupPosition).getType() == ListFilter.TYPE.TOGGLE) {

            final ListFilterToggle filter = (ListFilterToggle) listFilter.get(groupPosition);

            // An empty icon string, which is the default when the ICON tag is absent, makes the
            // icon INVISIBLE. The icon is hidden but still keeps its space.
            if (TextUtils.isEmpty(filter.getIcon())) {
                itemIcon.setVisibility(View.INVISIBLE);
            } else {
                itemIcon.setVisibility(View.VISIBLE);
                BaseTypeStrategy typeStrategy = new BaseTypeStrategy(context);
                typeStrategy.buildIcon(itemIcon, filter.getIcon());
            }

            itemContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
            itemText.setText(filter.getTitle());
            itemText.setTextColor(context.getResources().getColor(R.color.black));
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(filter.isOn());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = !checkBox.isChecked();
                    // Only the flag in the copy and this checkbox change here. Unlike the category
                    // branch, no redraw is requested.
                    filter.setOn(checked);
                    checkBox.setChecked(checked);
                }
            });
        } else if (listFilter.get(groupPosition).getType() == ListFilter.TYPE.CATEGORY_SEPARATOR) {

            ListFilterCategorySeparator filterCategorySeparator = (ListFilterCategorySeparator) listFilter.get(groupPosition);

            // The color string comes from the separator's COLOR tag. Color.parseColor throws
            // IllegalArgumentException for a format it does not recognize.
            itemContainer.setBackgroundColor(Color.parseColor(filterCategorySeparator.getColor()));
            checkBox.setVisibility(View.GONE);
            itemIcon.setVisibility(View.GONE);
            itemText.setText(filterCategorySeparator.getTitle());
            itemText.setTextColor(context.getResources().getColor(R.color.white));
            // Clearing the listener stops a recycled row from carrying a category or toggle click
            // handler onto the separator.
            convertView.setOnClickListener(null);
        } else {
            return null;
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        ListFilter groupFilter = listFilter.get(groupPosition);

        // Categories must be loaded by FilterProvider.filterLoadCategories before the copy is
        // taken; otherwise getCategories returns null here.
        if (groupFilter.getType() == ListFilter.TYPE.CATEGORY) {
            ListFilterCategory filterCategory = (ListFilterCategory) groupFilter;
            return filterCategory.getCategories().size();
        } else {
            return 1;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listFilter.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return listFilter.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.filter_list_group, null);
        }

        View container = convertView.findViewById(R.id.filterListGroupContainer);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.filterListGroupTitle);
        View tvDivider = convertView.findViewById(R.id.filterListGroupDivider);
        View ivIcon = convertView.findViewById(R.id.filterListGroupIcon);

        if (listFilter.get(groupPosition).getType() == ListFilter.TYPE.CATEGORY) {

            ListFilterCategory filterCategory = (ListFilterCategory) getGroup(groupPosition);

            // Auto-expansion happens only the first time a group with selections is drawn. The map
            // entry then prevents repeated expansion.
            if (expanded.get(groupPosition) == null && !filterCategory.getSelectedCategories().isEmpty()) {

                // The parent must be the ExpandableListView that this adapter is attached to;
                // otherwise the cast fails.
                ExpandableListView expandableListView = (ExpandableListView) parent;

                expandableListView.expandGroup(groupPosition);

                expanded.put(groupPosition, true);
            }

            tvTitle.setVisibility(View.VISIBLE);
            tvDivider.setVisibility(View.VISIBLE);

            String title = filterCategory.getTitle();
            tvTitle.setTypeface(null, Typeface.BOLD);
            tvTitle.setText(title);

            container.setBackgroundColor(context.getResources().getColor(R.color.ton6));

            if (filterCategory.getSelectedCategories().isEmpty()) {
                ivIcon.setVisibility(View.GONE);
            } else {
                ivIcon.setVisibility(View.VISIBLE);
            }
        } else {
            // Toggle and separator groups are expanded on every draw and their header is hidden,
            // so only their single child row is visible.
            ExpandableListView expandableListView = (ExpandableListView) parent;
            expandableListView.expandGroup(groupPosition);
            tvTitle.setVisibility(View.GONE);
            tvDivider.setVisibility(View.GONE);

            ivIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Returns the edited copy itself, in the provider's order. This matters because
     * FilterProvider.updateListFilter pairs entries by index.
     */
    public List<ListFilter> getListFilter() {
        return listFilter;
    }
}
