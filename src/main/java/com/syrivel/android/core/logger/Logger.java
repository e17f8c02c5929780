/*
 * Lazily created process-wide logger that forwards to Android Log under the app-name tag, but only
 * when the is_logged string resource reads true. getLogger returns the shared instance, and init
 * must run with a context before messages appear. clear drops the instance, so the next getLogger
 * starts uninitialized with logging off.
 */
package com.syrivel.android.core.logger;

import android.content.Context;
import android.util.Log;

import com.syrivel.android.R;

/**
 * Wrapper of {@link Log} that only logs when logging is enabled
 */
public class Logger {
    private static Logger instance = null;
    private boolean _isLogged;
    private String _logTag;

    public static Logger getLogger() {
        if (instance == null) {
            instance = new Logger();
        }

        return instance;
    }

    /**
     * Package-private, so code outside the package gets instances only from getLogger.
     */
    Logger() {
    }

    public void init(Context ctx) {
        _logTag = ctx.getString(R.string.app_name);
        // Boolean.valueOf returns true only for "true" in any letter case; any other text,
        // including "1" or "yes", disables logging.
        _isLogged = Boolean.valueOf(ctx.getString(R.string.is_logged));
    }

    public void d(Class clazz, String log) {
        if (isLogged()) {
            // The class-tagged variants prefix the message with the full class name and " -- ",
            // for example "example.Foo -- started".
            Log.d(_logTag, clazz.getName() + " -- " + log);
        }
    }

    public void d(String text) {
        if (isLogged()) {
            Log.d(_logTag, text);
        }
    }

    public void i(String text) {
        if (isLogged()) {
            Log.i(_logTag, text);
        }
    }

    public void d(Class clazz, String log, Throwable exception) {
        if (isLogged()) {
            Log.d(_logTag, clazz.getName() + " -- " + log, exception);
        }
    }

    public void e(Class clazz, String log) {
        if (isLogged()) {
            Log.e(_logTag, clazz.getName() + " -- " + log);
        }
    }

    public void e(Class clazz, String log, Throwable exception) {
        if (isLogged()) {
            Log.e(_logTag, clazz.getName() + " -- " + log, exception);
        }
    }

    public void i(Class clazz, String log) {
        if (isLogged()) {
            Log.i(_logTag, clazz.getName() + " -- " + log);
        }
    }

    public void i(Class clazz, String log, Throwable exception) {
        if (isLogged()) {
            Log.i(_logTag, clazz.getName() + " -- " + log, exception);
        }
    }

    public void v(Class clazz, String log) {
        if (isLogged()) {
            Log.v(_logTag, clazz.getName() + " -- " + log);
        }
    }

    public void v(Class clazz, String log, Throwable exception) {
        if (isLogged()) {
            Log.v(_logTag, clazz.getName() + " -- " + log, exception);
        }
    }

    public void w(Class clazz, String log) {
        if (isLogged()) {
            Log.w(_logTag, clazz.getName() + " -- " + log);
        }
    }

    public void w(Class clazz, String log, Throwable exception) {
        if (isLogged()) {
            Log.w(_logTag, clazz.getName() + " -- " + log, exception);
        }
    }

    /**
     * False until init reads the resource, since the boolean field defaults to false; every
     * logging method checks this first.
     */
    public boolean isLogged() {
        return _isLogged;
    }

    /**
     * After this, getLogger builds a new instance that needs init again before it logs anything.
     */
    public static void clear() {
        instance = null;
    }
}
