/*
 * Turns a JSON search response into Feed objects and builds search URLs through injected
 * preferences. extractFeedsFromRawContent walks the results array and converts each element with
 * buildFeedFromJSON. That method takes the date, author, image and text, and builds a link from
 * the user handle and id. On any JSON error it logs the raw content and returns the feeds gathered
 * up to that point.
 */
package com.syrivel.android.core.infrastructure.feedreader;

import com.syrivel.android.core.domain.feedreader.Feed;
import com.syrivel.android.core.domain.feedreader.IFeedReader;
import com.syrivel.android.core.domain.feedreader.IFeedReaderPreferences;
import com.syrivel.android.core.logger.Logger;
import com.syrivel.android.core.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TwitterFeedReader implements IFeedReader {
    private Logger LOGGER = Logger.getLogger();
    private static final Locale TWITTER_DEFAULT_LOCALE = Locale.US;
    /**
     * created_at values are parsed with this pattern under the US locale, so English day and month
     * names match whatever the device locale is.
     */
    private static final String TWITTER_DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss Z";

    private IFeedReaderPreferences preferences;

    public TwitterFeedReader(IFeedReaderPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * A missing results key or a bad item ends the loop. Items converted before the failure stay
     * in the list, and the result is never null.
     */
    public Collection<Feed> extractFeedsFromRawContent(String rawContent) {
        List<Feed> feeds = new ArrayList<Feed>();
        try {
            JSONObject json = new JSONObject(rawContent);
            JSONArray feedJsonArray = json.getJSONArray("results");
            for (int i = 0; i < feedJsonArray.length(); i++) {
                JSONObject item = feedJsonArray.getJSONObject(i);
                feeds.add(buildFeedFromJSON(item));
            }
        } catch (JSONException e) {
            LOGGER.e(TwitterFeedReader.class, "ERROR while extracting feeds from twitter [" + rawContent + "]", e);
        }
        return feeds;
    }

    private Feed buildFeedFromJSON(JSONObject json) throws JSONException {
        // If parseDate yields null, the feed is stamped with the current time instead.
        final Date date = DateUtils.parseDate(json.getString("created_at"), TWITTER_DATE_FORMAT, TWITTER_DEFAULT_LOCALE);
        Feed feed = new Feed();
        feed.dateTime = date == null ? Calendar.getInstance().getTimeInMillis() : date.getTime();
        feed.setAuthor(json.getString("from_user_name"));
        feed.setImageUrl(json.getString("profile_image_url"));
        feed.setMessage(json.getString("text"));
        // The link uses the from_user handle, not from_user_name, which is used as the author,
        // together with the item id, both inserted into the preferences' item URL pattern.
        feed.setLink(preferences.getItemURL(json.getString("from_user"), json.getString("id")));
        return feed;
    }

    @Override
    public String resolveFeedURL(String searchQuery) {
        return preferences.getFeedURL(searchQuery);
    }
}
