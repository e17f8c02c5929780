/*
 * Supplies a feed URL for a query, an item URL from a user name and post id, and a date format.
 */
package com.syrivel.android.core.domain.feedreader;

public interface IFeedReaderPreferences {
    String getFeedURL(String query);
    String getItemURL(String userName, String postId);
    String getDateFormat();
}
