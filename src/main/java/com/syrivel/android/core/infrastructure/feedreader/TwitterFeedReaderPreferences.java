/*
 * Reads the feed URL pattern, tweet URL pattern and date format from Android string resources
 * once, at construction. It then fills positional placeholders in the two URL patterns on demand.
 */
package com.syrivel.android.core.infrastructure.feedreader;

import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.android.core.domain.feedreader.IFeedReaderPreferences;

import java.util.regex.Matcher;

public class TwitterFeedReaderPreferences implements IFeedReaderPreferences {
    private final String twitterFeedURL;
    private final String twitterTweetURL;
    private final String twitterDateFormat;

    public TwitterFeedReaderPreferences(Context context) {
        twitterFeedURL = context.getString(R.string.twitter_feed_url);
        twitterTweetURL = context.getString(R.string.twitter_tweet_url);
        twitterDateFormat = context.getString(R.string.twitter_date_format);
    }

    @Override
    public String getFeedURL(String query) {
        return replaceStringParameters(twitterFeedURL, query);
    }

    @Override
    public String getItemURL(String userName, String postId) {
        return replaceStringParameters(twitterTweetURL, userName, postId);
    }

    @Override
    public String getDateFormat() {
        return twitterDateFormat;
    }

    /**
     * Replaces the first %1$s with params[0], the first %2$s with params[1], and so on. Example:
     * pattern "x/%1$s/status/%2$s" with ("bob", "42") gives "x/bob/status/42". quoteReplacement
     * keeps any $ or backslash in a value literal. Placeholders numbered beyond params.length are
     * left untouched.
     */
    private String replaceStringParameters(String urlPattern, String... params) {
        String actualURL = urlPattern;
        for (int i = 1; i <= params.length; i++) {
            actualURL = actualURL.replaceFirst("%" + i + "\\$s", Matcher.quoteReplacement(params[i - 1]));
        }
        return actualURL;
    }
}
