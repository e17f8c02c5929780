/*
 * Declares three vote operations with identical parameters: an OutputStream, a show code, two
 * identifiers and a vote id, each able to throw IOException.
 */
package com.syrivel.webservice.api.service;

import java.io.IOException;
import java.io.OutputStream;

public interface VotingService {

    /**
     * Records a vote for an exhibitor; output goes to outputStream.
     */
    void voteExhibitor(OutputStream outputStream,
                       String showCode,
                       String atouchId,
                       String pushId,
                       String voteId) throws IOException;

    /**
     * Same parameters as voteExhibitor, but for a product.
     */
    void voteProduct(OutputStream outputStream,
                     String showCode,
                     String atouchId,
                     String pushId,
                     String voteId) throws IOException;

    /**
     * Same parameters again, for a deal.
     */
    void voteDeal(OutputStream outputStream,
                  String showCode,
                  String atouchId,
                  String pushId,
                  String voteId) throws IOException;

}
