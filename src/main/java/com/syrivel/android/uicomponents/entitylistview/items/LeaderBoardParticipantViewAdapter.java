/*
 * Binds leaderboard participant rows in a recycler list. Each row shows the participant's rank and
 * points and a circular avatar loaded by Glide, and tapping the row broadcasts the participant's
 * smart action. The constructor reads the resource base URL once from the show parameters, and the
 * view holder puts it in front of each participant's relative path. Rows are inflated from the
 * participant layout in onCreateViewHolder and filled in populate. The click listener keeps only
 * the entity id and looks the entity up when the tap happens.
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
import com.syrivel.android.core.settings.ShowParameters;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.plist.XMLNode;

public class LeaderBoardParticipantViewAdapter extends AbstractRecyclerViewAdapter {

    /**
     * Base URL used by every row; a participant's relative path is appended to it to build the
     * avatar URL.
     */
    private final String resourceUrl;

    public LeaderBoardParticipantViewAdapter(Context context, XMLNode plist) {
        // Passes an empty string as the third argument, where ProductViewAdapter passes its
        // SUGGESTED_PRODUCT_LAYOUT key.
        super(context, plist, "");
        final ShowParameters showParameters = ShowService.resolveShowParameters(context);
        resourceUrl = showParameters.getResourceUrl();
    }

    private class ViewHolder extends AbstractViewHolder {
        private ImageView image;
        private TextView rank;
        private TextView points;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.db_path);
            rank = (TextView) itemView.findViewById(R.id.db_rank);
            points = (TextView) itemView.findViewById(R.id.db_points);

            // hide Scan bar
            itemView.findViewById(R.id.start_bar_view).setVisibility(View.GONE);
        }

        @Override
        public void populate(AbstractEntity entity) {
            super.populate(entity);
            // The cast relies on this adapter holding only LeaderBoardParticipant rows, as
            // getEntityClass declares; any other entity type would throw ClassCastException here.
            LeaderBoardParticipant leaderBoardParticipant = (LeaderBoardParticipant) entity;
            rank.setText(leaderBoardParticipant.rank);
            points.setText(leaderBoardParticipant.points);
            // With a null or empty path the placeholder drawable is loaded directly. It is still
            // circle-cropped so it has the same shape as real avatars.
            if (TextUtils.isEmpty(leaderBoardParticipant.getPath())) {
                Glide.with(context)
                        .load(R.drawable.user_pic_placeholder)
                        .apply(new RequestOptions().circleCrop())
                        .into(image);
            } else {
                // Plain concatenation: base "B/" and path "p.png" give "B/p.png", so any separator
                // must already be in one of the two values.
                String url = resourceUrl + leaderBoardParticipant.getPath();
                // The placeholder is shown while the image loads and again as the error image if
                // loading fails, so a row never keeps a stale avatar.
                Glide.with(context).load(url)
                        .apply(new RequestOptions().circleCrop()
                                .placeholder(R.drawable.user_pic_placeholder)
                                .error(R.drawable.user_pic_placeholder)
                        )
                        .into(image);
            }
            // Colour styling runs last, after the text and image have been set.
            applyColorStyle(entity);
        }

    }

    @Override
    public AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflateItemLayout(getLayoutId());
        return new LeaderBoardParticipantViewAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AbstractViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public Class getEntityClass() {
        return LeaderBoardParticipant.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_leaderboard_participant;
    }

    @Override
    protected void setClickListener(AbstractViewHolder holder, final String entityId) {
        holder.itemView.setOnClickListener(view -> {
            // The lookup can return null if the id is no longer found, and the tap is then
            // ignored.
            LeaderBoardParticipant entity = (LeaderBoardParticipant) findEntityById(entityId);

            // handle SmartAction
            if (entity != null) {
                // The smart action goes out as a broadcast rather than through startActivity.
                final Intent intent = NavigationIntentFactory.newSmartActionIntent(entity.smartAction, context);
                context.sendBroadcast(intent);
            }
        });
    }

}
