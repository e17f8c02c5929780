package com.syrivel.infrastructure.android.view.list.strategy;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.infrastructure.android.service.BadgeCountWebService;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.plist.XMLNode;

/**
 * Shows an icon plus a title, with an optional count appended to the title.
 */
class TextTypeStrategy extends BaseTypeStrategy implements ITypeViewStrategy {
	TextTypeStrategy(Context context){
		super(context);
	}

	@Override
	public void populateView(ImageView iconView, TextView titleText, XMLNode node) {
		String iconPath = resolveIconPath(node);
		buildIcon(iconView, iconPath);
		buildTextView(node, titleText);
	}

	/**
	 * populate the `titleText` with the text stored into node
	 * XML, if a `count` is defined, populate the text view with it
	 * <p/>
	 * Warning, that this method will perform synchronous request in
	 * the current `view` or fetch the count in asynchronous request.
	 */
	private void buildTextView(final XMLNode node, final TextView titleText) {
		final String titleFromXML = node.getAttribute("title");
		String count = node.getAttribute("count");
		String title = titleFromXML;
		if (StringUtils.isNotNullAndNotEmpty(count)) {
			int countValue = 0;
			// A URL count is fetched asynchronously. countValue stays 0 here, so the plain title
			// is set now and replaced later in onPostExecute. Any other count is a query run
			// synchronously on the calling thread.
			if (URLUtil.isValidUrl(count)) setURLCountValue(count, titleText, title);
			else {
				countValue = SQLiteQueryFactory.buildShowDataQuery(getContext(), count).execForInt();

			}
			// Only positive counts are shown. For example, a count of 3 formats
			// text_type_cell_title with the title and 3.
			if (countValue > 0)
				title = getContext().getString(R.string.text_type_cell_title, title, countValue);
		}
		titleText.setText(title);
	}

	/**
	 * method that perform remote request to populate the view.
	 * this method is called only when the `count` is based on
	 * remote request.
	 */
	private void setURLCountValue(final String URL, final TextView titleText, String title) {
		RemoteCountTask task = new RemoteCountTask(titleText, title);
		task.execute(URL);
	}

	/**
	 * Holds the TextView until the request finishes. onPostExecute runs on the main thread, so it
	 * may update the TextView.
	 */
	private class RemoteCountTask extends AsyncTask<String, Void, Integer> {
		private TextView titleText;
		private String title;

		private RemoteCountTask(TextView titleText, String title) {
			this.titleText = titleText;
			this.title = title;
		}

		@Override
		protected Integer doInBackground(String... strings) {
			int count;
			BadgeCountWebService badgeCountWebService = new BadgeCountWebService(getContext());
			count = badgeCountWebService.getCount(strings[0]);
			return count;
		}

		@Override
		protected void onPostExecute(Integer aCount) {
			// Zero or negative results leave the plain title in place.
			if (aCount > 0) {
				title = getContext().getString(R.string.text_type_cell_title, title, aCount);
				titleText.setText(title);
			}

		}
	}
}
