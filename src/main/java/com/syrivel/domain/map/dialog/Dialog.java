/*
 * Contract for anything the map code can display by calling show.
 */
package com.syrivel.domain.map.dialog;

public interface Dialog {
    void show();
}
