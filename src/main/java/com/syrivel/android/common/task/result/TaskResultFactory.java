/*
 * Builds TaskResult objects for callers. The no-argument success gives TaskResult.NULL, while
 * every overload that takes a message shows a long toast and then finishes the activity.
 */
package com.syrivel.android.common.task.result;

import android.content.Context;

import com.syrivel.android.common.task.TaskResult;

public class TaskResultFactory {

    public TaskResult newSuccessResult() {
        return TaskResult.NULL;
    }

    public TaskResult newSuccessResult(String success) {
        return new FinishActivityTaskDecorator(new ToastableTaskResult(success));
    }

    public TaskResult newFailedResult(
        int messageRessourceId,
        Context context
    ) {
        // Resolves the string resource through the given context before delegating. The context
        // later passed to onResult must be an Activity.
        return newFailedResult(context.getString(messageRessourceId));
    }

    public TaskResult newFailedResult(
        String errorMessage
    ) {
        return new FinishActivityTaskDecorator(new ToastableTaskResult(errorMessage));
    }

    public TaskResult newFailedResult(
        int messageRessourceId,
        Context context,
        Throwable e
    ) {
        return newFailedResult(context.getString(messageRessourceId));
    }
}
