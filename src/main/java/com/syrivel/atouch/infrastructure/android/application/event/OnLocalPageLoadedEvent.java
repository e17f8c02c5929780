/*
 * Deprecated event holding the XMLNode of a loaded page, set in the constructor and read through
 * getNode.
 */
package com.syrivel.atouch.infrastructure.android.application.event;

import com.syrivel.infrastructure.plist.XMLNode;

@Deprecated
public class OnLocalPageLoadedEvent {


    private XMLNode node;

    public XMLNode getNode() {
        return node;
    }

    public OnLocalPageLoadedEvent(XMLNode node) {
        this.node = node;
    }
}
