package com.syrivel.infrastructure.android.activity.agenda;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A layout laid over a region of a parent layout. coverUp attaches or moves it, and hide detaches
 * it.
 */
public class OverlayMarker extends LinearLayout {

    private boolean isVisible = false;

    public OverlayMarker(Context context) {
        super(context);
    }

    /**
     * @param layoutId [in] l'id du layout indiqué dans @layout
     */
    public void setContentView(int layoutId) {
        // Inflated children are attached to this view.
        LayoutInflater.from(getContext()).inflate(layoutId, this);
    }

    /**
     * couvre la vue à la position indiquée
     * @param view [in] le sous layout à couvrir
     * @param parent [in] le layout parent
     */
    public void coverUp(View view, ViewGroup parent) {
        // Uses the view's position relative to its own parent. It lines up only when parent is
        // that same layout.
        coverUp(view.getLeft(), view.getTop(), view.getWidth(), view.getHeight(), parent);
    }

    /**
     * couvre la vue aux positions indiquées, selon le type du parent
     * @param left [in] la position du bandeau dans la vue courante
     * @param top [in] la position du bandeau dans la vue courante
     * @param width [in] la largeur du bandeau à afficher
     * @param height [in] la hauteur du bandeau à afficher
     * @param parent [in] le layout parent
     */
    public void coverUp(int left, int top, int width, int height, ViewGroup parent) {

        ViewGroup.LayoutParams layoutParams;

        // In a FrameLayout, the margins place the overlay at absolute left/top. In a LinearLayout,
        // the margins offset it from its place in the flow. Other parents ignore left and top.
        if (parent instanceof FrameLayout) {

            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams = frameLayoutParams;
            frameLayoutParams.gravity = Gravity.NO_GRAVITY;
            frameLayoutParams.leftMargin = left;
            frameLayoutParams.topMargin = top;

        } else if (parent instanceof LinearLayout) {

            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(width, height);
            layoutParams = linearLayoutParams;
            linearLayoutParams.gravity = Gravity.NO_GRAVITY;
            linearLayoutParams.setMargins(left, top, 0, 0);

        } else {
            layoutParams = new ViewGroup.LayoutParams(width, height);
        }

        setLayoutParams(layoutParams);

        // addView fails if the view already has a parent, so it is detached first. This lets
        // coverUp be called again to move the overlay.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }

        parent.addView(this, layoutParams);
        // Tracks only coverUp and hide calls. Removal by other code does not update it.
        isVisible = true;
    }

    public void hide() {

        // Safe to call when not attached.
        if (getParent() != null) {
            ((ViewGroup)getParent()).removeView(this);
        }

        isVisible = false;
    }

    public boolean getIsVisible() {
        return isVisible;
    }
}
