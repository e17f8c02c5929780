/*
 * Client calls for people finder user data and photos. fetchUserData formats the user-info URL
 * from string resources and performs an HTTP GET. It returns the response body, or an empty string
 * on IOException. getPhoto passes its IOException to the caller. Instances are created through
 * ShareServiceFactory.
 */
package com.syrivel.android.peoplefinder.service;

import android.content.Context;
import android.content.res.Resources;

import com.syrivel.android.common.http.HttpUtil;
import com.syrivel.android.peoplefinder.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class is the client part of the people finder service fetching user data and photos.
 */
public class FetchUserDataWebService {

    private Context context;

    FetchUserDataWebService(Context context) {
        this.context = context;
    }

    public String fetchUserData(String userId) {
        // An empty string doubles as the failure value, so callers cannot tell an empty response
        // from an I/O error.
        String data = "";
        try {
            Resources resources = context.getResources();
            // The URL format resource takes the user id as its first argument and the show_code
            // resource as its second.
            data = HttpUtil.get(
                    String.format(resources.getString(R.string.userinfo_webservice_url), userId, resources.getString(R.string.show_code)));
        } catch (IOException e) {
            e.printStackTrace();
            data = "";
        }
        return data;
    }

    /**
     * Returns the stream as given by HttpUtil.getByte; closing it is the caller's job.
     */
    public InputStream getPhoto(String url) throws IOException {
        return HttpUtil.getByte(url);
    }
}
