package com.syrivel.webservice.core.util;

/**
 * Templating helpers of the web service URLs.
 */
public final class UrlUtils {

    /**
     * Token delimiter. Made of word characters only, so a token can be used as a regular expression as well
     * (some builders feed it to {@link String#replaceAll(String, String)}).
     */
    private static final String TOKEN_DELIMITER = "__";

    /**
     * Holds only static helpers and is never instantiated.
     */
    private UrlUtils() {
    }

    /**
     * Converts a parameter name into the templating token used in the configured URLs: {@code __name__}.
     *
     * @param parameterName the parameter name.
     * @return the token standing for the parameter in an URL template.
     */
    public static String convertToURLParameter(String parameterName) {
        // For example, "fileName" gives "__fileName__", which a builder can replace in the
        // configured URL template.
        return TOKEN_DELIMITER + parameterName + TOKEN_DELIMITER;
    }
}
