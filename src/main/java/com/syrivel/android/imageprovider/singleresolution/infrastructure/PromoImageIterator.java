/*
 * Walks a database cursor row by row and turns each row into an image resource with its path, size
 * and orientation. hasNext moves the cursor and closes it once the rows run out, while next only
 * reads the current row. So each next call must follow exactly one hasNext call.
 */
package com.syrivel.android.imageprovider.singleresolution.infrastructure;

import android.database.Cursor;

import com.syrivel.android.imageprovider.singleresolution.domain.ImageResource;
import com.syrivel.atouch.domain.resource.DisplayOrientation;

import java.util.Iterator;

public class PromoImageIterator implements Iterator<ImageResource>{

	private final Cursor cursor;
	/**
	 * Every next call refills and returns this one instance, so a column missing from the cursor
	 * leaves the earlier value in place.
	 */
	private ImageResource imageResource = new ImageResource();
	
	public PromoImageIterator(Cursor cursor) {
		this.cursor = cursor;		
	}
	
	@Override
	public boolean hasNext() {
		boolean hasNext = !cursor.isClosed() && cursor.moveToNext();
		if (!hasNext) {
			cursor.close(); // the iteration is over: nothing else closes the finder's cursor
		}
		return hasNext;
	}

	@Override
	public ImageResource next() {	
		castToImageResource();
		return imageResource;
	}

	private void castToImageResource() {
		if (cursor.getColumnIndex("filename") != -1) {
			imageResource.setImagePath(cursor.getString(cursor.getColumnIndex("filename")));
		}
		if (cursor.getColumnIndex("width") != -1) {
			imageResource.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
		}
		if (cursor.getColumnIndex("height") != -1) {
			imageResource.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
		}
		if (cursor.getColumnIndex("type") != -1) {		
			String typeOrientation = cursor.getString(cursor.getColumnIndex("type"));
			DisplayOrientation displayOrientation = DisplayOrientation.parse(typeOrientation);
			imageResource.setOrientation(displayOrientation);
		}	
	}

	@Override
	public void remove() {
	}
}
