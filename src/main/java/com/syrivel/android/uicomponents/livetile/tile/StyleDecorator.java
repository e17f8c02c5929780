/*
 * Wraps another tile and passes through its title, label and action; for the "gradient" style it
 * sets a gradient background on the tile frame before the wrapped tile binds the view.
 */
package com.syrivel.android.uicomponents.livetile.tile;

import android.view.View;

import com.syrivel.android.R;

class StyleDecorator implements Tile {
    private static final String GRADIENT_STYLE = "gradient";

    private final Tile decoratedTile;
    private final String style;

    public StyleDecorator(Tile decoratedTile, String style) {
        this.decoratedTile = decoratedTile;
        this.style = style;
    }

    @Override
    public String getTitle() {
        return this.decoratedTile.getTitle();
    }

    @Override
    public String getLabel() {
        return this.decoratedTile.getLabel();
    }

    @Override
    public String getAction() {
        return this.decoratedTile.getAction();
    }

    @Override
    public Tile applyTo(View nonScaleView) {
        // Calling equals on the constant lets a null style simply skip the gradient.
        if (GRADIENT_STYLE.equals(style)) {
            nonScaleView.findViewById(R.id.live_tile_frame).setBackgroundResource(R.drawable.tile_view_gradient);
        }

        // Returns the wrapped tile's result, not this decorator.
        return this.decoratedTile.applyTo(nonScaleView);
    }
}
