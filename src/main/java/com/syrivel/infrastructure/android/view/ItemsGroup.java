/*
 * Gathers views into a group with no container of its own. addTo hands each stored view, in the
 * order it was added, straight to the target group, so the items appear as direct children of that
 * parent. Registration, behaviour and completion calls do nothing here.
 */
package com.syrivel.infrastructure.android.view;

import android.view.View;
import android.view.ViewGroup;

import com.syrivel.domain.appdriver.IViewBehavior;
import com.syrivel.domain.view.IViewGroup;
import com.syrivel.infrastructure.plist.XMLNode;

import java.util.ArrayList;
import java.util.List;

/**
 * An invisible group of items
 */
public class ItemsGroup implements IViewGroup<View> {

    /**
     * Keeps insertion order and allows duplicates, which addTo then adds again.
     */
    private List<View> childViews = new ArrayList<>();

    @Override
    public void addTo(IViewGroup<View> IUViewGroup) {
        for (View item : childViews) {
            IUViewGroup.add(item);
        }
    }

    @Override
    public void add(View item) {
        childViews.add(item);
    }

    @Override
    public void register(ViewGroup registredViewGroup) {
        // Nothing to do.
    }

    @Override
    public void apply(IViewBehavior<View> ViewBehavior, XMLNode properties) {
        // Nothing to do ...
    }

    @Override
    public void onCompositionComplete() {
        // Nothing to do.
    }

}
