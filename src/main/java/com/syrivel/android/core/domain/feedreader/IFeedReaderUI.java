/*
 * View contract driven by FeedReaderPresenter. The view reports its query, reader type and list
 * state, shows progress and messages, performs the raw content request and displays the feeds it
 * gets back.
 */
package com.syrivel.android.core.domain.feedreader;

import java.util.Collection;
import java.util.Date;

public interface IFeedReaderUI {
    String getQuery();

    FeedReaderType getFeedReaderType();

    boolean updatingFeeds();

    boolean isFeedListEmpty();

    void displayUpdateMessage();

    void displayProgressBar();

    void requestFeedsRawContent(String url);

    void refreshLastUpdateDate(Date date);

    void hideProgressBar();

    void displayFeeds(Collection<Feed> feeds);

    void onRefreshRequest();
}
