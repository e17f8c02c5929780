/*
 * Wraps a TaskResult together with an exception and a logger captured at construction. When
 * onResult is called, it logs that exception at error level and then passes the same context on to
 * the wrapped result.
 */
package com.syrivel.android.common.task.result;

import android.content.Context;

import com.syrivel.android.common.task.TaskResult;
import com.syrivel.common.log.Logger;

class LoggedResultDecorator implements TaskResult {

    private final TaskResult decoratedTaskResult;
    private final Throwable exception;
    private final Logger logger;

    public LoggedResultDecorator( TaskResult decoratedTaskResult, Throwable exception, Logger logger ) {
        this.decoratedTaskResult=decoratedTaskResult;
        this.exception=exception;
        this.logger=logger;
    }

    @Override
    public void onResult( Context activityContext ) {
        logger.error("ERROR while executing task.",exception);
        decoratedTaskResult.onResult(activityContext);
    }
}
