/*
 * Marks an exhibitor as visited through VisitedExhibitorToggleStrategy. The id is parsed from the
 * constructor string each time execute runs. Parsing and error handling stay in execute, and mark
 * is the one step a subclass overrides to change what is done with the parsed id.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.os.Bundle;

import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.infrastructure.android.view.strategy.VisitedExhibitorToggleStrategy;

/**
 * Marks the exhibitor given by its id as visited ("exhibitorvisited/&lt;id&gt;").
 */
class ExhibitorVisited implements SmartAction {

    private final String exhibitorId;

    ExhibitorVisited(final String exhibitorId) {
        this.exhibitorId = exhibitorId;
    }

    @Override
    public void execute(final Context context) {
        final int id;
        try {
            // Parsing happens here rather than in the constructor. A non-numeric or out-of-range
            // id, such as "12a", ends in a toast and never reaches the strategy.
            id = Integer.parseInt(exhibitorId);
        } catch (final NumberFormatException e) {
            android.widget.Toast.makeText(context, "Invalid item id", android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        mark(new VisitedExhibitorToggleStrategy(context), id);
    }

    /**
     * Switches the visited flag on for the parsed id.
     */
    protected void mark(final VisitedExhibitorToggleStrategy strategy, final int id) {
        strategy.toggleOn(id);
    }

    @Override
    public void execute(final Context context, final Bundle bundle) {
        execute(context);
    }
}
