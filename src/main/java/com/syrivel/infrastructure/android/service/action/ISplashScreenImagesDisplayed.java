/*
 * Callback interface, called with no arguments, for when splash screen images are shown.
 */
package com.syrivel.infrastructure.android.service.action;

public interface ISplashScreenImagesDisplayed {

    void onSplashScreenImagesDisplayed();
}
