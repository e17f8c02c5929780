/*
 * Returns the class's own loader, or the current thread's context loader when the class reports
 * null, as for bootstrap-loaded classes.
 */
package com.syrivel.infrastructure.android.utils;

public class ClassLoaderUtils {
    public static ClassLoader classLoaderFor(Class klass) {
        ClassLoader classLoader = klass.getClassLoader();
        return classLoader == null ? Thread.currentThread().getContextClassLoader() : classLoader;
    }
}
