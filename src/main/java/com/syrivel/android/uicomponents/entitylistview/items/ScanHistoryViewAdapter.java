/*
 * Binds ScanHistory entities to rows inflated from the scan history layout, showing a name and a
 * subtitle. Rows get no click handling here, and the subtitle colour comes from the entity's
 * subtitle text colour string when one is set.
 */
package com.syrivel.android.uicomponents.entitylistview.items;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.infrastructure.plist.XMLNode;

public class ScanHistoryViewAdapter extends AbstractRecyclerViewAdapter {
    public ScanHistoryViewAdapter(Context context, XMLNode component) {
        super(context, component, null);
    }

    @Override
    public AbstractRecyclerViewAdapter.AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same layout for every row; parent and viewType are ignored.
        View view = inflateItemLayout(this.getLayoutId());
        return new ViewHolder(view);
    }

    @Override
    public Class getEntityClass() {
        return ScanHistory.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_scanhistory;
    }

    private class ViewHolder extends AbstractRecyclerViewAdapter.AbstractViewHolder {

        private TextView subtitle;

        public ViewHolder(View view) {
            super(view);
            subtitle = (TextView) view.findViewById(R.id.db_subtitle);
        }

        @Override
        public void populate(AbstractEntity abstractEntity) {
            super.populate(abstractEntity);
            this.applyColorStyle(abstractEntity);
            ScanHistory entity = (ScanHistory) abstractEntity;
            subtitle.setText(entity.subtitle);
            // Validate subtitle text color
            if (!TextUtils.isEmpty(entity.getSubtitleTextColor()))
                subtitle.setTextColor(Color.parseColor(entity.getSubtitleTextColor()));
            // Name and subtitle collapse with GONE when empty, so a row with only a title leaves
            // no space for the missing subtitle. Setting both cases clears whatever state a
            // recycled holder kept from its previous entity.
            name.setVisibility(TextUtils.isEmpty(entity.name)?View.GONE:View.VISIBLE);
            subtitle.setVisibility(TextUtils.isEmpty(entity.subtitle)?View.GONE:View.VISIBLE);
        }

        @Override
        protected void applyColorStyle(AbstractEntity entity) {
            super.applyColorStyle(entity);
            String subtitleColor = entity.getSubtitleTextColor();

            // The colour string goes to Color.parseColor, which accepts forms such as "#RRGGBB" or
            // "#AARRGGBB" and throws IllegalArgumentException on anything else, so a malformed
            // value in the data fails the bind. A null or empty value leaves the subtitle's
            // current colour unchanged.
            if (!TextUtils.isEmpty(subtitleColor)) {
                int numericSubtitleColor = Color.parseColor(subtitleColor);
                this.subtitle.setTextColor(numericSubtitleColor);
            }
        }
    }


}
