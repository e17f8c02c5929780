/*
 * Passes class loading straight to a wrapped loader but rewrites resource names, so a lookup of
 * META-INF/services/X, such as ServiceLoader makes, is served from assets/services/X.
 */
package com.syrivel.atouch.infrastructure.android;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;

public class ClassLoaderDecorator extends ClassLoader {

    private final ClassLoader classLoader;

    public ClassLoaderDecorator(ClassLoader systemClassLoader) {
        this.classLoader = systemClassLoader;
    }

    @Override
    public Class<?> loadClass(String className) throws ClassNotFoundException {
        return classLoader.loadClass(className);
    }

    @Override
    public Enumeration<URL> getResources(String name) throws IOException {
        name = name.replaceAll("META-INF/services", "assets/services");

        return classLoader.getResources(name);
    }

}
