/*
 * Reader contract that builds a feed URL from a search query and parses raw response text into
 * feeds.
 */
package com.syrivel.android.core.domain.feedreader;

import java.util.Collection;

public interface IFeedReader {
    Collection<Feed> extractFeedsFromRawContent(String rawContent);

    String resolveFeedURL(String searchQuery);
}
