package com.syrivel.common.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class StreamUtil {

    /**
     * It provides an internal fallback mechanism that
     * might be handy for tests, but also for development
     * environment, A tomcat server can load resources located
     * in his home directory
     *
     * @see ClassLoader
     */
    public static InputStream getResourceAsStream(String resourceName) {

        try {
            // A file path relative to the working directory is tried first. The classpath lookup
            // is only the fallback and can return null.
            return new FileInputStream(resourceName);
        } catch (FileNotFoundException fileNotFoundException) {
            return StreamUtil.class.getClassLoader().getResourceAsStream(resourceName);
        }
    }
}
