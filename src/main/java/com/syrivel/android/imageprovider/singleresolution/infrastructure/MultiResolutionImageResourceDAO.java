/*
 * Loads image rows for ads and markers from the local SQLite database and turns each row into an
 * ImageResource. Each query text comes from a string resource. Each retrieve method builds a query
 * through SQLiteQueryFactory and binds its ids. It then hands a template that walks the cursor and
 * collects one ImageResource per row. Ad rows keep their stored width, height and orientation
 * type. Marker rows are always built as portrait with a size of 0 by 0, whatever the table holds.
 */
package com.syrivel.android.imageprovider.singleresolution.infrastructure;

import android.content.Context;
import android.database.Cursor;

import com.syrivel.android.imageprovider.R;
import com.syrivel.android.imageprovider.singleresolution.domain.ImageResourceDAO;
import com.syrivel.atouch.domain.resource.DisplayOrientation;
import com.syrivel.atouch.domain.resource.ImageResource;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

import java.util.ArrayList;
import java.util.List;

public class MultiResolutionImageResourceDAO implements ImageResourceDAO {

	private Context context;

	public MultiResolutionImageResourceDAO(Context context) {
		this.context = context;
	}
	
	/**
	 * Reads columns by name, so the ad queries must return filename, lookupkey, width, height and
	 * type. getColumnIndex gives -1 for a missing column, and reading at -1 fails. The type text
	 * is turned into a DisplayOrientation by DisplayOrientation.parse.
	 */
	private ImageResource buildFromCursor(Cursor cursor) {		
		String imagePath = cursor.getString(cursor.getColumnIndex("filename"));		
		String lookupKey = cursor.getString(cursor.getColumnIndex("lookupkey"));	
		int width = cursor.getInt(cursor.getColumnIndex("width"));	
		int height = cursor.getInt(cursor.getColumnIndex("height"));	
		String displayTypeCode = cursor.getString(cursor.getColumnIndex("type"));	
		DisplayOrientation orientation = DisplayOrientation.parse(displayTypeCode);
		return new ImageResource(imagePath, lookupKey, orientation, width, height);		
	}

	@Override
	public List<ImageResource> retrieveAdImages(String promoSlotId, String exhibitorId) {
		// The bound names, such as :promoSlotID and :exhibitorID, must match the placeholders
		// written in the SQL string resource.
		List<ImageResource> images =
				SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_get_imagefile_from_promo_slot)
					.addStringParam(":promoSlotID", promoSlotId)
					.addStringParam(":exhibitorID", exhibitorId)
					.applyTemplate(new SQLiteQuery.SqliteTemplate<List<ImageResource>>() {
							@Override
							public List<ImageResource> execute(
									Cursor cursor) throws Exception {
								List<ImageResource> images = new ArrayList<ImageResource>();
								// The do/while reads the current row before moving on. So it
								// relies on the cursor already sitting on a row when execute is
								// called, and it stops once moveToNext reports no further row.
								do {
									images.add(buildFromCursor(cursor));
								} while (cursor.moveToNext());
								return images;
							}
						}, new ArrayList<ImageResource>());
		return images;
	}

	@Override
	public List<ImageResource> retrieveAdImages(String purchasedPromoId) {
		// Same shape as the promo-slot lookup, but filtered by one purchased promo id and reading
		// from a different SQL resource.
		List<ImageResource> images =
				SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_get_imagefile_from_purchased_promo)
					.addStringParam(":purchasedPromoID", purchasedPromoId)
					.applyTemplate(new SQLiteQuery.SqliteTemplate<List<ImageResource>>() {
						@Override
						public List<ImageResource> execute(
								Cursor cursor) throws Exception {
							List<ImageResource> images = new ArrayList<ImageResource>();
							do {
								images.add(buildFromCursor(cursor));
							} while (cursor.moveToNext());
							return images;
						}
					}, new ArrayList<ImageResource>());
		return images;
	}

	@Override
	public List<ImageResource> retrieveMarkerImages(int markerId) {
		List<ImageResource> images =
				SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_get_imagefile_from_marker)
					.addParam(":markerID", markerId)
					.applyTemplate(new SQLiteQuery.SqliteTemplate<List<ImageResource>>() {
						@Override
						public List<ImageResource> execute(
								Cursor cursor) throws Exception {
							List<ImageResource> images = new ArrayList<ImageResource>();
							do {		
								// Only filename and lookupkey are read here, so the marker query
								// needs no width, height or type columns.
								String filename = cursor.getString(cursor.getColumnIndex("filename"));
								String lookupKey = cursor.getString(cursor.getColumnIndex("lookupkey"));
								images.add(new ImageResource(filename, lookupKey, DisplayOrientation.PORTRAIT, 0, 0));
							} while (cursor.moveToNext());
							return images;
						}
					}, new ArrayList<ImageResource>());
		return images;
	}
}
