/*
 * Lists sessions from the local show database, optionally limited to one day, with fast scrolling
 * by an alphabetical index on the session name. The constructor picks the query once from the date
 * filter and binds its cursor; filter() then passes a text pattern to the adapter, whose
 * background query reruns the same SQL with new pattern parameters plus, when a day is set, the
 * date twice. Each row shows the name, day, start and end times, and a click hands the row's data
 * to the listener.
 */
package com.syrivel.infrastructure.android.view;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.DateUtils;
import com.syrivel.android.core.utils.SimpleDateFormatCache;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;
import com.syrivel.infrastructure.android.utils.dataindexer.ICursorSectionIndexer;
import com.syrivel.infrastructure.android.utils.dataindexer.SectionIndexerFactory;

import java.util.Date;

public class SessionListView extends ListView {

	private final String query;
	private final SessionListOnClickListener onClickListener;
	/**
	 * Two LIKE patterns matching anything; shared and static, so addDateFilterParameter copies
	 * into a new array instead of writing into it.
	 */
	private static final String[] EMPTY_PARAMETERS = new String[] { "%", "%" };
	/**
	 * Set once in the constructor and kept in step with the query chosen there: non-null means the
	 * per-day query and four parameters.
	 */
	private Date currentDateFilter = null;

	/**
	 * Cette classe représente une liste déroulante des différentes sessions,
	 * éventuellement filtrée sur une journée donnée, avec un index
	 * alphabétique. Affichage de la session, de la date, de l'horaire de début
	 * et de fin.
	 * 
	 * @param context
	 * @param onClickListener
	 * @param currentDate
	 */
	public SessionListView(Context context, SessionListOnClickListener onClickListener, Date currentDate) {
		super(context);
		this.currentDateFilter = currentDate;
		this.onClickListener = onClickListener;

		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
		setDivider(getResources().getDrawable(R.drawable.divider));

		setBackgroundResource(R.color.white);
		setFastScrollEnabled(true);
		Cursor data;
		// The query stored here is reused by every later filter run, so the day filter cannot
		// change after construction.
		if (currentDate == null) {
			query = context.getString(R.string.sql_req_select_session_list);
			data = SQLiteQueryFactory.buildShowDataCursor(context, query, EMPTY_PARAMETERS);
		} else {
			query = context.getString(R.string.sql_req_select_session_list_for_a_day);
			data = SQLiteQueryFactory.buildShowDataCursor(context, query, addDateFilterParameter(EMPTY_PARAMETERS));
		}
		final SessionListView.SessionListViewAdapter adapter = new SessionListViewAdapter(context, data);
		setAdapter(adapter);

	}

	/**
	 * Returns the input unchanged without a day filter; otherwise a longer copy with the formatted
	 * day appended twice, for example ["ab%", "ab%"] becomes ["ab%", "ab%", d, d].
	 */
	private String[] addDateFilterParameter(final String[] params) {
		if (currentDateFilter == null) {
			return params;
		} else {
			String[] paramsWithDateFilter = new String[params.length + 2];
			System.arraycopy(params, 0, paramsWithDateFilter, 0, params.length);
			String dateFilterSQL = SimpleDateFormatCache.getEditionConfigSQLDateFormat().format(currentDateFilter);
			paramsWithDateFilter[params.length] = dateFilterSQL;
			paramsWithDateFilter[params.length + 1] = dateFilterSQL;
			return paramsWithDateFilter;
		}
	}

	public void filter(CharSequence s) {
		CharSequence filter = null;
		if (s == null) {
			filter = "";
		} else {
			filter = s;
		}
		// The leading wildcard plus the trailing one added in runQueryOnBackgroundThread gives a
		// contains match: "ab" becomes "%ab%"; null gives "%" and so "%%", matching all rows.
		filter = "%" + filter;
		((CursorAdapter) getAdapter()).getFilter().filter(filter);
	}

	private class SessionHolder {
		TextView name, date, startTime, endTime;
	}

	/**
	 * Cursor adapter that also serves as the list's section indexer by delegating to an alphabet
	 * indexer built on the name column.
	 */
	private class SessionListViewAdapter extends CursorAdapter implements ICursorSectionIndexer {

		private final Context context;
		private static final String SESSION_ID_NAME = "_id";
		private LayoutInflater layoutInflater;
		private ICursorSectionIndexer indexer;

