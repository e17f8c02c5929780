/*
 * Makes the ad screen's decisions through two interfaces that the activity implements. It loads
 * the ad image, picks what an image click does, and routes every way of leaving (timer, close
 * button, back key, failed load) into goToNextPage.
 */
package com.syrivel.android.fullpagead.view;

import com.syrivel.atouch.domain.ad.ImageResourceProvider;
import com.syrivel.atouch.domain.ad.ImageResourceQueryResult;

import java.util.concurrent.atomic.AtomicBoolean;

class FullPageAdPresenter {

    private FullPageAdvertisementService advertisementService;
    private FullPageAdView adView;
    private ImageResourceProvider imageProvider;
    /**
     * Set by the first goToNextPage call so later calls from the timer, close button, back key or
     * failed load do nothing.
     */
    private boolean leftToNextPage;

    public FullPageAdPresenter(FullPageAdvertisementService advertisementService, FullPageAdView adView,
                               ImageResourceProvider imageProvider){
        this.advertisementService = advertisementService;
        this.adView = adView;
        this.imageProvider = imageProvider;
    }

    public void goToNextPage() {
        if (leftToNextPage) {
            return;
        }
        leftToNextPage = true;
        String nextPageName = advertisementService.getNextPageName();
        int exhibitorId = advertisementService.getExhibitorId();

        adView.close();
        advertisementService.goToNextPage(nextPageName, exhibitorId);
    }

    public void handleFullPageAdClick() {
        String smartActionCode = advertisementService.getSmartAction();
        // A non-empty smart action code takes priority; a null or empty one falls back to the
        // exhibitor page.
        if (smartActionCode != null && !smartActionCode.isEmpty()) {
            advertisementService.executeSmartAction(smartActionCode);
        } else {
            goToExhibitorPage();
        }
    }

    /**
     * Closes the view first, then navigates; this path does not set leftToNextPage.
     */
    private void goToExhibitorPage() {
        int exhibitorId = advertisementService.getExhibitorId();
        adView.close();
        advertisementService.goToExhibitorPage(exhibitorId);
    }

    public void displayExhibitorAd(){
        String purchasedPromoID = String.valueOf(advertisementService.getPurchasedPromoID());
        ImageResourceQueryResult queryAdImages = imageProvider.queryAdImages(purchasedPromoID);
        // A holder object is needed because the lambda cannot assign a local; if the callback
        // never runs or setAdImage throws, the flag stays false when read below and the screen is
        // skipped.
        AtomicBoolean imageLoaded = new AtomicBoolean(false);
        queryAdImages.applyOnSuccessfullyResult(imageResource -> {
            try {
                adView.setAdImage(imageResource);
                imageLoaded.set(true);
            } catch (UnableToLoadImageException e) {
                imageLoaded.set(false);
            }
        });

        if(!imageLoaded.get()){
            goToNextPage();
        }

    }
}
