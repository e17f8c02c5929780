/*
 * Wipes the app's files, cache, shared preferences and web view data once the show end date read
 * from the database lies more than a configured number of days in the past.
 */
package com.syrivel.atouch.infrastructure.android;

import android.content.Context;
import android.util.Log;

import com.syrivel.android.R;
import com.syrivel.android.core.service.DatabaseService;
import com.syrivel.android.core.settings.SherpaPreferences;
import com.syrivel.android.core.utils.SimpleDateFormatCache;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.Calendar;

import org.apache.commons.io.FileUtils;

public class OldShowFilesRemover {

    private static final String LOG_TAG = "OldShowFilesRemover";

    public static boolean tryDeleteFilesFromPreviousShow(Context context) {
        // Deletes only when the database is loaded, and returns whether the deletion ran.
        if (DatabaseService.databaseIsLoaded(context) && canDeleteFilesFromPreviousShow(context)) {
            deleteAllFiles(context);
            return true;
        }

        return false;
    }

    private static boolean canDeleteFilesFromPreviousShow(Context context) {
        Calendar showEndCal = Calendar.getInstance();
        try {
            // A read or parse failure is only logged and leaves showEndCal at the current time.
            // That gives a difference of zero days, so nothing is deleted unless the configured
            // maximum is negative.
            String endShowDate = SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_get_endtime).execForString();
            showEndCal.setTime(SimpleDateFormatCache.getSQLDateFormat().parse(endShowDate));
        } catch (ParseException e) {
            Log.d(LOG_TAG, "Could not parse show end date from DB: " + e.getMessage());
        } catch (Exception e) {
            Log.d(LOG_TAG, "Cold not read show end date from DB: " + e.getMessage());
        }

        long today = Calendar.getInstance().getTimeInMillis();
        long endTime = showEndCal.getTimeInMillis();

        long msBetweenShowEndAndToday = today - endTime;

        // Integer division truncates: 30.9 days counts as 30, so with a maximum of 30, deletion
        // starts at 31 full days.
        long daysBetweenShowEndAndToday = msBetweenShowEndAndToday / (1000 * 60 * 60 * 24);

        return daysBetweenShowEndAndToday > context.getResources().getInteger(R.integer.maxDaysBetweenOldAndNewShows);
    }

    private static void deleteAllFiles(Context context) {
        String filesDirPath = context.getFilesDir().getPath();
        deleteAllFilesAndSubfolderInSpecificDir(filesDirPath);
        // The sibling directories come from the files path: .../files becomes .../shared_prefs and
        // .../app_webview.
        deleteAllFilesAndSubfolderInSpecificDir(filesDirPath.replace("files", "shared_prefs"));
        deleteAllFilesAndSubfolderInSpecificDir(filesDirPath.replace("files", "app_webview"));
        deleteAllFilesAndSubfolderInSpecificDir(context.getCacheDir().getPath());

        // empty preferences
        SherpaPreferences.open(context).clearAll();
    }

    private static void deleteAllFilesAndSubfolderInSpecificDir(String directoryPath) {
        File dir = new File(directoryPath);
        try {
            // Deletes the directory's contents but keeps the directory itself; a missing path or a
            // non-directory raises IllegalArgumentException, which is logged like an I/O failure.
            FileUtils.cleanDirectory(dir);
        } catch (IOException | IllegalArgumentException exception) {
            Log.d(LOG_TAG, "Could not delete files and folders: " + dir);
        }
    }

}
