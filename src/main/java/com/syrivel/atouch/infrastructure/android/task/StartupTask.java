/*
 * Contract for a startup task that signals failure with UnableToStartApplicationException, which
 * halts application startup.
 */
package com.syrivel.atouch.infrastructure.android.task;

import android.content.Context;

import com.syrivel.atouch.infrastructure.android.exception.UnableToStartApplicationException;

public interface StartupTask {

    void run(Context context) throws UnableToStartApplicationException;
}
