/*
 * Creates one voting strategy per entity kind; each call builds a new strategy, and so a new
 * VotingService, from the given context.
 */
package com.syrivel.smartaction.command.voting;

import android.content.Context;

public class VotingStrategyFactory {
    public VotingStrategy newExhibitorVoting(Context context) {
        return new ExhibitorVotingStrategy(context);
    }

    public VotingStrategy newProductVoting(Context context) {
        return new ProductVotingStrategy(context);
    }

    public VotingStrategy newDealVoting(Context context) {
        return new DealVotingStrategy(context);
    }
}
