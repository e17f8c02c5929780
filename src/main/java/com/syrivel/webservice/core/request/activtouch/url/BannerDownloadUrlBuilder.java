package com.syrivel.webservice.core.request.activtouch.url;

import com.syrivel.webservice.api.configuration.WebServiceConfiguration;

/**
 * Builder responsible for building a GET request to download banner.
 */
public class BannerDownloadUrlBuilder extends AbstractUrlBuilder<BannerDownloadUrlBuilder> {


    // ------------------------------------------------------------------------------------------------
    // BANNER DOWNLOAD
    // ------------------------------------------------------------------------------------------------

    /**
     * Configuration key holding the URL used to download a file binary.
     */
    public static final String DOWNLOAD_RESOURCE_URL_KEY = "url.download.resource";

    BannerDownloadUrlBuilder(final WebServiceConfiguration configuration) {
        super(configuration.getUrl(DOWNLOAD_RESOURCE_URL_KEY));
    }

    /**
     * Url of the banner are composed with {@literal bannerFileName}.
     * This methods enables to set it.
     *
     * @param bannerFileName : the bannerFileName to set.
     * @return updates this builder {@literal bannerFileName} with the given one.
     */
    public BannerDownloadUrlBuilder bannerFileName(String bannerFileName){
        this.bannerFileName = bannerFileName;
        return this;
    }

    /**
     * the bannerFileName composing banner URL.
     */
    private String bannerFileName;

    /**
     * URL of the banner are composed with lookupKey.
     * This method proceed to set the lookupKey.
     *
     * @param lookupKey the new lookupKey to set
     * @return this builder updated with the new lookupKey.
     */
    public BannerDownloadUrlBuilder lookupKey(String lookupKey){
        this.lookupKey = lookupKey;
        return this;
    }

    /**
     * the lookup_key part of the banner URL.
     */
    private String lookupKey;

    /**
     * lookupKey must hold at least four characters, or substring throws; a null key throws
     * NullPointerException. Example: rawUrl "base/", lookupKey "ab12x" and bannerFileName "f.png"
     * give "base/a/b/1/2/f.png". Nothing is inserted between rawUrl and the first character, and
     * an unset bannerFileName is appended as "null".
     */
    @Override
    public String buildUrl() {
        // The first four characters of the lookup key form the directory path of the banner.
        return  rawUrl + lookupKey.substring(0,1) + "/" + lookupKey.substring(1,2) + "/" + lookupKey.substring(2,3) +"/"+ lookupKey.substring(3,4) + "/" + bannerFileName;
    }
}
