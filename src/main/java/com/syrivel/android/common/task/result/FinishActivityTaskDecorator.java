/*
 * Wraps another TaskResult: onResult runs the wrapped result first, then casts the context to
 * Activity and finishes it.
 */
package com.syrivel.android.common.task.result;

import android.app.Activity;
import android.content.Context;

import com.syrivel.android.common.task.TaskResult;

class FinishActivityTaskDecorator implements TaskResult {

    private final TaskResult decoratedResult;

    FinishActivityTaskDecorator(TaskResult decoratedResult) {
        this.decoratedResult= decoratedResult;
    }

    @Override
    public void onResult( Context activityContext ) {
        decoratedResult.onResult(activityContext);
        // A context that is not an Activity throws ClassCastException here, after the wrapped
        // result has already run.
        Activity activity= (Activity) activityContext;
        activity.finish();
    }
}