		/**
		 * The false flag turns off automatic requery; new data only arrives through changeCursor.
		 */
		SessionListViewAdapter(Context context, Cursor data) {
			super(context, data, false);
			this.context = context;
			this.layoutInflater = LayoutInflater.from(context);
			this.indexer = SectionIndexerFactory.createAlphabetIndexer(data, "name");
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// Inflated without a parent; the holder caches the four text views so bindView does
			// not search the layout again.
			final View layout = layoutInflater.inflate(R.layout.list_item_session_selector, null);
			final SessionHolder holder = new SessionHolder();
			holder.name = (TextView) layout.findViewById(R.id.db_name);
			holder.startTime = (TextView) layout.findViewById(R.id.db_starttime);
			holder.endTime = (TextView) layout.findViewById(R.id.db_endtime);
			holder.date = (TextView) layout.findViewById(R.id.db_startdate);

			layout.setTag(holder);
			return layout;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			// Relies on newView having stored a SessionHolder as the tag of every row view.
			final SessionHolder holder = (SessionHolder) view.getTag();
			final String name = cursor.getString(cursor.getColumnIndex("name"));
			final String startDateSQL = cursor.getString(cursor.getColumnIndex("startDate"));
			final String endDateSQL = cursor.getString(cursor.getColumnIndex("endDate"));
			final Date startDate = SQLiteQueryUtils.parseDateTime(startDateSQL);
			final Date endDate = SQLiteQueryUtils.parseDateTime(endDateSQL);

			final String date = DateUtils.formatShortDayShortMonth(context, startDate);
			holder.name.setText(name);
			holder.date.setText(date);
			holder.startTime.setText(DateUtils.formatHourMinute(context, startDate));
			holder.endTime.setText(DateUtils.formatHourMinute(context, endDate));
			final int id = cursor.getInt(cursor.getColumnIndex(SESSION_ID_NAME));
			final String location = cursor.getString(cursor.getColumnIndex("location"));
			// A fresh listener on each bind captures this row's values, so a recycled view never
			// reports the session it showed before.
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(name, location, startDate, endDate, id);
				}
			});

		}

		@Override
		public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
			Cursor cursor = null;
			// Text from filter() is never empty, so this branch is taken from there; an empty
			// constraint falls back to match-all patterns.
			if (constraint.length() > 0) {
				String[] parameters = new String[] { constraint.toString() + "%", constraint.toString() + "%" };
				cursor = SQLiteQueryFactory.buildShowDataCursor(context, SessionListView.this.query, addDateFilterParameter(parameters));
			} else {
				cursor = SQLiteQueryFactory.buildShowDataCursor(context, SessionListView.this.query, addDateFilterParameter(EMPTY_PARAMETERS));
			}

			return cursor;
		}

		/**
		 * {@inheritDoc}
		 * 
		 * @see android.widget.SectionIndexer#getPositionForSection(int)
		 */
		@Override
		public int getPositionForSection(int section) {
			return this.indexer.getPositionForSection(section);
		}

		/**
		 * {@inheritDoc}
		 * 
		 * @see android.widget.SectionIndexer#getSectionForPosition(int)
		 */
		@Override
		public int getSectionForPosition(int position) {
			int result;
			try {
				result = indexer.getSectionForPosition(position);
			} catch (ArrayIndexOutOfBoundsException e) {
				result = 0;
			}
			return result;
		}

		/**
		 * {@inheritDoc}
		 * 
		 * @see android.widget.SectionIndexer#getSections()
		 */
		@Override
		public Object[] getSections() {
			return this.indexer.getSections();
		}

		/**
		 * {@inheritDoc}
		 * 
		 * @see com.syrivel.infrastructure.android.utils.dataindexer.ICursorSectionIndexer#setCursor(android.database.Cursor)
		 */
		@Override
		public void setCursor(Cursor cursor) {
			this.indexer.setCursor(cursor);

		}

		/**
		 * {@inheritDoc}
		 * 
		 * @see android.widget.CursorAdapter#changeCursor(android.database.Cursor)
		 */
		@Override
		public void changeCursor(Cursor cursor) {
			// The indexer is switched first so section lookups match the new rows when the parent
			// class refreshes the list.
			this.indexer.setCursor(cursor);
			super.changeCursor(cursor);
		}

	}

	/**
	 * Cet interface permet de créer un listener au click.
	 * 
	 */
	public interface SessionListOnClickListener {

		/**
		 * Click sur une vue
		 * 
		 * @param sessionName
		 * @param location
		 * @param startDate
		 * @param endDate
		 * @param sessionId
		 */
		void onClick(String sessionName, String location, Date startDate, Date endDate, Integer sessionId);
	}
}
