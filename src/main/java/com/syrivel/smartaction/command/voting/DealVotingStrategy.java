/*
 * Casts a deal vote through a voting web service built from the Android context, collecting the
 * response in memory and returning it as text.
 */
package com.syrivel.smartaction.command.voting;

import android.content.Context;

import com.syrivel.atouch.infrastructure.webservice.WebServiceFactory;
import com.syrivel.webservice.api.service.VotingService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class DealVotingStrategy implements VotingStrategy {

    private final VotingService votingService;

    public DealVotingStrategy(Context context) {
        this.votingService = new WebServiceFactory(context).newVotingService();
    }

    @Override
    public String performVote(String entityId, String userLocale, String userUDID, String userId) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        votingService.voteDeal(os, entityId, userLocale, userUDID, userId);
        // Decodes the bytes with the platform default charset; an IOException from voteDeal
        // propagates before this runs.
        return new String(os.toByteArray());
    }
}
