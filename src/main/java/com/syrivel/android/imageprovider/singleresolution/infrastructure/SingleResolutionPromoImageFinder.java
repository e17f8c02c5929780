/*
 * Finds single-resolution promo images by adding a WHERE clause to a base SQL string taken from
 * resources. It runs the query for a raw cursor and returns it wrapped in a PromoImageIterator.
 * Only three criteria are used, in this order: exhibitor, promo slot and image type. Any other
 * ImageCriteria field is ignored. Conditions after the first are joined with AND. The open cursor
 * passes to the iterator and its caller.
 */
package com.syrivel.android.imageprovider.singleresolution.infrastructure;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.android.imageprovider.R;
import com.syrivel.android.imageprovider.singleresolution.domain.ImageCriteria;
import com.syrivel.android.imageprovider.singleresolution.domain.PromoImageFinder;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

public class SingleResolutionPromoImageFinder implements PromoImageFinder {

	private Context context;	
	private String AND_CONDITION = " AND ";
	private String EXHIBITOR_ID_COL = "purchased_promo.exhibitor_id= ";
	/**
	 * Here the promo id is matched against the purchased promo's promo_slot_id column, not the
	 * promo slot's own id.
	 */
	private String PROMO_ID_COL = "purchased_promo.promo_slot_id= ";
	private String LIKE_CONDITION = " LIKE ";
	private String IMAGE_TYPE_COL = "promo_slot.code ";
	
	public SingleResolutionPromoImageFinder(Context context) {
		this.context = context;
	}	

	@Override
	public PromoImageIterator findImage(ImageCriteria imageCriteria) {
		String rawQuery = context.getString(R.string.sql_request_get_singleResolution_images);
		rawQuery += buildConditionsFromImageCriteria(imageCriteria);
		Cursor cursor = SQLiteQueryFactory.buildShowDataQuery(context, rawQuery).execForCursor();
		PromoImageIterator iterator = new PromoImageIterator(cursor);
		return iterator;	
	}

	private String buildConditionsFromImageCriteria(ImageCriteria imageCriteria) {
		String whereClause = " WHERE ";
		boolean firstCondition = true;

		// Exhibitor is checked first, so it never takes a leading AND. Its value goes through
		// String.valueOf and sqlEscapeString, so 12 is compared as '12'.
		if (imageCriteria.getExhibitorID() != null) {
			firstCondition = false;
			whereClause += EXHIBITOR_ID_COL + DatabaseUtils.sqlEscapeString(String.valueOf(imageCriteria.getExhibitorID()));
		}	else {
			imageCriteria.getExhibitorID();
		}
		
		if (imageCriteria.getPromoID() != null) {
			if (firstCondition) {
				firstCondition = false;
				whereClause += PROMO_ID_COL + DatabaseUtils.sqlEscapeString(String.valueOf(imageCriteria.getPromoID()));
			}	else {
				whereClause += AND_CONDITION + PROMO_ID_COL + DatabaseUtils.sqlEscapeString(String.valueOf(imageCriteria.getPromoID()));
			}
		}
			
		// A prefix match on the slot code. For example, exhibitor 12 with type "AD" gives " WHERE
		// purchased_promo.exhibitor_id= '12' AND promo_slot.code  LIKE 'AD%'".
		if (!StringUtils.isNullOrEmpty(imageCriteria.getImageType())) {
			if (firstCondition) {
				firstCondition = false;
			whereClause += IMAGE_TYPE_COL + LIKE_CONDITION + DatabaseUtils.sqlEscapeString(imageCriteria.getImageType() + "%");
		}	else {
			whereClause += AND_CONDITION + IMAGE_TYPE_COL + LIKE_CONDITION + DatabaseUtils.sqlEscapeString(imageCriteria.getImageType() + "%");
		}	
	}	

		return whereClause;
	}
}
