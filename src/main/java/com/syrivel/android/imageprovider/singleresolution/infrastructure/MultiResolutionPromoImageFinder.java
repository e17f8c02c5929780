/*
 * Finds multi-resolution promo images by adding a WHERE clause built from an ImageCriteria to a
 * base SQL string. It runs that query for a raw cursor and wraps the cursor in a
 * PromoImageIterator, which reads rows one at a time. The clause is built in a fixed order:
 * category, height, exhibitor, promo, width, orientation, image type. Only criteria that are set
 * add a condition, and every condition after the first is joined with AND. Ownership of the open
 * cursor passes to the returned iterator and its caller.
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

public class MultiResolutionPromoImageFinder implements PromoImageFinder{

	private Context context;
	private String AND_CONDITION = " AND ";
	private String LIKE_CONDITION = " LIKE ";
	
	/**
	 * Each column fragment ends with "= " so the value can be appended straight after it.
	 */
	private String HEIGHT_COL = "purchased_promo_image.height= ";
	private String WIDTH_COL = "purchased_promo_image.width= ";
	private String EXHIBITOR_ID_COL = "purchased_promo.exhibitor_id= ";
	private String PROMO_ID_COL = "promo_slot.id= ";
	private String CATEGORY_ID_COL = "promo_slot.category_id= ";
	private String ORIENTATION_COL = "purchased_promo_image.type= ";
	private String IMAGE_TYPE_COL = "promo_slot.code ";
	
	public MultiResolutionPromoImageFinder(Context context) {
		this.context = context;
	}
	
	@Override
	public PromoImageIterator findImage(ImageCriteria imageCriteria) {
		buildConditionsFromImageCriteria(imageCriteria);
		// The resource text is used as is and the clause starts with " WHERE ". So the stored
		// query must end where a WHERE clause can follow.
		String rawQuery = context.getString(R.string.sql_request_get_multiResolution_images);
		rawQuery += buildConditionsFromImageCriteria(imageCriteria);
		// execForCursor returns the cursor without walking it. Rows are only read later as the
		// iterator advances.
		Cursor cursor = SQLiteQueryFactory.buildShowDataQuery(context, rawQuery).execForCursor();
		PromoImageIterator iterator = new PromoImageIterator(cursor);
		return iterator;	
	}

	private String buildConditionsFromImageCriteria(ImageCriteria imageCriteria) {
		String whereClause = " WHERE ";
		// firstCondition tracks whether anything has been written yet, so that only conditions
		// after the first get " AND ". For example, category "7" and width 320 give " WHERE
		// promo_slot.category_id= '7' AND purchased_promo_image.width= 320".
		boolean firstCondition = true;

		if (!StringUtils.isNullOrEmpty(imageCriteria.getCategoryID())) {
			firstCondition = false;
			// Category is checked first, so it never needs a leading AND. sqlEscapeString wraps
			// the value in single quotes and doubles any quote inside it.
			whereClause += CATEGORY_ID_COL + DatabaseUtils.sqlEscapeString(imageCriteria.getCategoryID());
		}	
		
		// Height and width are compared as numbers, so their values are appended without quoting.
		if (imageCriteria.getHeight() != null) {
			if (firstCondition) {
				firstCondition = false;
			whereClause += HEIGHT_COL + imageCriteria.getHeight();
		}	else {
			whereClause += AND_CONDITION + HEIGHT_COL + imageCriteria.getHeight();
			}
		}
		
		if (imageCriteria.getExhibitorID() != null) {
			if (firstCondition) {
				firstCondition = false;
			// The exhibitor and promo ids go through String.valueOf and then sqlEscapeString, so
			// they are compared as quoted text, for example '12'.
			whereClause += EXHIBITOR_ID_COL + DatabaseUtils.sqlEscapeString(String.valueOf(imageCriteria.getExhibitorID()));
		}	else {
			whereClause += AND_CONDITION + EXHIBITOR_ID_COL + DatabaseUtils.sqlEscapeString(String.valueOf(imageCriteria.getExhibitorID()));
			}
		}
		
		if (imageCriteria.getPromoID() != null) {
			if (firstCondition) {
				firstCondition = false;
			whereClause += PROMO_ID_COL + DatabaseUtils.sqlEscapeString(String.valueOf(imageCriteria.getPromoID()));
		} else {
			whereClause += AND_CONDITION + PROMO_ID_COL + DatabaseUtils.sqlEscapeString(String.valueOf(imageCriteria.getPromoID()));
			}
		}	
		
		if (imageCriteria.getWidth() != null) {
			if (firstCondition) {
				firstCondition = false;
				whereClause += WIDTH_COL + imageCriteria.getWidth();
			}	else {
				whereClause += AND_CONDITION + WIDTH_COL + imageCriteria.getWidth();
			}
		}
		
		if (!StringUtils.isNullOrEmpty(imageCriteria.getDisplayOrientation())) {
			if (firstCondition) {
				firstCondition = false;
				whereClause += ORIENTATION_COL + DatabaseUtils.sqlEscapeString(imageCriteria.getDisplayOrientation());
			}	else {
				whereClause += AND_CONDITION + ORIENTATION_COL + DatabaseUtils.sqlEscapeString(imageCriteria.getDisplayOrientation());
			}
		}	
		
		if (!StringUtils.isNullOrEmpty(imageCriteria.getImageType())) {
			if (firstCondition) {
				firstCondition = false;
			// The image type is a prefix match: a type of "BAN" becomes promo_slot.code  LIKE
			// 'BAN%'. The % is added before escaping, so it ends up inside the quotes.
			whereClause += IMAGE_TYPE_COL + LIKE_CONDITION + DatabaseUtils.sqlEscapeString(imageCriteria.getImageType() + "%");
		}	else {
			whereClause += AND_CONDITION + IMAGE_TYPE_COL + LIKE_CONDITION +  DatabaseUtils.sqlEscapeString(imageCriteria.getImageType() + "%");
		}
	}	
	
		return whereClause;
	}
}
