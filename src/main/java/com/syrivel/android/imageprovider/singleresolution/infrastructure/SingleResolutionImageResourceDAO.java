/*
 * Loads image rows for ads and markers from the local SQLite database, the single-resolution
 * counterpart of the multi-resolution DAO. It uses its own SQL resources for ad lookups and shares
 * the marker query resource with that DAO. Each retrieve method binds its ids by name and hands a
 * template that walks the cursor. The template builds one ImageResource per row. Only filename and
 * lookupkey are read from each row. Every image therefore gets a width and height of 0, whatever
 * the database stores.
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

public class SingleResolutionImageResourceDAO implements ImageResourceDAO{

	private Context context;

	public SingleResolutionImageResourceDAO(Context context) {
		this.context = context;
	}

	/**
	 * Width and height stay at 0 and the orientation is parsed from an empty code. Any strategy
	 * comparing these sizes sees the same difference for every image. For example, against a 480
	 * display each width differs by 480, so a first-wins strategy returns the first row.
	 */
	private ImageResource buildImageFromCursor(Cursor cursor) {
		String imagePath = cursor.getString(cursor.getColumnIndex("filename"));
		String lookupKey = cursor.getString(cursor.getColumnIndex("lookupkey"));
		int width = 0;
		int height = 0;
		DisplayOrientation displayScheme = DisplayOrientation.parse("");
		return new ImageResource(imagePath, lookupKey, displayScheme, width, height);
	}

	@Override
	public List<ImageResource> retrieveAdImages(String promoSlotId, String  exhibitorId) {
 	// The parameter names :promoSlotID and :exhibitorID must match the placeholders in the
 	// single-resolution SQL resource.
 	List<ImageResource> images =
				SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_get_imagefile_from_promo_slot_single_resolution)
					.addStringParam(":promoSlotID", promoSlotId)
					.addStringParam(":exhibitorID", exhibitorId)
					.applyTemplate(new SQLiteQuery.SqliteTemplate<List<ImageResource>>() {
						@Override
						public List<ImageResource> execute(
								Cursor cursor) throws Exception {
							List<ImageResource> images = new ArrayList<ImageResource>();
							// The current row is read before moveToNext. So execute relies on the
							// cursor already being on a row, and it stops once no row follows.
							do {
								images.add(buildImageFromCursor(cursor));
							} while (cursor.moveToNext());
							return images;
						}
					}, new ArrayList<ImageResource>());
		return images;
	}

	@Override
	public List<ImageResource> retrieveAdImages(String purchasedPromoId) {
		// Same shape as the promo-slot lookup, but it binds one purchased promo id against its own
		// single-resolution resource.
		List<ImageResource> images =
				SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_get_imagefile_from_purchased_promo_single_resolution)
					.addStringParam(":purchasedPromoID", purchasedPromoId)
					.applyTemplate(new SQLiteQuery.SqliteTemplate<List<ImageResource>>() {
						@Override
						public List<ImageResource> execute(
								Cursor cursor) throws Exception {
							List<ImageResource> images = new ArrayList<ImageResource>();
							do {
								images.add(buildImageFromCursor(cursor));
							} while (cursor.moveToNext());
							return images;
						}
					}, new ArrayList<ImageResource>());
		return images;
	}

	@Override
	public List<ImageResource> retrieveMarkerImages(int markerId) {
		// This query uses the same resource as the multi-resolution DAO, so marker rows come out
		// identical from both: portrait, 0 by 0.
		List<ImageResource> images =
				SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_get_imagefile_from_marker)
					.addParam(":markerID", markerId)
					.applyTemplate(new SQLiteQuery.SqliteTemplate<List<ImageResource>>() {
						@Override
						public List<ImageResource> execute(
								Cursor cursor) throws Exception {
							List<ImageResource> images = new ArrayList<ImageResource>();
							do {		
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
