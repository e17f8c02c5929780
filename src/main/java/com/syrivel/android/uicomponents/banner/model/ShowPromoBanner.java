package com.syrivel.android.uicomponents.banner.model;

/**
 * This class represent the promo banner item of the App.
 * All attributes are immutable.
 */
public class ShowPromoBanner {

    /**
     * Shared placeholder whose fields are empty strings rather than null.
     */
    public static final ShowPromoBanner NULL_BANNER = new ShowPromoBanner("", "", "");

    private String imagePath;
    private String onClickSmartAction;
    private String promoID;

    /**
     * Constructor use to initialize the instance.
     * @param imagePath The Image path of the Image.
     * @param onClickSmartAction The SmartAction trigger by the banner.
     * @param promoID The promo ID of the banner. It is use to send stat.
     */
    public ShowPromoBanner(String imagePath, String onClickSmartAction, String promoID) {
        // No setters exist, so the values stay as passed, null included.
        this.imagePath = imagePath;
        this.onClickSmartAction = onClickSmartAction;
        this.promoID = promoID;
    }

    /**
     * This method return the SmartAction trigger when the banner is clicked
     * @return Return the SmartAction
     */
    public String getOnClickSmartAction() {
        return onClickSmartAction;
    }

    /**
     * This method return the image path of the banner.
     * @return Return the image path of the banner.
     */
    public String getImagePath() {
        return imagePath;
    }

    /**
     * This method return the promo ID of the banner.
     * @return Return the promo ID of the banner.
     */
    public String getPromoID() {
        return promoID;
    }
}
