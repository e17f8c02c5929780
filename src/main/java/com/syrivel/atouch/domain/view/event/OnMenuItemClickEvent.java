/*
 * Event that carries a clicked menu item id, which isA compares with an expected id.
 */
package com.syrivel.atouch.domain.view.event;

public class OnMenuItemClickEvent {

    private final int itemId;

    public OnMenuItemClickEvent(int itemId) {
        this.itemId = itemId;
    }

    public boolean isA(int menuItemId) {
        return itemId == menuItemId;
    }

}
