/*
 * Holds the settings of one full-page ad: its promo slot, exhibitor, purchased promo, display
 * weight, close delay and smart action.
 */
package com.syrivel.android.fullpagead;

public class FullPageAd {

	private int closeDelay;
	private String smartAction;
	private int promoSlotId;
	private int exhibitorId;
	private int displayWeight;
	private int purchasedPromoID;

	public int getCloseDelay() {
		return closeDelay;
	}

	public void setCloseDelay(int closeDelay) {
		this.closeDelay = closeDelay;
	}

	public String getSmartAction() {
		return smartAction;
	}

	public void setSmartAction(String smartAction) {
		// A null value is stored as an empty string, so getSmartAction returns null only when this
		// setter was never called.
		this.smartAction = smartAction == null ? "" : smartAction;
	}

	public int getPromoSlotId() {
		return promoSlotId;
	}

	public void setPromoSlotId(int promoSlotId) {
		this.promoSlotId = promoSlotId;
	}

	public int getExhibitorId() {
		return exhibitorId;
	}

	public void setExhibitorId(Integer exhibitorId) {
		// A null exhibitor id falls back to 1. The boxed Integer parameter lets callers pass a
		// nullable value straight through.
		this.exhibitorId = exhibitorId == null ? 1 : exhibitorId;
	}

	public int getDisplayWeight() {
		return displayWeight;
	}

	public void setDisplayWeight(int displayWeight) {
		this.displayWeight = displayWeight;
	}

	public void setPurchasedPromoID(int purchasedPromoID) {
		this.purchasedPromoID = purchasedPromoID;
	}

	public int getPurchasedPromoID() {
		return purchasedPromoID;
	}
}
