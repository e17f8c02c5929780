package com.syrivel.smartaction.command;

import com.syrivel.infrastructure.android.view.strategy.VisitedExhibitorToggleStrategy;

/**
 * Marks the exhibitor given by its id as not visited ("exhibitorunvisited/&lt;id&gt;").
 */
class ExhibitorUnVisited extends ExhibitorVisited {

    /**
     * Reuses the id parsing and error toast of ExhibitorVisited. Only the toggle direction
     * differs.
     */
    ExhibitorUnVisited(final String exhibitorId) {
        super(exhibitorId);
    }

    @Override
    protected void mark(final VisitedExhibitorToggleStrategy strategy, final int id) {
        strategy.toggleOff(id);
    }
}
