/*
 * Mutable holder for one map layer's type id, image resource id, caption and visibility flag; the
 * layer list view reads these and writes visibility back when a row's checkbox changes.
 */
package com.syrivel.infrastructure.android.view.map.layer;

/**
 * Represents a map layer.
 * */
public class Layer {

	private short typeID;
	private int imageID;
	private String caption;
	/**
	 * Starts false, and the no-arg constructor also leaves caption null and both ids zero.
	 */
	private boolean isVisible;	
	
	public Layer(){		
	}
	
	public Layer(int imageID, String caption, short typeID){
		this.imageID = imageID;
		this.caption = caption;
		this.typeID = typeID;
	}
	
	public String getCaption() {
		return caption;
	}
	
	public int getImageRessourceID() {
		return imageID;
	}
	
	public short getTypeID() {
		return this.typeID;
	}
	
	public void setImageID(int imageID){
		this.imageID = imageID;
	}
	
	public void setCaption(String caption){
		this.caption = caption;
	}
	
	public void setTypeID(short typeID){
		this.typeID = typeID;
	}
	
	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}
}
