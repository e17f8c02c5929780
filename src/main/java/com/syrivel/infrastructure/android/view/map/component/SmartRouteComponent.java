/*
 * Declares a class with no fields or methods.
 */
package com.syrivel.infrastructure.android.view.map.component;

public class SmartRouteComponent {
}
