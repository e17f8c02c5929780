/*
 * Self-typed fluent builder: T is the implementing builder, so timeout and the three
 * configuration-file path setters chain without casts until build produces the configuration.
 */
package com.syrivel.webservice.api.configuration;

import java.io.IOException;

public interface ShowConfigurationBuilder<T extends ShowConfigurationBuilder> {

    WebServiceConfiguration build() throws IOException;

    T timeout(Integer timeout);

    T serverConfigurationFilePath(final String serverConfigurationFilePath);

    T urlsConfigurationFilePath(String urlsPlistFileName);

    T showConfigurationFilePath(String showConfigFileName);

}
