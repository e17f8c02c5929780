/*
 * Declares an empty public class with no fields or methods.
 */
package com.syrivel.android.uicomponents;

public class FeatureDiscoveryBuilder {
}
