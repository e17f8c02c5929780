/*
 * Callback contract that delivers a loaded page's root XML node; the failure callback is
 * deprecated.
 */
package com.syrivel.atouch.infrastructure.appdriver;

import com.syrivel.infrastructure.plist.XMLNode;

import java.util.EventListener;

public interface PageLoadListener extends EventListener {
    void onPageLoaded(XMLNode pageNode);

    @Deprecated
    void onPageLoadFail();
}
