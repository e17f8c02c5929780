package com.syrivel.atouch.infrastructure.android.util;

import com.syrivel.android.core.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

public class URLUtil {
    public static String composeURL(String url, String jwt) {
        StringBuffer sb = new StringBuffer();
        try {
            sb.append(url)
                    .append(urlContainsParameters(url) ? "&" : "?")
                    .append("jwt=")
                    .append(URLEncoder.encode(jwt, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 should be supported
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    /**
     * A URL that java.net.URL cannot parse counts as having no parameters.
     */
    private static boolean urlContainsParameters(String url) {
        try {
            URL uri = new URL(url);
            return StringUtils.isNotNullAndNotEmpty(uri.getQuery());
        } catch (Exception e) {
            return false;
        }
    }
}
