package com.syrivel.infrastructure.android.view.strategy;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

/**
 * This decorator is just a basic cache wrapper for any type of ToggleStrategy:
 * once an item has been toggled, its state is read from the cache instead of the decorated strategy.
 */
public class CachedToggleDecorator implements ToggleStrategy {

    /**
     * Keyed by view ID. Entries are never removed, so a toggled state overrides the cursor for the
     * life of the decorator.
     */
    private Map<Integer, Boolean> cachedState = new HashMap<Integer, Boolean>();
    private ToggleStrategy decoratedStrategy;

    public CachedToggleDecorator(ToggleStrategy decoratedStrategy) {
        this.decoratedStrategy = decoratedStrategy;
    }

    @Override
    public boolean isOn(int viewID, Cursor cursor) {
        // Once an ID has been toggled, its cached state wins over the cursor even if the row data
        // changes.
        if (cachedState.containsKey(viewID)) {
            return cachedState.get(viewID);
        } else {
            return decoratedStrategy.isOn(viewID, cursor);
        }
    }

    @Override
    public void toggleOff(int viewID) {
        // The cache is updated before the delegate runs, so the new state shows even if the
        // delegate throws.
        cacheID(viewID, false);
        decoratedStrategy.toggleOff(viewID);
    }

    @Override
    public boolean requireLogin() {
        return decoratedStrategy.requireLogin();
    }

    @Override
    public void toggleOn(int viewID) {
        // As in toggleOff, the cache is written before delegating.
        cacheID(viewID, true);
        decoratedStrategy.toggleOn(viewID);
    }

    private void cacheID(int viewID, boolean isActivated) {
        if(cachedState.containsKey(viewID)) {
            cachedState.remove(viewID);
        }
        cachedState.put(viewID, isActivated);
    }
}
