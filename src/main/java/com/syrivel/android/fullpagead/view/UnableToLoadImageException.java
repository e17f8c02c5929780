/*
 * Checked signal that an ad image could not be shown.
 */
package com.syrivel.android.fullpagead.view;

class UnableToLoadImageException extends Exception {

}
