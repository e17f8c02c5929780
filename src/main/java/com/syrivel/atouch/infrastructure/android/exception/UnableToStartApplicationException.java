package com.syrivel.atouch.infrastructure.android.exception;

/**
 * Exception throw when the application can't start correctly.
 */
public class UnableToStartApplicationException extends Exception{


    /**
     * Instantiates a new unable to start application exception.
     *
     * @param message the message
     * @param e the cause exception
     */
    public UnableToStartApplicationException(String message,Exception e) {
        // The cause is kept so the original failure and its stack trace stay attached to this
        // exception.
        super(message, e);
    }

}
