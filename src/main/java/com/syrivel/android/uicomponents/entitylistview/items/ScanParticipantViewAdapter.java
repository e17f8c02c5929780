/*
 * Lists scanned participant tasks: each row shows the task name, a points string and an image, and
 * tapping a row broadcasts the entity's smart action. The resource URL is resolved once in the
 * constructor and put in front of each entity's relative image path when the holder binds it.
 */
package com.syrivel.android.uicomponents.entitylistview.items;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrivel.android.R;
import com.syrivel.android.core.service.ShowService;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.plist.XMLNode;

public class ScanParticipantViewAdapter extends AbstractRecyclerViewAdapter {
    private final String resourceUrl;

    public ScanParticipantViewAdapter(Context context, XMLNode component) {
        super(context, component, "");

        //Resolved from ShowService, used for loading images from relative path
        this.resourceUrl = ShowService.resolveShowParameters(context).getResourceUrl();
    }

    @Override
    public AbstractRecyclerViewAdapter.AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout for every row; parent and viewType are ignored.
        View view = inflateItemLayout(this.getLayoutId());
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AbstractViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public Class getEntityClass() {
        return ScanParticipant.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_scan_participant;
    }

    @Override
    protected void setClickListener(AbstractViewHolder holder, final String entityId) {
        // The entity is found by id at tap time, and an id that no longer matches leaves the tap
        // without effect. The intent from NavigationIntentFactory is broadcast rather than
        // started.
        holder.itemView.setOnClickListener(view -> {
            AbstractEntity entity = findEntityById(entityId);
            if (entity != null) {
                ScanParticipant scanParticipant = (ScanParticipant) entity;
                Intent intent = NavigationIntentFactory.newSmartActionIntent(scanParticipant.smartAction, context);
                context.sendBroadcast(intent);
            }
        });
    }

    private class ViewHolder extends AbstractRecyclerViewAdapter.AbstractViewHolder {
        private ImageView image;
        private TextView points;


        public ViewHolder(View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.db_path);
            points = (TextView) view.findViewById(R.id.db_points);

            // Hidden once when the holder is built; populate never shows it, so recycled rows keep
            // it hidden.
            view.findViewById(R.id.start_bar_view).setVisibility(View.GONE);
        }

        @Override
        public void populate(AbstractEntity abstractEntity) {
            super.populate(abstractEntity);
            ScanParticipant entity = (ScanParticipant) abstractEntity;

            // Points are kept as text and shown just as they came from the "points" column, with
            // no formatting.
            points.setText(entity.points);


            // Without a path, the product placeholder is loaded directly. With one, resourceUrl
            // and the path are joined with no separator, and the same placeholder shows while
            // loading and if the load fails, so a broken URL still leaves an image in the row.
            // Both cases use a centre crop, not the circle crop of the other scan lists.
            if (TextUtils.isEmpty(entity.getPath())) {
                Glide.with(context).load(R.drawable.product_placeholder).apply(new RequestOptions().centerCrop()).into(image);
            } else {
                String url = resourceUrl + entity.getPath();
                Glide.with(context).load(url).apply(new RequestOptions().centerCrop().placeholder(R.drawable.product_placeholder).error(R.drawable.product_placeholder)).into(image);
            }

            this.applyColorStyle(abstractEntity);

        }
    }
}
