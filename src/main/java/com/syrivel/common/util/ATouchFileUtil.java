/*
 * Recognises app driver file names: a localized variant whose base name ends in a locale such as
 * en_US, or the plain AppDriver.xml.
 */
package com.syrivel.common.util;

import org.apache.commons.io.FilenameUtils;

public class ATouchFileUtil {

    public static boolean isLocalizedAppDriver(String fileName) {
        // getBaseName drops directory and extension, so "dir/AppDriver.fr_FR.xml" becomes
        // "AppDriver.fr_FR", which matches.
        return FilenameUtils.getBaseName(fileName).matches("AppDriver.[a-z]{2,2}_[A-Z]{2,2}");
    }

    public static boolean isRawAppDriver(String fileName) {
        return FilenameUtils.getName(fileName).matches("AppDriver.xml");
    }
}
