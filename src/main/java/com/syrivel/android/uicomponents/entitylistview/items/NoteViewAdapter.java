/*
 * Binds the user's notes in a list. Each row shows a pencil icon, the subject, a subtitle that
 * falls back to the formatted update date, and the note content, which is hidden when empty. The
 * holder overrides colour styling so the subtitle also takes the entity's subtitle colour. Tapping
 * a row records the clicked id for refresh on resume, then opens the note screen for the note's
 * target.
 */
package com.syrivel.android.uicomponents.entitylistview.items;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.DateUtils;
import com.syrivel.infrastructure.android.intent.NoteIntentFactory;
import com.syrivel.infrastructure.plist.XMLNode;

public class NoteViewAdapter extends AbstractRecyclerViewAdapter {


    public NoteViewAdapter(Context context, XMLNode uiPlistNode) {
        // Passes null as the third argument, where the leaderboard adapters pass an empty string.
        super(context, uiPlistNode, null);
    }

    @Override
    public AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflateItemLayout(getLayoutId());
        return new ViewHolder(v);
    }

    private class ViewHolder extends AbstractViewHolder {
        private final ImageView image;
        private TextView subtitle;     //if subtitle is empty, display update_time here
        private final TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.shortlist_iconContainer);
            // Sets the name field inherited from the base holder to the subject view.
            name = (TextView) itemView.findViewById(R.id.db_subject);
            subtitle = (TextView) itemView.findViewById(R.id.db_subtitle);
            content = itemView.findViewById(R.id.db_note_content);
        }

        @Override
        public void populate(AbstractEntity entity) {
            super.populate(entity);
            // Styling runs before the subtitle text is set; the override changes only the colour,
            // so the order does not affect the text.
            applyColorStyle(entity);
            image.setImageResource(R.drawable.ic_pencil);

            //set subtitle
            Note note = (Note) entity;
            // Without a subtitle, the update time is shown in short day and month form.
            if (TextUtils.isEmpty(note.subtitle)) {
                subtitle.setText(DateUtils.formatShortDayShortMonth(context, note.update_time));
            } else {
                subtitle.setText(note.subtitle);
            }

            // set content
            if (TextUtils.isEmpty(note.content)) {
                // Empty content is hidden, and non-empty content sets VISIBLE again, because a
                // recycled holder may still be hidden from an earlier row.
                content.setVisibility(View.GONE);
            } else {
                content.setText(note.content);
                content.setVisibility(View.VISIBLE);
            }

        }

        // set color for subtitle
        @Override
        protected void applyColorStyle(AbstractEntity entity) {
            super.applyColorStyle(entity);

            String subtitleTextColor = entity.getSubtitleTextColor();
            if (!TextUtils.isEmpty(subtitleTextColor)) {
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException on an unknown string.
                int color = Color.parseColor(subtitleTextColor);
                subtitle.setTextColor(color);
            }
        }
    }

    @Override
    protected void setClickListener(AbstractViewHolder holder, final String entityId) {
        // handle view Note activity
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Note note = (Note) findEntityById(entityId);

                if (note != null) {
                    // Records this id before leaving, so requiresUpdateClickedEntityOnResume and
                    // getClickedEntityId can report it when the list comes back.
                    setClickedEntityToUpdateOnResume(entityId);
                    // The note screen is opened with the note's target id and type, not with the
                    // note's own id.
                    final Intent intent = NoteIntentFactory.buildStartNoteActivityIntent(context,
                            note.targetId, note.targetType);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public Class getEntityClass() {
        return Note.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_notes;
    }

}
