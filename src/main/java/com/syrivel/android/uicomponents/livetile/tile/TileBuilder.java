/*
 * Fluent builder that collects tile settings as strings and turns them into a Tile. Each setter
 * stores one value and returns the builder, and build picks the concrete tile and wraps it in
 * StyleDecorator. Values never set stay null.
 */
package com.syrivel.android.uicomponents.livetile.tile;

import android.content.Context;

import com.syrivel.common.util.StringUtil;

public class TileBuilder {
    private String title;
    private String label;
    private String actionNotGeolocated;
    private String action;
    private String tileType;
    private String placeholderImage;
    private String overlayImage;
    private String backgroundImage;
    private String backgroundColor;
    private String style;

    public TileBuilder() {
    }

    public TileBuilder title(String title) {
        this.title = title;
        return this;
    }

    public TileBuilder label(String label) {
        this.label = label;
        return this;
    }

    public TileBuilder actionNotGeolocated(String actionNotGeolocated) {
        this.actionNotGeolocated = actionNotGeolocated;
        return this;
    }

    public TileBuilder action(String action) {
        this.action = action;
        return this;
    }

    public TileBuilder tileType(String tileType) {
        this.tileType = tileType;
        return this;
    }

    public TileBuilder placeholderImage(String placeholderImage) {
        this.placeholderImage = placeholderImage;
        return this;
    }

    public TileBuilder overlayImage(String overlayImage) {
        this.overlayImage = overlayImage;
        return this;
    }

    public TileBuilder backgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
        return this;
    }

    public TileBuilder backgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public TileBuilder style(String style) {
        this.style = style;
        return this;
    }


    /**
     * The choice follows this order: a tileType of "floorplanTile" gives a MapTile whatever else
     * is set; otherwise a non-empty backgroundImage gives an ImageTile; otherwise a ColoredTile,
     * whose backgroundColor must then be parseable. tileType must be set, because equals is called
     * on it.
     */
    public Tile build(Context context) {
        AbstractTile tile;

        if (tileType.equals("floorplanTile")) {
            tile = new MapTile(context, title, label, action, actionNotGeolocated, placeholderImage, overlayImage);
        } else if (StringUtil.isNotNullAndNotEmpty(backgroundImage)){
            tile = new ImageTile(title, label, action, backgroundImage);
        } else {
            tile = new ColoredTile(title, label, action, backgroundColor);
        }

        // Every result is wrapped, even when style is null, which StyleDecorator treats as no
        // gradient.
        return new StyleDecorator(tile, style);
    }
}
