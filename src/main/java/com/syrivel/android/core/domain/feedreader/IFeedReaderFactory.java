/*
 * Creates a feed reader for a given FeedReaderType.
 */
package com.syrivel.android.core.domain.feedreader;

public interface IFeedReaderFactory {
    IFeedReader buildFeedReader(FeedReaderType feedReaderType);
}
