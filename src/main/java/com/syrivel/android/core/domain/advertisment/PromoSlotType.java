/*
 * Each promo slot kind is tied to a database prefix, a lookup identifier and a flag for whether it
 * can be purchased. fromAppDriverPromoId turns an identifier back into its kind.
 */
package com.syrivel.android.core.domain.advertisment;

public enum PromoSlotType {
    FEATURED("feature", "featuredListingPromoSlotId", true),
    EXCLUSIVE("exclusive", "productCategoryBannerPromoSlotId", true),
    UNKNOWN("UNKNOWN", "UNKNOWN", false);

    public final String databasePrefix;
    public final String appDriverPromoId;
    public final boolean isPurchasable;

    PromoSlotType(String databasePrefix, String appDriverPromoId, boolean isPurchasable) {
        this.databasePrefix = databasePrefix;
        this.appDriverPromoId = appDriverPromoId;
        this.isPurchasable = isPurchasable;
    }

    /**
     * Scans values() in order and needs an exact, case-sensitive match. For example,
     * "featuredListingPromoSlotId" gives FEATURED, and any string that matches nothing gives
     * UNKNOWN. A null argument throws NullPointerException, because equals is called on it.
     */
    public static PromoSlotType fromAppDriverPromoId(String appDriverPromoId) {
        for (PromoSlotType type : values()) {
            if (appDriverPromoId.equals(type.appDriverPromoId)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
