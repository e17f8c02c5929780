/*
 * Task that throws ApplicationHasExpiredException when the ShowState expiration date lies before
 * the current time, so the listener's onFinish is not reached.
 */
package com.syrivel.infrastructure.android.scheduler.task;

import android.content.Context;

import com.syrivel.infrastructure.android.scheduler.exception.ApplicationHasExpiredException;

import java.util.Calendar;

public class CheckApplicationExpirationDateTask extends AbstractTask {

    private ShowState showState;

    public CheckApplicationExpirationDateTask(ShowState showState) {
        this.showState = showState;
    }

    @Override
    protected void doExecute(Context ctx, ITaskListener listener) {
        // before is strict, so a date equal to the current instant does not count as expired.
        if (showState.getExpirationDate().before(Calendar.getInstance().getTime()))
            throw new ApplicationHasExpiredException();
    }
}
