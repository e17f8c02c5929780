/*
 * Tests the Twitter feed reader two ways: parsing a raw search reply into Feed objects, and
 * whether FeedReaderPresenter asks its view to fetch. The second test builds the view as a dynamic
 * proxy that answers the calls the presenter makes and records each URL passed to
 * requestFeedsRawContent.
 */
package com.syrivel.android.core.infrastructure.feedreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrivel.android.core.domain.feedreader.Feed;
import com.syrivel.android.core.domain.feedreader.FeedReaderPresenter;
import com.syrivel.android.core.domain.feedreader.FeedReaderType;
import com.syrivel.android.core.domain.feedreader.IFeedReaderUI;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tweets read from the search reply, and when the feed page asks for them again. */
@RunWith(RobolectricTestRunner.class)
public class TwitterFeedReaderTest {

    private final TwitterFeedReader reader =
            new TwitterFeedReader(new TwitterFeedReaderPreferences(RuntimeEnvironment.getApplication()));

    @Test
    public void aTweetGivesAuthorMessageDateAndLink() {
        // One result under results, with an empty profile image URL, which does not stop it being
        // read.
        Collection<Feed> feeds = reader.extractFeedsFromRawContent("{\"results\":[{\"created_at\":"
                + "\"Thu, 10 Dec 2026 11:30:00 +0000\",\"from_user_name\":\"Acme\",\"from_user\":\"acme\",\"id\":\"7\","
                + "\"profile_image_url\":\"\",\"text\":\"Hello\"}]}");
        Feed feed = feeds.iterator().next();
        assertEquals("Acme", feed.getAuthor());
        assertEquals("Hello", feed.getMessage());
        // The status link is built from from_user, not from_user_name, joined with the id.
        assertEquals("https://twitter.com/acme/status/7", feed.getLink());
        // created_at is parsed with its zone offset into epoch milliseconds.
        assertEquals(1796902200000L, feed.dateTime);
    }

    @Test
    public void badJsonGivesNoTweets() {
        // A reply that is not JSON gives an empty collection rather than an exception.
        assertTrue(reader.extractFeedsFromRawContent("<html>rate limited</html>").isEmpty());
    }

    private List<String> requests(boolean listEmpty) {
        List<String> urls = new ArrayList<>();
        // Unlisted methods answer null, so a new primitive-returning method that the presenter
        // calls needs its own case here.
        IFeedReaderUI view = (IFeedReaderUI) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IFeedReaderUI.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "isFeedListEmpty": return listEmpty;
                        case "updatingFeeds": return false;
                        case "getQuery": return "show";
                        case "getFeedReaderType": return FeedReaderType.from("TWITTER");
                        // Records the URL instead of fetching, so the test sees what would have
                        // been requested.
                        case "requestFeedsRawContent": urls.add((String) args[0]); return null;
                        default: return null;
                    }
                });
        // urls is read as soon as initView returns, so any request must be made during that call.
        new FeedReaderPresenter(new FeedReaderFactory(RuntimeEnvironment.getApplication())).initView(view);
        return urls;
    }

    @Test
    public void theFeedIsFetchedWhenTheListIsEmptyNotWhenFreshlyUpdated() {
        // getQuery's value becomes the q parameter of the search URL.
        assertEquals("[http://localhost:8080/twitter/search.json?q=show]", requests(true).toString());
        // A list that is not empty counts as already filled, so nothing is fetched.
        assertTrue(requests(false).isEmpty());
    }
}
