/*
 * Assembles a file-upload POST that publishes a show's binary and install icon. The setters record
 * the streams and identifiers. build then packs both streams into an InputStreamMap, builds the
 * URL and hands everything to the FilePostRequestFactory. Platform and version go into the URL
 * builder; version is also kept locally because build uses it in the file names.
 */
package com.syrivel.webservice.core.request.activtouch.builder;

import com.syrivel.common.io.InputStreamMap;
import com.syrivel.webservice.core.request.activtouch.WebServiceRequest;
import com.syrivel.webservice.core.request.activtouch.url.ShowBinaryPublicationRequestUrlBuilder;
import com.syrivel.webservice.core.request.http.FilePostRequestFactory;
import com.syrivel.webservice.core.response.ResponseResolver;

import java.io.InputStream;
import java.io.OutputStream;

public class ShowBinaryPublicationRequestBuilder {

    /**
     * Passed with each file name to InputStreamMap.put, one token for the binary entry and one for
     * the icon entry.
     */
    private static final String BINARY_TOKEN = "ipa";
    private static final String INSTALL_ICON_TOKEN = "icon";
    private InputStream binaryStream;
    private String showCode;
    private String version;
    private InputStream iconStream;

    private FilePostRequestFactory requestFactory;
    private final ShowBinaryPublicationRequestUrlBuilder urlBuilder;
    private ResponseResolver responseResolver;

    ShowBinaryPublicationRequestBuilder(ShowBinaryPublicationRequestUrlBuilder urlBuilder, FilePostRequestFactory requestFactory, ResponseResolver responseResolver) {
        this.requestFactory = requestFactory;
        this.urlBuilder = urlBuilder;
        this.responseResolver = responseResolver;
    }

    public ShowBinaryPublicationRequestBuilder platform(String platform) {
        urlBuilder.setPlatform(platform);
        return this;
    }

    public ShowBinaryPublicationRequestBuilder version(String version) {
        urlBuilder.setVersion(version);
        this.version = version;
        return this;
    }

    public ShowBinaryPublicationRequestBuilder binary(InputStream stream) {
        this.binaryStream = stream;
        return this;
    }

    public ShowBinaryPublicationRequestBuilder showCode(String showCode) {
        this.showCode = showCode;
        return this;
    }

    public ShowBinaryPublicationRequestBuilder installIcon(InputStream iconStream) {
        this.iconStream = iconStream;
        return this;
    }

    /**
     * The stream goes straight to the resolver instead of being stored here, so the resolver is
     * configured at once, before build.
     */
    public ShowBinaryPublicationRequestBuilder destinationStream(OutputStream destinationStream) {
        responseResolver.responseStream(destinationStream);
        return this;
    }

    public WebServiceRequest build() {

        InputStreamMap inputStreams = new InputStreamMap();
        // File names follow the form showCode.version.extension: with showCode "demo" and version
        // "1.2" the entries are demo.1.2.apk and demo.1.2.png. If either value was never set, Java
        // string concatenation puts the text null in its place.
        inputStreams.put(showCode + "." + version + ".apk", BINARY_TOKEN, binaryStream);
        inputStreams.put(showCode + "." + version + ".png", INSTALL_ICON_TOKEN, iconStream);

        String requestUrl = urlBuilder.buildUrl();
        return requestFactory.createRequest(requestUrl, responseResolver, inputStreams);
    }

}
