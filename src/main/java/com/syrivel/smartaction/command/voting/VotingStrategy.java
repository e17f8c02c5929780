/*
 * Contract for sending one vote and returning the server's reply as text, or throwing IOException.
 * NULL is a no-op that sends nothing and returns an empty string.
 */
package com.syrivel.smartaction.command.voting;

import java.io.IOException;

public interface VotingStrategy {
    String performVote(String entityId, String userLocale, String userUDID, String userId) throws IOException;

    VotingStrategy NULL = new VotingStrategy() {
        @Override
        public String performVote(String entityId, String userLocale, String userUDID, String userId) throws IOException {
            return "";
        }
    };
}
