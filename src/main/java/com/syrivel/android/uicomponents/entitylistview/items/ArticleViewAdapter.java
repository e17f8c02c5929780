/*
 * Shows Article rows in a RecyclerView list. onCreateViewHolder inflates the article item layout,
 * and the base adapter's onBindViewHolder wires the row click and then calls the inner holder's
 * populate. populate runs the base fill (name, flags, start bar), then sets the author and time,
 * turns the shortlist icon slot into a read or unread mail icon, and applies colors. A row click
 * passes the clicked article id to onClickCustom just before the base adapter broadcasts the page
 * intent.
 */
package com.syrivel.android.uicomponents.entitylistview.items;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.android.uicomponents.entitylistview.utilities.RecyclerViewBuilder;
import com.syrivel.android.uicomponents.menu.NotificationCounterChecker;
import com.syrivel.infrastructure.plist.XMLNode;

/**
 * The Class ArticleViewAdapter.
 */
public class ArticleViewAdapter extends AbstractRecyclerViewAdapter {

    // -----------------------------------------------------------
    // Constructors
    // -----------------------------------------------------------

    /**
     * Instantiates a new article view adapter.
     *
     * @param context                 the context
     * @param parentViewCollectionXML the parent view collection xml
     */
    public ArticleViewAdapter(Context context, XMLNode parentViewCollectionXML) {
        // With a null grid layout the base constructor skips the near-me check, so isNearMeLayout
        // stays false and the near-me icon is never shown.
        super(context, parentViewCollectionXML, null);
    }

    // -----------------------------------------------------------
    // Custom view holder
    // -----------------------------------------------------------

    @Override
    public AbstractRecyclerViewAdapter.AbstractViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = inflateItemLayout(getLayoutId());
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public Class getEntityClass() {
        return Article.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_articles;
    }

    @Override
    protected void onClickCustom(String targetRef, String targetParameterName, String targetParameterValue, String dataType) {
        // targetParameterValue is the clicked entity's id, read back from the intent that
        // buildGoToEntity built.
        NotificationCounterChecker.updateArticleStatus(context, targetParameterValue);
    }

    /**
     * The Class ViewHolder.
     */
    private class ViewHolder extends AbstractViewHolder {

        // -----------------------------------------------------------
        // Instance variables
        // -----------------------------------------------------------

        /**
         * The publication time.
         */
        private TextView publicationTime;
        private TextView authorName;


        // -----------------------------------------------------------
        // Constructors
        // -----------------------------------------------------------

        /**
         * Instantiates a new view holder.
         *
         * @param view the view
         */
        public ViewHolder(View view) {
            super(view);
            publicationTime = (TextView) view.findViewById(R.id.db_publicationtime);
            authorName = (TextView) view.findViewById(R.id.db_authorName);
        }

        // -----------------------------------------------------------
        // Actions: populate view holder with data
        // -----------------------------------------------------------

        /**
         * Populate.
         *
         * @param item the item
         */
        @Override
        public void populate(AbstractEntity item) {
            super.populate(item);
            // The cast requires every row in dataRows to be an Article; any other entity type
            // throws ClassCastException here.
            Article article = (Article) item;
            authorName.setText(article.getAuthorName());
            publicationTime.setText(article.getPublicationTime());
            // Article.isShortlistable returns false, so the base populate never set this icon; it
            // is forced visible here and used as a read marker.
            shortlistedView.setVisibility(View.VISIBLE);
            if (RecyclerViewBuilder.userLogged) {
                // When logged in, the read state comes from the cursor's "read" column.
                shortlistedView.setImageResource(article.isRead() ? R.drawable.ic_mail_read : R.drawable.ic_mail_unread);
            }
            else {
                // When logged out, notificationLogOutRead loads the locally stored read map once
                // per Article and counts a row as read only if its id maps to true.
                shortlistedView.setImageResource(article.notificationLogOutRead(context, article) ? R.drawable.ic_mail_read : R.drawable.ic_mail_unread);
            }
            // Dispatches to the override below, so subtitle and time colors are applied too.
            applyColorStyle(item);
        }

        /**
         * Apply color style.
         *
         * @param item the item
         */
        @Override
        public void applyColorStyle(AbstractEntity item) {
            // An empty or null subtitle or time color leaves that TextView's current color
            // unchanged; a non-empty value must be parseable by Color.parseColor.
            super.applyColorStyle(item);  // name, background, bars
            Article article = (Article) item;
            // subtitle
            String colorString = item.getSubtitleTextColor();
            if (!TextUtils.isEmpty(colorString)) {
                int color = Color.parseColor(colorString);
                authorName.setTextColor(color);
            }
            // time
            colorString = article.getTimeTextColor();
            if (!TextUtils.isEmpty(colorString)) {
                int color = Color.parseColor(colorString);
                publicationTime.setTextColor(color);
            }
        }
    }
}
