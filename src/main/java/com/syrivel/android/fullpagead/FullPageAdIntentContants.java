/*
 * Keys for intent extras carrying full-page ad fields. The resolver checks
 * FROM_AD_INTENT_EXTRA_PARAMETER to skip ad handling.
 */
package com.syrivel.android.fullpagead;

public interface FullPageAdIntentContants {

	String FROM_AD_INTENT_EXTRA_PARAMETER = "fromAd";
	String PROMOSLOTID_KEY = "promoslotid";
	String SMARTACTION_KEY = "smartAction";
	String EXHIBITOR_ID_KEY = "exhibitorId";
	String CLOSE_DELAY = "closeDelay";
	String PURCHASED_PROMO_ID_KEY = "purchasedPromoID";

}
