/*
 * Shows exhibitors from the SQL query stored as a string resource, run through SQLiteQueryFactory
 * with two arguments. Typing goes through filter(), which hands a constraint to the
 * CursorAdapter's filter; that runs runQueryOnBackgroundThread off the UI thread and then swaps
 * the result in with changeCursor, which also moves the alphabet indexer to the new cursor. Each
 * bound row keeps its own values for the click listener.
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
import com.syrivel.domain.wayfinding.IExhibitorListProvider;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.android.utils.dataindexer.ICursorSectionIndexer;
import com.syrivel.infrastructure.android.utils.dataindexer.SectionIndexerFactory;

public class ExhibitorListView extends ListView implements IExhibitorListProvider {

	private final String query;
	private final ExhibitorListOnClickListener onClickListener;
	/**
	 * Arguments for the unfiltered list, one for each of the two query arguments, each a lone
	 * percent sign.
	 */
	private static final String[] EMPTY_PARAMETERS = new String[] { "%", "%" };

	/**
	 * Liste déroulante des exposants (nom et stand), filtrable sur le début du nom ou du stand, avec un index
	 * alphabétique. Un clic rend l'exposant et son stand au listener.
	 */
	public ExhibitorListView(Context context, ExhibitorListOnClickListener onClickListener) {
		super(context);
		this.onClickListener = onClickListener;

		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
		setDivider(getResources().getDrawable(R.drawable.divider));

		setBackgroundResource(R.color.white);
		// The fast scroller takes its sections from the adapter, which is a SectionIndexer.
		setFastScrollEnabled(true);
		query = context.getString(R.string.sql_req_select_exhibitor_location_list);
		Cursor data = SQLiteQueryFactory.buildShowDataCursor(context, query, EMPTY_PARAMETERS);
		setAdapter(new ExhibitorListViewAdapter(context, data));
	}

	@Override
	public void filter(CharSequence s) {
		// A null text is treated as empty, so the constraint is then just the percent sign.
		CharSequence filter = s == null ? "" : s;
		((CursorAdapter) getAdapter()).getFilter().filter("%" + filter);
	}

	public interface ExhibitorListOnClickListener {
		void onClick(String exhibitorName, String boothNumber, String boothForeignObjectId, String geozoneId, int exhibitorId,
				String exhibitorForeignId);
	}

	/**
	 * Caches a row's two TextViews so bindView skips the findViewById calls.
	 */
	private class ExhibitorHolder {
		TextView name, booth;
	}

	private class ExhibitorListViewAdapter extends CursorAdapter implements ICursorSectionIndexer {

		private final Context context;
		private LayoutInflater layoutInflater;
		private ICursorSectionIndexer indexer;

		ExhibitorListViewAdapter(Context context, Cursor data) {
			// autoRequery is false: the cursor is replaced only through changeCursor, as filtering
			// does.
			super(context, data, false);
			this.context = context;
			this.layoutInflater = LayoutInflater.from(context);
			// Indexes the name column; AlphabetIndexer's search expects the cursor sorted on it.
			this.indexer = SectionIndexerFactory.createAlphabetIndexer(data, "name");
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			final View layout = layoutInflater.inflate(R.layout.list_item_exhibitor_selector, null);
			final ExhibitorHolder holder = new ExhibitorHolder();
			holder.name = (TextView) layout.findViewById(R.id.db_name);
			holder.booth = (TextView) layout.findViewById(R.id.db_booth);
			layout.setTag(holder);
			return layout;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			final ExhibitorHolder holder = (ExhibitorHolder) view.getTag();
			final String name = cursor.getString(cursor.getColumnIndex("name"));
			final String booth = cursor.getString(cursor.getColumnIndex("booth"));
			final String boothForeignId = cursor.getString(cursor.getColumnIndex("booth_foreignid"));
			final String geozoneId = cursor.getString(cursor.getColumnIndex("geozone"));
			final int id = cursor.getInt(cursor.getColumnIndex("_id"));
			final String exhibitorForeignId = cursor.getString(cursor.getColumnIndex("foreignid"));
			holder.name.setText(name);
			holder.booth.setText(booth);
			// Set again on every bind, so a recycled row reports the values of the row it now
			// shows.
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(name, booth, boothForeignId, geozoneId, id, exhibitorForeignId);
				}
			});
		}

		@Override
		public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
			// Constraints from filter() always start with a percent sign, so they take this
			// branch: each of the two arguments gets the constraint plus a trailing percent sign,
			// e.g. typing ab gives %ab%.
			if (constraint.length() > 0) {
				String[] parameters = new String[] { constraint.toString() + "%", constraint.toString() + "%" };
				return SQLiteQueryFactory.buildShowDataCursor(context, query, parameters);
			}
			return SQLiteQueryFactory.buildShowDataCursor(context, query, EMPTY_PARAMETERS);
		}

		@Override
		public int getPositionForSection(int section) {
			return this.indexer.getPositionForSection(section);
		}

		@Override
		public int getSectionForPosition(int position) {
			// A position the indexer rejects with IndexOutOfBoundsException maps to section 0
			// instead of throwing.
			int result = 0;
			try {
				result = indexer.getSectionForPosition(position);
			} catch (IndexOutOfBoundsException e) {
				// 0 by default
			}
			return result;
		}

		@Override
		public Object[] getSections() {
			return this.indexer.getSections();
		}

		@Override
		public void setCursor(Cursor cursor) {
			this.indexer.setCursor(cursor);
		}

		@Override
		public void changeCursor(Cursor cursor) {
			// Moved first, so the indexer never holds the old cursor, which super.changeCursor
			// closes.
			this.indexer.setCursor(cursor);
			super.changeCursor(cursor);
		}
	}
}
