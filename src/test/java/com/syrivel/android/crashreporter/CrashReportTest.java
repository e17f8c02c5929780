/*
 * Starts the app fully, calls ATouchApplication.sendCrashReport directly, and reads
 * crash-reports.log in the app's files directory to see what was written.
 */
package com.syrivel.android.crashreporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.host.AppHost;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Crash reporting: the started app hands a reported exception to the reporter, unless the build is debuggable. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void aReportedExceptionIsLoggedOnAReleaseBuildOnly() throws Exception {
        AppHost phone = new AppHost();
        phone.startToHome();
        Context context = phone.top().getApplicationContext();
        File log = new File(context.getFilesDir(), "crash-reports.log");

        ATouchApplication.sendCrashReport(context, new IllegalStateException("post-startup task failed"));
        String written = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // The log holds the exception's class, its message and a stack frame from this test, so
        // the trace is written, not only the message.
        assertTrue(written, written.contains("java.lang.IllegalStateException: post-startup task failed")
                && written.contains("at com.syrivel.android.crashreporter.CrashReportTest"));

        // Setting the flag on the same running context means the second report meets the
        // debuggable check.
        context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        ATouchApplication.sendCrashReport(context, new IllegalStateException("not sent"));
        // The file is unchanged: nothing was appended for the debuggable build.
        assertEquals(written, new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
    }
}
