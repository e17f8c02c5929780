/*
 * Shows a list of feed entries fetched over HTTP, acting as the screen half of a presenter pair.
 * The presenter is attached in the constructor and drives the view through the IFeedReaderUI
 * callbacks: it asks for raw content by URL, shows or hides progress, and receives the parsed
 * feeds for display. A background task downloads the body and hands it back to the presenter on
 * the UI thread, or shows a connectivity toast when nothing came back. Rows are built by an inner
 * adapter that reuses row views, shows elapsed time since each entry, and opens the entry's link
 * when tapped.
 */
package com.syrivel.infrastructure.android.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syrivel.android.R;
import com.syrivel.android.common.http.HttpUtil;
import com.syrivel.android.core.domain.feedreader.Feed;
import com.syrivel.android.core.domain.feedreader.FeedReaderPresenter;
import com.syrivel.android.core.domain.feedreader.FeedReaderType;
import com.syrivel.android.core.domain.feedreader.IFeedReaderUI;
import com.syrivel.android.core.infrastructure.feedreader.FeedReaderFactory;
import com.syrivel.android.core.logger.Logger;
import com.syrivel.android.core.utils.DateUtils;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.android.core.utils.TimeFormater;
import com.syrivel.atouch.infrastructure.android.image.ImageLoaderFacade;
import com.syrivel.domain.appdriver.IViewBehavior;
import com.syrivel.domain.view.IView;
import com.syrivel.domain.view.IViewGroup;
import com.syrivel.infrastructure.plist.XMLNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import okhttp3.Response;

@Deprecated
public class FeedReaderView extends LinearLayout implements IFeedReaderUI, IView<View> {

    private static Logger LOGGER = Logger.getLogger();
    /**
     * Fixed at construction; returned to the presenter through getFeedReaderType.
     */
    private final FeedReaderType feedReaderType;
    /**
     * Query text given at construction; the XML constructor URL-encodes it before storing.
     */
    private final String query;
    /**
     * Most recently started download; kept so updatingFeeds can tell whether it is still running.
     */
    private AsyncTask<Void, Void, String> feedUpdateTask;
    private FeedReaderPresenter presenter;

    @Deprecated
    public FeedReaderView(Context context, FeedReaderType feedReaderType, String query) {
        super(context);
        inflate(context, R.layout.feed_list_view, this);
        // Both fields are set before initView, so any call the presenter makes back into
        // getFeedReaderType or getQuery during initialisation sees the final values.
        this.feedReaderType = feedReaderType;
        this.query = query;
        presenter = new FeedReaderPresenter(new FeedReaderFactory(context));
        presenter.initView(this);
    }

    public FeedReaderView(Context context, XMLNode node) {
        super(context);
        inflate(context, R.layout.feed_list_view, this);
        this.feedReaderType = FeedReaderType.from(node.getAttribute("feedType"));
        // The attribute is URL-encoded here, while the other constructor stores its query argument
        // unchanged.
        this.query = StringUtils.encodeURL(node.getAttribute("query"));
        presenter = new FeedReaderPresenter(new FeedReaderFactory(context));
        presenter.initView(this);
    }

    @Override
    public void requestFeedsRawContent(String url) {
        // A new task is created for each request, since an AsyncTask instance can be executed only
        // once; the previous reference is simply replaced.
        AsyncFeedRequestTask task = new AsyncFeedRequestTask(url);
        feedUpdateTask = task.execute();
    }

