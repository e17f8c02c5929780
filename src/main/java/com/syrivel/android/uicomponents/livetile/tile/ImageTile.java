/*
 * Tile that loads a background image from the app's assets into the tile's image view with Glide,
 * using the path DensityUtils returns for this context.
 */
package com.syrivel.android.uicomponents.livetile.tile;

import android.view.View;

import com.bumptech.glide.Glide;
import com.syrivel.android.core.utils.DensityUtils;
import com.syrivel.android.uicomponents.livetile.ui.TileViewAdapter;

class ImageTile extends AbstractTile {
    private final String backgroundImage;
    private final boolean titleExist;

    public ImageTile(String title, String label, String action, String backgroundImage) {
        super(title, label, action);
        titleExist = !title.isEmpty();
        this.backgroundImage = backgroundImage;
    }

    @Override
    protected void bindView(View view) {
        // Relies on the ViewHolder that TileViewAdapter sets as the view's tag when it inflates
        // the cell.
        TileViewAdapter.ViewHolder holder = (TileViewAdapter.ViewHolder) view.getTag();
        String imageExtension = DensityUtils.resolveImageUrlAccordingScreenDensity(view.getContext(), backgroundImage);
        Glide.with(view.getContext()).load(pathFromAsset(imageExtension)).into(holder.image);
    }

    private String pathFromAsset(String imageExtension){
        return !imageExtension.startsWith("file:///android_asset/") ? "file:///android_asset/" + imageExtension : imageExtension;
    }
}
