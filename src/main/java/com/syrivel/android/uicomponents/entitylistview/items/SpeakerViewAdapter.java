/*
 * Binds Speaker entities into list_speakers rows, showing name, job title and employer. Any of the
 * three with an empty value is hidden. Job and employer take the entity's subtitle colour when one
 * is set. Unlike the session adapter, it passes null as the superclass layout key and adds no
 * click handling of its own.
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

public class SpeakerViewAdapter extends AbstractRecyclerViewAdapter {

    public SpeakerViewAdapter(Context context, XMLNode xmlNode) {
        super(context, xmlNode, null);
    }

    @Override
    public AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflateItemLayout(getLayoutId());
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_speakers;
    }

    @Override
    public Class getEntityClass() {
        return Speaker.class;
    }

    private class ViewHolder extends AbstractViewHolder {

        private TextView job;
        private TextView employer;

        public ViewHolder(View itemView) {
            super(itemView);
            // Both lookups rely on list_speakers containing views with these ids; the casts assume
            // they are TextViews.
            employer = (TextView) itemView.findViewById(R.id.db_employername);
            job = (TextView) itemView.findViewById(R.id.db_jobtitle);
        }

        @Override
        public void populate(AbstractEntity abstractEntity) {
            super.populate(abstractEntity);
            // Styling runs before the text is set, after the superclass has filled the shared
            // fields such as name.
            applyColorStyle(abstractEntity);
            final Speaker speaker = (Speaker) abstractEntity;

            job.setText(speaker.jobTitle);
            employer.setText(speaker.employerName);

            // Visibility is set both ways on every bind, so a recycled holder that hid a field for
            // an earlier speaker shows it again when this speaker has a value.
            name.setVisibility(TextUtils.isEmpty(speaker.name) ? View.GONE : View.VISIBLE);
            job.setVisibility(TextUtils.isEmpty(speaker.jobTitle) ? View.GONE : View.VISIBLE);
            employer.setVisibility(TextUtils.isEmpty(speaker.employerName) ? View.GONE : View.VISIBLE);
        }

        @Override
        protected void applyColorStyle(AbstractEntity entity) {
            super.applyColorStyle(entity);

            String subtitleTextColor = entity.getSubtitleTextColor();
            if (!TextUtils.isEmpty(subtitleTextColor)) {
                // Color.parseColor throws on a malformed string; only a non-empty subtitle colour
                // changes these two views.
                int subtitleColor = Color.parseColor(subtitleTextColor);
                job.setTextColor(subtitleColor);
                employer.setTextColor(subtitleColor);
            }
        }
    }
}
