/*
 * Turns the bundled properties file into a WebServiceConfiguration. showCode, mode,
 * productionModeEnabled and timeout only store values on the builder, so they must be called
 * before build. build re-reads the file on every call and takes the server URL for the current
 * mode. It then resolves each url.* template against that server URL, substitutes the show code,
 * and settles the timeout.
 */
package com.syrivel.webservice.core.configuration;

import com.syrivel.webservice.api.configuration.ConfigurationBuilder;
import com.syrivel.webservice.api.configuration.WebServiceConfiguration;
import com.syrivel.webservice.core.util.UrlUtils;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Builds the {@link WebServiceConfiguration} from the configuration file packed with the application
 * ({@value #CONFIGURATION_FILE_PATH}, read through the class loader): the server base URL of the chosen mode
 * ({@code server.<mode>}, staging unless told otherwise), the timeout and the {@code url.*} templates. A template
 * that is not an absolute URL is relative to the server base URL; the show code token is replaced by the show code.
 */
public class WebServiceConfigurationBuilder implements ConfigurationBuilder {

    static final String CONFIGURATION_FILE_PATH = "assets/webservice/configuration.properties";

    private static final String URL_KEY_PREFIX = "url.";
    private static final String SERVER_KEY_PREFIX = "server.";
    private static final String TIMEOUT_KEY = "timeout";
    private static final String SHOW_CODE_ATTRIBUTE = "show_code";

    static final String STAGING_MODE = "staging";
    static final String PRODUCTION_MODE = "production";

    private static final int DEFAULT_TIMEOUT = 30000;

    private String showCode = "";
    private String mode = STAGING_MODE;
    /**
     * Stays null unless timeout() is called. Null means the timeout is taken from the file.
     */
    private Integer timeout;

    @Override
    public WebServiceConfiguration build() throws IOException {
        Properties properties = loadConfigurationFile();

        // A mode with no matching key fails the whole build. For example, mode "preprod" requires
        // a server.preprod entry.
        String serverUrl = properties.getProperty(SERVER_KEY_PREFIX + mode);
        if (serverUrl == null) {
            throw new IOException("No server configured for mode " + mode + " in " + CONFIGURATION_FILE_PATH);
        }

        Map<String, String> urls = new HashMap<String, String>();
        for (String key : properties.stringPropertyNames()) {
            if (!key.startsWith(URL_KEY_PREFIX)) {
                continue;
            }
            // Keys keep their "url." prefix, so callers look URLs up by the full key.
            String url = properties.getProperty(key).trim();
            if (!url.contains("://")) {
                url = serverUrl + url;
            }
            // Every occurrence of the token that UrlUtils.convertToURLParameter builds from
            // show_code is replaced by the current showCode.
            urls.put(key, url.replace(UrlUtils.convertToURLParameter(SHOW_CODE_ATTRIBUTE), showCode));
        }

        // An explicit timeout wins. Otherwise the file's "timeout" value is used, and failing that
        // 30000. A non-numeric file value makes build throw NumberFormatException.
        int timeOut = timeout != null ? timeout : Integer.parseInt(properties.getProperty(TIMEOUT_KEY, String.valueOf(DEFAULT_TIMEOUT)).trim());
        return new WebServiceConfigurationImpl(urls, timeOut);
    }

    private Properties loadConfigurationFile() throws IOException {
        // The path is resolved from the class-path root. A null stream means the file is not
        // packaged and becomes an IOException.
        InputStream stream = WebServiceConfigurationBuilder.class.getClassLoader().getResourceAsStream(CONFIGURATION_FILE_PATH);
        if (stream == null) {
            throw new IOException("Web service configuration file not found: " + CONFIGURATION_FILE_PATH);
        }
        try {
            Properties properties = new Properties();
            properties.load(stream);
            return properties;
        } finally {
            // Runs whether load succeeds or throws, so the stream is never left open.
            IOUtils.closeQuietly(stream);
        }
    }

    @Override
    public WebServiceConfigurationBuilder showCode(String showCode) {
        this.showCode = showCode;
        return this;
    }

    @Override
    public WebServiceConfigurationBuilder mode(String mode) {
        this.mode = mode;
        return this;
    }

    @Override
    public WebServiceConfigurationBuilder productionModeEnabled() {
        return mode(PRODUCTION_MODE);
    }

    @Override
    public WebServiceConfigurationBuilder timeout(Integer timeout) {
        this.timeout = timeout;
        return this;
    }
}
