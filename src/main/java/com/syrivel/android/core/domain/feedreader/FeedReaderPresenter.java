/*
 * Controls a feed view. It decides when a refresh is due, asks the view to fetch raw content from
 * a URL built by a factory-made reader, then parses the response with a new reader and hands the
 * feeds back to the view. The view makes the request itself and must then call
 * onFeedRequestSuccessful. lastUpdateDate is the only shared state and is reset after each
 * successful parse.
 */
package com.syrivel.android.core.domain.feedreader;

import java.util.Collection;
import java.util.Date;

public class FeedReaderPresenter {

    private static final int REFRESH_INTERVAL_IN_MILLISECONDS = 60000;

    /**
     * Set at construction, so for the first minute a refresh happens only if the view's list is
     * empty.
     */
    private Date lastUpdateDate = new Date();
    private IFeedReaderFactory feedReaderFactory;

    public FeedReaderPresenter(IFeedReaderFactory feedReaderFactory) {
        this.feedReaderFactory = feedReaderFactory;
    }

    public void initView(IFeedReaderUI view) {
        // A fetch already in progress blocks a new one, even when the interval has passed.
        if (!view.updatingFeeds() && updateIsRequired(view)) {
            refreshFeeds(view);
        }
    }

    private boolean updateIsRequired(IFeedReaderUI view) {
        // Example: a last update 61000 ms ago exceeds 60000 and triggers a refresh, while exactly
        // 60000 ms does not.
        return view.isFeedListEmpty() || (new Date().getTime() - lastUpdateDate.getTime()) > REFRESH_INTERVAL_IN_MILLISECONDS;
    }

    private void refreshFeeds(IFeedReaderUI view) {
        view.displayUpdateMessage();
        view.requestFeedsRawContent(resolveFeedURL(view));
        view.displayProgressBar();
    }

    private String resolveFeedURL(IFeedReaderUI view) {
        IFeedReader feedReader = feedReaderFactory.buildFeedReader(view.getFeedReaderType());
        return feedReader.resolveFeedURL(view.getQuery());
    }

    public void onFeedRequestSuccessful(IFeedReaderUI view, String rawContent) {
        // A new reader is built from the view's current type on each call, so no reader is kept
        // between the request and the response.
        Collection<Feed> feeds = feedReaderFactory.buildFeedReader(view.getFeedReaderType()).extractFeedsFromRawContent(rawContent);
        // The timestamp is stored and shown in one step, so the next initView measures the
        // interval from this success.
        view.refreshLastUpdateDate(lastUpdateDate = new Date());
        view.hideProgressBar();
        view.displayFeeds(feeds);
    }

    public void onRefreshRequest(IFeedReaderUI view) {
        refreshFeeds(view);
    }
}
