/*
 * Snapshot of free local storage in megabytes and the required minimum taken from resources, both
 * read once in the constructor.
 */
package com.syrivel.infrastructure.android.scheduler.task;

import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.file.FileUtils;

public class DeviceState {

    private final int spaceAvailable;
    private final int spaceRequired;

    public DeviceState(Context ctx) {
        spaceAvailable = FileUtils.resolveLocalSpaceAvailableInMB(ctx);
        spaceRequired = ctx.getResources().getInteger(R.string.required_available_space);
    }

    public boolean isSpaceNotEnough() {
        // Strict comparison: 100 MB available against 100 MB required gives false, so the space
        // counts as enough.
        return spaceAvailable < spaceRequired;
    }

}
