package com.syrivel.android.uicomponents.entitylistview.items;

import android.content.Context;
import android.database.Cursor;

import com.syrivel.android.uicomponents.entitylistview.utilities.DataTypeEnum;
import com.syrivel.android.uicomponents.menu.ActionBarNotificationCounter;
import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;

import java.util.Map;

/**
 * The Class Article.
 */
public class Article extends AbstractEntity {

    // -----------------------------------------------------------
    // Static constants
    // -----------------------------------------------------------

    /**
     * The Constant PUBLICATION_TIME.
     */
    private static final String PUBLICATION_TIME = "publicationTime";
    /**
     * The Constant AUTHOR_NAME.
     */
    private static final String AUTHOR_NAME = "authorName";
    /**
     * The Constant READ.
     */
    private static final String READ = "read";

    // -----------------------------------------------------------
    // Instance variables
    // -----------------------------------------------------------

    /**
     * The Publication time.
     */
    private String publicationTime;
    /**
     * The Author name.
     */
    private String authorName;
    /**
     * The read.
     */
    private boolean read;
    /**
     * The time text color.
     */
    private String timeTextColor;

    /**
     * The read state of articles while the user is logged out, keyed by article id.
     */
    private Map<String, Boolean> localNotifications;

    // -----------------------------------------------------------
    // Constructors
    // -----------------------------------------------------------

    /**
     * Instantiates a new article.
     *
     * @param dbEntity the db entity
     */
    public Article(Cursor dbEntity) {
        // The base constructor reads the "name" column. For articles, name is replaced with the
        // "title" column.
        super(dbEntity);
        name = SQLiteQueryUtils.getStringFromFieldName(dbEntity, "title");
        publicationTime = SQLiteQueryUtils.getStringFromFieldName(dbEntity, PUBLICATION_TIME);
        authorName = SQLiteQueryUtils.getStringFromFieldName(dbEntity, AUTHOR_NAME);
        read = SQLiteQueryUtils.getBoolean(dbEntity, READ);
        timeTextColor = SQLiteQueryUtils.getStringFromFieldName(dbEntity, TIME_TEXT_COLOR);
    }

    // -----------------------------------------------------------
    // Getters and Setters
    // -----------------------------------------------------------

    /**
     * Gets the publication time.
     *
     * @return the publication time
     */
    public String getPublicationTime() {
        return publicationTime;
    }

    /**
     * Sets the publication time.
     *
     * @param publicationTime the new publication time
     */
    public void setPublicationTime(String publicationTime) {
        this.publicationTime = publicationTime;
    }

    /**
     * Gets the author name.
     *
     * @return the author name
     */
    public String getAuthorName() {
        return authorName;
    }

    /**
     * Sets the author name.
     *
     * @param authorName the new author name
     */
    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    /**
     * Checks if is read.
     *
     * @return true, if is read
     */
    public boolean isRead() {
        return read;
    }

    /**
     * Sets the read.
     *
     * @param read the new read
     */
    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * Gets the time text color.
     *
     * @return the time text color
     */
    public String getTimeTextColor() {
        return timeTextColor;
    }

    /**
     * Sets the time text color.
     *
     * @param timeTextColor the new time text color
     */
    public void setTimeTextColor(String timeTextColor) {
        this.timeTextColor = timeTextColor;
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public DataTypeEnum getDataType() {
        return DataTypeEnum.ARTICLE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getIcon_index() {
        // Always 0, so in a near-me layout an article would use the first target drawable.
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isShortlistable() {
        // Not shortlistable, so the base adapter attaches no shortlist listener.
        // ArticleViewAdapter shows the read state in that icon instead.
        return false;
    }

    protected boolean notificationLogOutRead(Context context, Article art) {
        boolean logoutRead = false;
        // The map is loaded once per Article instance and then reused, so later changes to the
        // stored list are not seen by this instance.
        if (localNotifications == null) {
            localNotifications = ActionBarNotificationCounter.getNotLoggedinArticleList(context);
        }
        // Returns true only if the map has an entry for art's id whose value is true. A missing id
        // gives false. The id checked is that of art, not of this instance.
        for (Map.Entry<String, Boolean> entry : localNotifications.entrySet()) {
            if (entry.getKey().equals(art.getId()) && entry.getValue()) {
                logoutRead = true;
            }
        }
        return logoutRead;
    }

}
