/*
 * Base for tiles that keep their title, label and action unchanged and share one binding step:
 * applyTo first reveals the label view, then hands the view to the subclass's bindView.
 */
package com.syrivel.android.uicomponents.livetile.tile;

import android.view.View;

import com.syrivel.android.R;

abstract class AbstractTile implements Tile {
    private final String title;
    private final String label;
    private final String action;

    public AbstractTile(String title, String label, String action) {
        this.title = title;
        this.label = label;
        this.action = action;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public Tile applyTo(View view) {
        // The label view is only made visible here and never hidden, so an empty label leaves it
        // as inflated; a null label throws.
        if (!label.isEmpty()) {
            view.findViewById(R.id.label_id).setVisibility(View.VISIBLE);
        }
        bindView(view);

        return this;
    }

    protected abstract void bindView(View view);
}
