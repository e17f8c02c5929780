package com.syrivel.atouch.domain.ad;

/**
 * Both queries return immediately. Callers should put any UI work in the ImageQueryResultStrategy
 * handed to the returned ImageResourceQueryResult.
 */
public interface ImageResourceProvider {

    /**
     * The provider will send a query <i>by advertisement identifier</i>.<br/>
     * The {@link ImageResourceQueryResult} will be processed later.<br/>
     * It is expected that the provider logic will be executed in an asynchronous way. As a consequence
     * the {@link ImageResourceQueryResult} will be executed on the current thread. In that object is to
     * be implemented how results will be presented on UI components (if any).
     *
     * @param identifier is used to identify an ad. An advertisement occurs one or more times on fair area;
     * @return the {@link ImageResourceQueryResult} i.e the result returned by provider logic.
     */
    ImageResourceQueryResult queryAdImages(String identifier);

    /**
     * The provider will send a query <i>by map marker identifier</i>.<br/>
     * The {@link ImageResourceQueryResult} will be processed later.<br/>
     * It is expected that the provider logic will be executed in an asynchronous way. As a consequence
     * the {@link ImageResourceQueryResult} will be executed on the current thread. In that object is to
     * be implemented how results will be presented on UI components (if any).
     *
     * @param markerId is used to identify an exhibitor ;
     * @return the {@link ImageResourceQueryResult} i.e the result returned by provider logic.
     */
    ImageResourceQueryResult queryMarkerImages(int markerId);
}
