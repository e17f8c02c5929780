// Stand-in for com.crashlytics.android.Crashlytics (not served): each logged exception (time, class, message, stack)
// is appended to crash-reports.log in the app's files folder instead of being uploaded.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Crashlytics extends Kit {
    public static final String LOG_FILE_NAME = "crash-reports.log";

    public static void logException(Throwable throwable) {
        Crashlytics crashlytics = Fabric.getKit(Crashlytics.class);
        if (crashlytics == null || throwable == null) {
            Log.w("Crashlytics", "Crashlytics is not started: exception not logged", throwable);
            return;
        }
        crashlytics.write(throwable);
    }

    private synchronized void write(Throwable throwable) {
        Context context = getContext();
        File file = new File(context.getFilesDir(), LOG_FILE_NAME);
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(file, true));
            String time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date());
            writer.println(time + " " + throwable.getClass().getName() + ": " + throwable.getMessage());
            throwable.printStackTrace(writer);
            writer.println();
        } catch (IOException e) {
            Log.e("Crashlytics", "Unable to write " + file, e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
