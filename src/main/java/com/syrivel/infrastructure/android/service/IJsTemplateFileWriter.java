/*
 * Shares the web resource folder path, "www" wrapped in the platform file separator, giving
 * "/www/" on Android.
 */
package com.syrivel.infrastructure.android.service;

import java.io.File;

public interface IJsTemplateFileWriter {


    public static final String WEB_RESOURCE_FOLDER = File.separator + "www" + File.separator;
}
