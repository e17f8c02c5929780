/*
 * Minimal logging contract: plain debug messages, and error messages paired with their throwable.
 */
package com.syrivel.common.log;

public interface Logger {

    void debug(String message);

    void error(String message, Throwable throwable);

}
