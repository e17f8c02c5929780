/*
 * Declares an empty class with no fields or methods.
 */
package com.syrivel.android.core.settings;

public class SherpaPreferencesData {

}
