/*
 * Maps a page name to its promo slot code.
 */
package com.syrivel.android.fullpagead.xml;

public interface PromoSlotParser {
    String parse(String mentionned) ;
}
