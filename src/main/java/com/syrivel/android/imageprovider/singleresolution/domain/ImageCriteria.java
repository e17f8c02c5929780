/*
 * Holds the search fields for a promo image lookup and exposes them as query-ready values: the
 * image type as its mapped string, the orientation as lowercase text and the numbers boxed as
 * Integer.
 */
package com.syrivel.android.imageprovider.singleresolution.domain;

import com.syrivel.atouch.domain.resource.DisplayOrientation;

public class ImageCriteria {

	private ImageType imageType;
	private DisplayOrientation displayOrientation;
	private int width;
	private int height;
	private int exhibitorID;
	private int promoID;
	private String categoryID;
	
	public String getImageType() {
		// A missing image type gives an empty string rather than null.
		return (imageType != null?imageType.getValue(imageType.toString()):"");
	}
	
	public String getDisplayOrientation() {
		// Orientation must be set before this is called, since an unset one throws a
		// NullPointerException here.
		return displayOrientation.toString().toLowerCase();
	}
	
	public Integer getWidth() {
		return width;
	}
	
	public Integer getHeight() {
		return height;
	}
	
	public Integer getExhibitorID() {
		return exhibitorID;
	}
	
	public Integer getPromoID() {
		return promoID;
	}
	
	public String getCategoryID() {
		return categoryID;
	}
	
	public void setImageType(ImageType type) {
		this.imageType = type;
	}
	
	public void setDisplayOrientation(DisplayOrientation orientation) {
		this.displayOrientation = orientation;
	}
	
	public void setWidth(int w) {
		this.width = w;
	}
	
	public void setHeight(int h) {
		this.height = h;
	}
	
	public void setExhibitorID(int exhibitorID) {
		this.exhibitorID = exhibitorID;
	}
	
	public void setPromoID(int promoID) {
		this.promoID = promoID;
	}
	
	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}
}
