/*
 * Plain mutable holder for one image's path, pixel size and display orientation. A new instance
 * has an empty path, zero width and height and no orientation until the setters fill them.
 */
package com.syrivel.android.imageprovider.singleresolution.domain;

import com.syrivel.atouch.domain.resource.DisplayOrientation;

/**
 * A promo image as read row by row from the show database (PromoImageIterator): file, size and orientation.
 */
public class ImageResource {

	private String imagePath;
	private int width;
	private int height;
	private DisplayOrientation orientation;

	public ImageResource() {
		imagePath = "";
		width = 0;
		height = 0;
		// getOrientation returns null until setOrientation is called, so callers must allow for
		// it.
		orientation = null;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public DisplayOrientation getOrientation() {
		return orientation;
	}

	public void setOrientation(DisplayOrientation orientation) {
		this.orientation = orientation;
	}
}
