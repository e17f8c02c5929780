/*
 * Fluent builder for WebServiceConfiguration. Each setter returns a builder so calls can be
 * chained, and the chain ends with build, which may throw IOException.
 */
package com.syrivel.webservice.api.configuration;

import java.io.IOException;

public interface ConfigurationBuilder {
    WebServiceConfiguration build() throws IOException;

    ConfigurationBuilder showCode(String showCode);

    ConfigurationBuilder mode(String mode);

    ConfigurationBuilder productionModeEnabled();

    ConfigurationBuilder timeout(Integer timeout);
}
