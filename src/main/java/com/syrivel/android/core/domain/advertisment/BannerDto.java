/*
 * Mutable carrier of banner data: action, text, promo slot, purchased promo and exhibitor
 * identifiers, all as public strings.
 */
package com.syrivel.android.core.domain.advertisment;

public class BannerDto {
    public String smartAction;
    public String bannerText;
    public String promoSlotID;
    public String purchasedPromoID;
    public String exhibitorId;
}
