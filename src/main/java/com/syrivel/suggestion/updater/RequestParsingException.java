/*
 * Checked exception whose message names the suggestion page that failed, keeping the original
 * cause.
 */
package com.syrivel.suggestion.updater;

class RequestParsingException extends Exception {

    RequestParsingException(String suggestionPageId, Exception cause) {
        super("Error while parsing suggestion page " + suggestionPageId, cause);
    }

}
