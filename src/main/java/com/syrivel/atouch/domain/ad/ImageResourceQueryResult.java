/*
 * Result of an image query; callers pass a strategy to applyOnSuccessfullyResult to handle it.
 */
package com.syrivel.atouch.domain.ad;

public interface ImageResourceQueryResult {
    void applyOnSuccessfullyResult(ImageQueryResultStrategy strategy);
}
