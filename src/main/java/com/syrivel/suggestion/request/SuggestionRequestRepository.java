package com.syrivel.suggestion.request;

import java.util.List;

/**
 * Write repository business for suggestion request plist attributes. Should not be initiated directly but accessed
 * through the repository factory.
 */
public interface SuggestionRequestRepository {

    /**
     * Clear any suggestion request previously saved.
     */
    SuggestionRequestRepository clear();

    /**
     * Defines all suggestion requests to apply.
     */
    SuggestionRequestRepository write(List<String> suggestionRequests);

    /**
     * Find all suggestions requests to apply.
     */
    String[] findAll();

}
