package com.syrivel.webservice.core.request.activtouch.url;

import com.syrivel.webservice.core.util.UrlUtils;

/**
 * A utility class that provides a base implementation for URL builders.
 *
 * The classes been this one in an extends relationship will provide a builder pattern in order to
 * build all the POST requests and files download.
 *
 * Each subclasses embed an URL template with predefined templating tokens which are replaced
 * by their respective values.
 *
 * @param <T> the type of the corresponding AbstractUrlBuilder implementation.
 */
public abstract class AbstractUrlBuilder<T extends AbstractUrlBuilder> {

    /**
     * Default parameter value when an URL parameter is not provided. Using an empty String allows
     * to keep request well formatted.
     */
    protected static final String DEFAULT_PARAMETER_VALUE = "";

    /**
     * The base URL template used by the builder.
     */
    protected String rawUrl;

    /**
     * Creates a new instance of the builder, initialized with the given {@code rawUrl}.
     *
     * @param rawUrl the initial URL template.
     */
    AbstractUrlBuilder(String rawUrl) {
        this.rawUrl = rawUrl;
    }

    /**
     * Takes a templating pattern and converts it into the pre-defined templating token syntax.
     *
     * Using this syntax allows the client class to be independent from the underlying syntax
     * definition and keep the code readable at the same time.
     *
     * @param parameterName the template to tokenize.
     * @return the tokenized template.
     */
    protected String tokenize(String parameterName) {
        return UrlUtils.convertToURLParameter(parameterName);
    }

    /**
     * remove the given parameter from the actual URL.
     *
     * @param parameterName the name of the parameter to remove
     * @return this builder composed with the removed parameter.
     */
    public T removeParameter(String parameterName) {
        // The name and its token are joined into a regular expression, so regex metacharacters in
        // either are not matched literally. An optional leading '&' is removed with the pair. This
        // rewrites rawUrl itself, so it must run before buildUrl, and the removal lasts for the
        // builder's lifetime.
        this.rawUrl = rawUrl.replaceAll("&?" + parameterName + "=" + tokenize(parameterName), "");
        // Unchecked cast; it holds only while each subclass names itself as T.
        return (T) this;
    }

    /**
     * Creates the final URL for the query.
     *
     * @return the URL for the corresponding query.
     */
    public abstract String buildUrl();
}