    @Override
    public void displayProgressBar() {
        ProgressBar feedSyncProgressBar = (ProgressBar) findViewById(R.id.feedSyncProgressBar);
        feedSyncProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayUpdateMessage() {
        TextView feedLastSyncTextView = (TextView) findViewById(R.id.feedLastSynchDate);
        feedLastSyncTextView.setText("Updating...");
    }

    @Override
    public void hideProgressBar() {
        ProgressBar feedSyncProgressBar = (ProgressBar) findViewById(R.id.feedSyncProgressBar);

        feedSyncProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean updatingFeeds() {
        // True only while the last task is in the RUNNING state; no task yet, a PENDING task or a
        // FINISHED task all count as not updating.
        return feedUpdateTask != null
                && feedUpdateTask.getStatus().equals(AsyncTask.Status.RUNNING);
    }

    @Override
    public void displayFeeds(Collection<Feed> feeds) {

        ListView listView = (ListView) findViewById(R.id.FeedViewContainer);
        // The adapter takes the list as an ArrayList, so the collection passed in must actually be
        // one or the cast throws ClassCastException.
        listView.setAdapter(new FeedListAdapter(getContext(), R.layout.feed_view, (ArrayList<Feed>) feeds));
        findViewById(R.id.FeedViewContainer).setVisibility(View.VISIBLE);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public FeedReaderType getFeedReaderType() {
        return this.feedReaderType;
    }

    @Override
    public void refreshLastUpdateDate(Date date) {
        TextView feedLastSyncTextView = (TextView) findViewById(R.id.feedLastSynchDate);
        // The label that displayUpdateMessage set to "Updating..." is replaced here by the
        // formatted date and made visible.
        feedLastSyncTextView.setText(DateUtils.formatShortDayShortMonth(getContext(), date));
        feedLastSyncTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isFeedListEmpty() {
        ListView listView = (ListView) findViewById(R.id.FeedViewContainer);
        // A list with no adapter yet, before displayFeeds has ever run, counts as empty just like
        // an adapter with zero rows.
        return (listView.getAdapter() == null || listView.getAdapter().getCount() == 0);
    }

    @Override
    public void onRefreshRequest() {
        presenter.onRefreshRequest(this);
    }

    @Override
    public void addTo(IViewGroup<View> viewGroup) {
        viewGroup.add(this);
    }

    @Override
    public void register(ViewGroup viewGroup) {

    }

    @Override
    public void apply(IViewBehavior<View> viewConfigurator, XMLNode node) {

    }

    @Override
    public String getQuery() {
        return query;
    }

    private class AsyncFeedRequestTask extends AsyncTask<Void, Void, String> {

        private String url;

        AsyncFeedRequestTask(String url) {
            this.url = url;
        }

        @Override
        protected void onPostExecute(String body) {

            // doInBackground returns an empty string on any failure, so an empty body stands for a
            // failed download and the presenter is not called.
            if (StringUtils.isNullOrEmpty(body)) {
                Toast
                        .makeText(getContext(), R.string.no_connectivity, Toast.LENGTH_LONG)
                        .show();
                return;
            }

            presenter.onFeedRequestSuccessful(FeedReaderView.this, body);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Starts empty so that a non-successful status or an exception both lead onPostExecute
            // down the no-connectivity path.
            String body = "";

            try {
                Response response = HttpUtil.getResponse(url);
                if (response.isSuccessful()) {
                    // The body is read only for a successful HTTP status; error responses leave
                    // body empty.
                    body = response.body().string();
                }

            } catch (Exception e) {
                LOGGER.e(FeedReaderView.class,
                        "ERROR while getting feeds from url [" + url + "]", e);
            }

            return body;
        }
    }

    /**
     * Caches the row's child views in the row's tag so recycled rows skip the findViewById
     * lookups.
     */
    private class FeedItemViewHolder {
        TextView date;
        TextView message;
        TextView author;
        public ImageView image;
    }

    private class FeedViewOnClickListener implements OnClickListener {

        private final String url;

        FeedViewOnClickListener(String urlAsString) {
            this.url = urlAsString;
        }

        @Override
        public void onClick(View v) {
            // Opens the entry's link with whatever activity handles ACTION_VIEW for that URI.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            v.getContext().startActivity(i);
        }
    }

    private class FeedListAdapter extends ArrayAdapter<Feed> {

        private LayoutInflater inflater;
        /**
         * Row count captured when the adapter is built; getCount returns this fixed value rather
         * than the backing list's current size.
         */
        private int size;
        private ImageLoaderFacade imageLoader;

        public FeedListAdapter(Context context, int layoutResourceId, ArrayList<Feed> feeds) {
            super(context, layoutResourceId, feeds);
            inflater = LayoutInflater.from(context);
            imageLoader = new ImageLoaderFacade(context);
            size = feeds.size();
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FeedItemViewHolder holder;
            Feed feed = this.getItem(position);
            // A null convertView means no row is available for reuse, so one is inflated and its
            // holder created; otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.feed_view, parent, false);
                holder = new FeedItemViewHolder();
                holder.date = (TextView) convertView.findViewById(R.id.datetimeTextView);
                holder.message = (TextView) convertView.findViewById(R.id.messageTextView);
                holder.author = (TextView) convertView.findViewById(R.id.authorTextView);
                holder.image = (ImageView) convertView.findViewById(R.id.twitterProfileImage);
                convertView.setTag(holder);
            } else {
                holder = (FeedItemViewHolder) convertView.getTag();
            }

            String dateTime =
                    formatElapsedTimeSinceFeedCreation(feed.dateTime);

            holder.date.setText(dateTime);
            holder.message.setText(feed.getMessage());
            holder.author.setText(feed.getAuthor());
            // The click listener is replaced on every bind because a recycled row previously
            // pointed at another entry's link.
            convertView.setOnClickListener(new FeedViewOnClickListener(feed.getLink()));
            convertView.setBackgroundResource(R.drawable.action_bar_item);

            // Clearing the image first keeps a recycled row from showing the previous entry's
            // picture while the new one loads.
            holder.image.setImageDrawable(null);
            imageLoader.loadImageInto(feed.getImageUrl(), holder.image);

            return convertView;
        }

        private String formatElapsedTimeSinceFeedCreation(long dateTimeAsMillis) {
            long elapsedTime = TimeFormater.resolveElapsedTimeInSecondsSince(dateTimeAsMillis);

            // Entries younger than a minute show the just-now text; for example 45 seconds gives
            // just_now, while 120 seconds goes on to the formatted "ago" string.
            if (elapsedTime < 60) {
                return getContext().getString(R.string.just_now);
            }
            return getContext().getString(R.string.ago, TimeFormater.formatElapsedTime(getContext(), elapsedTime));
        }
    }
}
