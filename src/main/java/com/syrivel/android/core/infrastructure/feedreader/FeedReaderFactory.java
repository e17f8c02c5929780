/*
 * Every reader it builds is a Twitter reader, whatever type is requested. All those readers share
 * one preferences object, which is loaded from Android string resources when the factory is
 * constructed.
 */
package com.syrivel.android.core.infrastructure.feedreader;

import android.content.Context;

import com.syrivel.android.core.domain.feedreader.FeedReaderType;
import com.syrivel.android.core.domain.feedreader.IFeedReader;
import com.syrivel.android.core.domain.feedreader.IFeedReaderFactory;
import com.syrivel.android.core.domain.feedreader.IFeedReaderPreferences;

public class FeedReaderFactory implements IFeedReaderFactory {
    private final IFeedReaderPreferences twitterPreferences;

    public FeedReaderFactory(Context context) {
        twitterPreferences = new TwitterFeedReaderPreferences(context);
    }

    /**
     * The argument is not read. TWITTER, RSS_2_0 and UNKNOWN all yield a new TwitterFeedReader on
     * each call.
     */
    public IFeedReader buildFeedReader(FeedReaderType feedReaderType) {
        return buildTwitterFeedReader();
    }

    private IFeedReader buildTwitterFeedReader() {
        return new TwitterFeedReader(twitterPreferences);
    }
}
