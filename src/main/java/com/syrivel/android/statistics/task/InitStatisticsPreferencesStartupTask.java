package com.syrivel.android.statistics.task;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.syrivel.android.core.settings.SherpaPreferences;
import com.syrivel.android.statistics.provider.StatisticsPreferences;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.atouch.infrastructure.android.task.StartupTask;
import com.syrivel.infrastructure.android.preferences.Installation;
import com.syrivel.infrastructure.android.service.data.EventStatType;

/**
 * StartupTask class responsible of collecting device specific information needed for statistics in the provider
 */
public class InitStatisticsPreferencesStartupTask implements StartupTask {

    @Override
    public void run(Context context) {

        // Runs only while notApplicationLoaderActivityFinished() is true, so the device data and
        // FIRST_STARTUP are recorded only before that flag changes.
        if (SherpaPreferences.open(context).notApplicationLoaderActivityFinished()) {

            StatisticsPreferences statPref = new StatisticsPreferences(context);
            setDeviceName(statPref);
            setScreenSize(context, statPref);
            setDeviceId(context, statPref);
            // Sent only after the device name, screen size and id have been written to the
            // preferences.
            StatisticSender.sendFromCurrentPage(context, EventStatType.FIRST_STARTUP);
        }
    }

    /**
     * Retrieve the Device Name and save it into provider.
     *
     * @param pref Provider in which the function save the Device Name.
     */
    private static void setDeviceName(StatisticsPreferences pref) {

        // Brand and device are joined by one space; brand "X" and device "Y" give "X Y".
        pref.setDeviceName(Build.BRAND + " " + Build.DEVICE);
    }

    /**
     * Retrieve the Screen Size and save it into provider.
     *
     * @param context Application context.
     * @param pref    Provider in which the function save the Screen Size.
     */
    private static void setScreenSize(Context context, StatisticsPreferences pref) {

        Point size = getDisplaySize(context);

        // Stored as width, "x", height; a 1080 by 1920 display gives "1080x1920". The order
        // follows the display's orientation at the time of the call.
        pref.setDeviceScreenSize(size.x + "x" + size.y);
    }

    /**
     * Retrieve the Screen Size.
     *
     * @param context Application context.
     * @return Return a point which represent the screen size.
     */
    private static Point getDisplaySize(Context context) {

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Each display API exists only from the level checked, so newer devices take the first
        // branch and the others fall back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return getDisplaySizeForJellyBean(windowManager);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            return getDisplaySizeForHoneyComb(windowManager);
        } else {
            return getDisplaySizeForOldDevices(windowManager);
        }
    }

    /**
     * Retrieve the Screen Size for Android SDK v17 and more.
     *
     * @param windowManager WindowManager which allow to retrieve Screen information.
     * @return Return a point which represent the screen size.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static Point getDisplaySizeForJellyBean(WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point(0, 0);
        // getRealSize includes areas taken by system decorations, so on the same device it can
        // report a larger size than getSize on API 13 to 16.
        display.getRealSize(size);
        return size;
    }

    /**
     * Retrieve the Screen Size for Android SDK v13 to v16.
     *
     * @param windowManager WindowManager which allow to retrieve Screen information.
     * @return Return a point which represent the screen size.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private static Point getDisplaySizeForHoneyComb(WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point(0, 0);
        display.getSize(size);
        return size;
    }

    /**
     * Retrieve the Screen Size for Android OS under SDK v13.
     *
     * @param windowManager WindowManager which allow to retrieve Screen information.
     * @return Return a point which represent the screen size.
     */
    private static Point getDisplaySizeForOldDevices(WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point(display.getWidth(), display.getHeight());
        return size;
    }

    /**
     * Retrieve the Device Id and save it into provider.
     *
     * @param context Application context.
     * @param pref    Provider in which the function save the Device Id.
     */
    private static void setDeviceId(Context context, StatisticsPreferences pref) {

        pref.setDeviceUuid(Installation.id(context));
    }
}
