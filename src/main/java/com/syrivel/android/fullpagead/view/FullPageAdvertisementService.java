/*
 * Data and navigation the presenter needs from its host: ad parameters such as ids, close delay
 * and smart action, plus the actions that leave the ad.
 */
package com.syrivel.android.fullpagead.view;

interface FullPageAdvertisementService {
    int getExhibitorId();
    void goToExhibitorPage(int exhibitorId);
    void goToNextPage(String nextPageName, int exhibitorId);
    String getSmartAction();
    void executeSmartAction(String smartActionCode);
    String getNextPageName();
    int getPurchasedPromoID();
    int getPromoID();
    int getCloseDelay();
}
