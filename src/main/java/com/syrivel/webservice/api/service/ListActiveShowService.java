/*
 * Lists active shows, either returned as an array or passed to a Closure callback.
 */
package com.syrivel.webservice.api.service;

import com.syrivel.common.Closure;

import java.io.IOException;

public interface ListActiveShowService {

    String[] listActiveShows() throws IOException;

    void listActiveShows(Closure<String> callback) throws IOException;

}
