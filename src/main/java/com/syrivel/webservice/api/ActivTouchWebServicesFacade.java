/*
 * Builds WebRequestServiceFactory instances. Each public factory method ends by wrapping a
 * WebServiceConfiguration in WebServiceServiceFactoryImpl. They differ only in how that
 * configuration is built: builder defaults, a show code, production mode plus a show code, a show
 * code plus an explicit mode string, or a configuration the caller supplies. IOException from
 * building the configuration propagates to the caller.
 */
package com.syrivel.webservice.api;

import com.syrivel.webservice.api.configuration.ConfigurationBuilder;
import com.syrivel.webservice.api.configuration.WebServiceConfiguration;
import com.syrivel.webservice.api.service.WebRequestServiceFactory;
import com.syrivel.webservice.core.configuration.WebServiceConfigurationBuilder;
import com.syrivel.webservice.core.service.WebServiceServiceFactoryImpl;

import java.io.IOException;

public class ActivTouchWebServicesFacade {

    public WebServiceConfiguration createWebServiceConfiguration() throws IOException {
        return new WebServiceConfigurationBuilder().build();
    }

    /**
     * Same as the staging path, except that productionModeEnabled is set on the builder before the
     * show code is applied.
     */
    public WebRequestServiceFactory createWebProductionServiceFactory(final String showCode) throws IOException {
        return newWebRequestServiceFactory(showCode, new WebServiceConfigurationBuilder().productionModeEnabled());
    }

    /**
     * Staging means the builder is left in its default mode, so this builds the same configuration
     * as createWebRequestServiceFactory(String).
     */
    public WebRequestServiceFactory createWebStagingServiceFactory(final String showCode) throws IOException {
        return newWebRequestServiceFactory(showCode, new WebServiceConfigurationBuilder());
    }

    /**
     * Shared tail for the show-code variants: it applies the show code to the prepared builder,
     * builds, and wraps the result.
     */
    private WebRequestServiceFactory newWebRequestServiceFactory(final String showCode, ConfigurationBuilder configurationBuilder) throws IOException {
        final WebServiceConfiguration webServiceConfiguration = configurationBuilder.showCode(showCode).build();
        return new WebServiceServiceFactoryImpl(webServiceConfiguration);
    }

    /**
     * The mode string goes to the builder unchanged, and no check is made here.
     */
    public WebRequestServiceFactory createWebRequestServiceFactory(final String showCode, String mode) throws IOException {
        final WebServiceConfiguration webServiceConfiguration =
                new WebServiceConfigurationBuilder().showCode(showCode).mode(mode).build();
        return new WebServiceServiceFactoryImpl(webServiceConfiguration);
    }

    public WebRequestServiceFactory createWebRequestServiceFactory(final String showCode) throws IOException {
        return newWebRequestServiceFactory(showCode, new WebServiceConfigurationBuilder());
    }

    /**
     * The caller's configuration is used as given, with no builder involved.
     */
    public WebRequestServiceFactory createWebRequestServiceFactory(final WebServiceConfiguration webServiceConfiguration)
            throws IOException {
        return new WebServiceServiceFactoryImpl(webServiceConfiguration);
    }

    /**
     * Uses a configuration with neither a show code nor a mode set.
     */
    public WebRequestServiceFactory createWebRequestServiceFactory()
            throws IOException {

        final WebServiceConfiguration webServiceConfiguration = createWebServiceConfiguration();
        return new WebServiceServiceFactoryImpl(webServiceConfiguration);
    }

}
