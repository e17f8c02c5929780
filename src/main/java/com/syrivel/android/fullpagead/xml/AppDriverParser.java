/*
 * Finds a page's promo slot code by loading that page's XML and reading its promoSlotCode
 * attribute; any exception while loading or reading gives an empty string.
 */
package com.syrivel.android.fullpagead.xml;

import com.syrivel.atouch.infrastructure.appdriver.PageLoaderFacade;

class AppDriverParser implements PromoSlotParser {
    private final PageLoaderFacade pageLoaderFacade;

    AppDriverParser(PageLoaderFacade pageLoaderFacade) {
        this.pageLoaderFacade = pageLoaderFacade;
    }

    @Override
    public String parse(String pageName) {
        String result;
        try {
            result = pageLoaderFacade.loadPageXml(pageName).getAttribute("promoSlotCode");
        } catch (Exception e) {
            result = "";
        }
        return result;
    }
}
