/*
 * Show configuration builder whose fluent calls, including showCode, return this same builder
 * type.
 */
package com.syrivel.webservice.api.configuration;

public interface BackendConfigurationBuilder extends ShowConfigurationBuilder<BackendConfigurationBuilder> {

    BackendConfigurationBuilder showCode(String showCode);

}
