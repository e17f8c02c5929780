/*
 * Tile that shows a live map instead of a static background, stacking a map layout, a placeholder
 * image and an overlay image in the tile view, with the title raised above them. The layers are
 * built on the first bind and reused afterwards. MapLayout reports geolocation availability
 * through onGeolocationAvailabilityChanged, which fades the placeholder out or back in, with
 * animatorListener switching its visibility around each fade. The click action also depends on
 * geolocation, which is read from shared preferences on each call.
 */
package com.syrivel.android.uicomponents.livetile.tile;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.infrastructure.android.SharedPreferencesWrapper;
import com.syrivel.infrastructure.android.activity.permission.PermissionManager;
import com.syrivel.infrastructure.android.io.BitmapLoader;
import com.syrivel.infrastructure.android.view.map.maptile.MapLayout;

class MapTile extends AbstractTile implements MapLayout.GeolocationServiceEventListener {
    private static final float PLACEHOLDER_ALPHA_VISIBLE = 1f;
    private static final float PLACEHOLDER_ALPHA_HIDDEN = 0f;
    /**
     * The fade lasts one second in both directions.
     */
    private static final int PLACEHOLDER_FADE_INTERVAL_MS = 1000;

    private final Context context;
    /**
     * Holds the last availability the map reported, so a repeated report with the same value
     * starts no new fade; it starts false, matching the placeholder's initial full opacity.
     */
    private boolean mapViewVisible = false;

    private String actionNotGeolocated;

    private MapLayout mapView;
    private ImageView overlayView;
    private PermissionManager permissionManager;

    private String placeholderImagePath;
    private String overlayImagePath;
    private ImageView placeholderView;

    MapTile(Context context, String title, String label, String action, String actionNotGeolocated, String placeholderImagePath, String overlayImagePath) {
        super(title, label, action);
        this.actionNotGeolocated = actionNotGeolocated;
        this.context = context;
        this.placeholderImagePath = placeholderImagePath;
        this.overlayImagePath = overlayImagePath;
    }

    @Override
    public String getAction() {
        // Falls back to actionNotGeolocated whenever the saved floor plan coordinate is missing or
        // empty.
        return isGeolocationAvailable() ? super.getAction() : actionNotGeolocated;
    }

    private boolean isGeolocationAvailable() {
        // A new preferences wrapper is created on each call, so the result reflects the value
        // stored at that moment.
        return StringUtils.isNotNullAndNotEmpty(new SharedPreferencesWrapper(context).readString("GEOLOCATION_COORDINATE_FLOORPLAN"));
    }

    @Override
    protected void bindView(View nonScaleView) {
        Context context = nonScaleView.getContext();
        ViewGroup parent = (ViewGroup) nonScaleView;
        // mapView doubles as the built-once flag: once it exists, later binds add nothing, so no
        // layer is added twice.
        if (mapView == null) {
            // The order of adding sets the drawing order: the map at the bottom, the placeholder
            // above it, and the overlay on top.
            parent.addView(createMapView(context));
            parent.addView(createPlaceholderImage(context));
            parent.addView(createOverlayImage(context));

            View title = parent.findViewById(R.id.title_id);
            if (title != null) {
                // Without this, the title would be drawn under the three full-size layers just
                // added.
                title.bringToFront();
            }

            permissionManager = PermissionManager.newInstance(mapView.getContext());

            Handler handler = new Handler();
            // Posting defers showing the saved position to a later pass of this thread's message
            // loop, after the current bind has returned.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mapView.displaySavedUserPosition();
                }
            });
        }
    }

    @Override
    public Tile applyTo(View nonScaleView) {
        bindView(nonScaleView);
        // Unlike AbstractTile.applyTo, this does not make the label view visible; the tile
        // background is cleared so that only the map layers show.
        nonScaleView.setBackgroundResource(0); // remove the tile background
        return this;
    }

    /**
     * Created once and reused, so repeated calls return the same view; the same holds for the
     * overlay.
     */
    private View createPlaceholderImage(Context context) {
        if (placeholderView == null) {
            placeholderView = createImageView(context, placeholderImagePath);
        }
        return placeholderView;
    }

    private View createOverlayImage(Context context) {
        if (overlayView == null) {
            overlayView = createImageView(context, overlayImagePath);
        }
        return overlayView;
    }

    private View createMapView(Context context) {
        if (mapView == null) {
            mapView = new MapLayout(context, this);
            mapView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        return mapView;
    }

    private ImageView createImageView(Context context, String imagePath) {
        // The bitmap is loaded from the assets by name and stretched with FIT_XY to fill the whole
        // tile, whatever its aspect ratio.
        Bitmap image = BitmapLoader.loadFromAssetsByName(context, imagePath);
        final ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT));
        imageView.setImageBitmap(image);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    private final Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            // before animation is started we make placeholder visible
            if (!mapViewVisible) {
                // This applies only to a fade-in; on a fade-out the placeholder stays visible
                // until its alpha reaches 0.
                placeholderView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // after animation ends we make placeholder invisible
            if (mapViewVisible) {
                // Once the fade reaches alpha 0, the placeholder stops being drawn; the next
                // fade-in sets it visible again in onAnimationStart.
                placeholderView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    };

    @Override
    public void onGeolocationAvailabilityChanged(boolean isGeolocalisable) {
        // Requires bindView to have run first, because placeholderView is only created there.
        if (mapViewVisible != isGeolocalisable) {
            // start animation for image
            mapViewVisible = isGeolocalisable;
            // Example: a report of true animates alpha from its current value to 0 over 1000 ms; a
            // later report of false animates it back to 1.
            placeholderView.animate().alpha(isGeolocalisable ? PLACEHOLDER_ALPHA_HIDDEN : PLACEHOLDER_ALPHA_VISIBLE).setDuration(PLACEHOLDER_FADE_INTERVAL_MS).setListener(animatorListener);
        }
    }
}
