// Stand-in for the device's JobScheduler queue of JobIntentService work (Robolectric's shadow keeps the job and drops
// its work item): keeps each enqueued work item so that the start command's `jobs` can hand it to its service.
package com.syrivel.shadows;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class ShadowJobWorkScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    /** Work enqueued and not yet run: job and intent, oldest first. */
    public static final List<Object[]> WORK = new ArrayList<>();

    @Override
    @Implementation
    public int enqueue(JobInfo job, JobWorkItem work) {
        synchronized (WORK) {
            WORK.add(new Object[] {job, work.getIntent()});
        }
        return schedule(job);
    }
}
