/*
 * Tile that paints the whole tile view with a solid color given as a string.
 */
package com.syrivel.android.uicomponents.livetile.tile;

import android.graphics.Color;
import android.view.View;

class ColoredTile extends AbstractTile {
    private final String backgroundColor;

    public ColoredTile(String title, String label, String action, String backgrouncColor) {
        super(title, label, action);
        this.backgroundColor = backgrouncColor;
    }

    @Override
    protected void bindView(View view) {
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // strings it cannot parse.
        view.setBackgroundColor(Color.parseColor(backgroundColor));
    }
}
