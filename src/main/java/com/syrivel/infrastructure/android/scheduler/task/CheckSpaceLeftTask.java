/*
 * Task that throws ApplicationMemoryExceededException when two conditions hold: ShowState reports
 * a first launch, and DeviceState reports less free space than required. Later launches skip the
 * space check entirely because the && short-circuits.
 */
package com.syrivel.infrastructure.android.scheduler.task;

import android.content.Context;

import com.syrivel.infrastructure.android.scheduler.exception.ApplicationMemoryExceededException;

public class CheckSpaceLeftTask extends AbstractTask {

    private ShowState showState;
    private DeviceState deviceState;

    public CheckSpaceLeftTask(DeviceState deviceState, ShowState showState) {
        this.showState = showState;
        this.deviceState = deviceState;
    }

    @Override
    protected void doExecute(Context ctx, ITaskListener listener) {
        if (showState.isFirstLaunch() && deviceState.isSpaceNotEnough()) {
            throw new ApplicationMemoryExceededException();
        }
    }

}
