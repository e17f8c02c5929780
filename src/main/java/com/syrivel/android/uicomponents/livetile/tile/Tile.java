/*
 * Contract for one grid tile: its texts, click action and view binding.
 */
package com.syrivel.android.uicomponents.livetile.tile;

import android.view.View;

public interface Tile {

    String getTitle();

    String getLabel();

    String getAction();

    Tile applyTo(View nonScaleView);

}
