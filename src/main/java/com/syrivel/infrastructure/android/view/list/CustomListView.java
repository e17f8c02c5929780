/*
 * A ListView that holds already-built child View objects rather than data items. Each child passed
 * to add goes into an ArrayAdapter whose getView returns that stored view itself, painted white.
 * Children usually arrive from other components' addTo calling add on this list. The XML node is
 * read only once, in the constructor, to decide whether scrolling redraws the list. Subclasses can
 * replace the adapter through buildAdapter and the redraw through refreshList.
 */
package com.syrivel.infrastructure.android.view.list;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syrivel.android.R;
import com.syrivel.domain.appdriver.IViewBehavior;
import com.syrivel.domain.view.IViewGroup;
import com.syrivel.infrastructure.plist.XMLNode;

public class CustomListView extends ListView implements IViewGroup<View> {
    protected ArrayAdapter<View> listAdapter;

    public CustomListView(final Context context, XMLNode node) {
        super(context);
        // Width fills the parent and height is 0 with weight 1, so inside a vertical LinearLayout
        // the list takes whatever height is left.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setId(R.id.custom_list_view_id);
        setDivider(getResources().getDrawable(R.drawable.divider));
        // buildAdapter is overridable and runs inside the constructor, so an override runs before
        // a subclass's own fields are initialised.
        listAdapter = buildAdapter(context);
        // Only the exact value "searchResultLayout" turns off the redraw on scroll.
        final boolean isSearchResultLayout = node.getAttribute("itemLayoutRef").equals("searchResultLayout");
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires repeatedly while scrolling, and each call notifies the adapter
                // for every layout except search results.
                if (!isSearchResultLayout) {
                    refreshList();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });
        setAdapter(listAdapter);
    }

    protected void refreshList() {
        listAdapter.notifyDataSetChanged();
    }

    protected ArrayAdapter<View> buildAdapter(Context context) {
        return new ListViewAdapter(context, R.layout.datatype_listview_layout);
    }

    @Override
    public void apply(IViewBehavior<View> renderer, XMLNode node) {
    }

    @Override
    public void onCompositionComplete() {
    }


    @Override
    public void addTo(IViewGroup<View> container) {
        container.add(this);
    }

    @Override
    public void add(View view) {
        // Views are appended in call order, and the adapter's position for a view is its insertion
        // index.
        listAdapter.add(view);
    }

    @Override
    public void register(ViewGroup parent) {
        
    }

    /**
     * The layout and text-view id given to super are never used, because getView below is
     * overridden and returns the stored views themselves.
     */
    private class ListViewAdapter extends ArrayAdapter<View> {
        public ListViewAdapter(Context context, int layout) {
            super(context, layout, R.id.item_container_title);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so the same View instance is returned for a position every
            // time and row recycling does not happen.
            View item = getItem(position);
            item.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            return item;
        }
    }


}
