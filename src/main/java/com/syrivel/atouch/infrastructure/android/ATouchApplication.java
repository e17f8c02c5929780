/*
 * Application object that holds process-wide state: a bounded stack of visited pages, a
 * main-thread Handler, a loaded flag, the last resumed activity and a count of started activities.
 * onCreate starts crash reporting in non-debuggable builds, sets up logging and plugin listeners,
 * and runs the startup task only in the package-named process. addPageToNavigationHistory records
 * visits, and popPreviousPageId undoes them and sets the flag that cameFromBack reads. The
 * started-activity count drives the foreground and background events on BaseEventBus and a
 * possible launch of OnboardingActivity.
 */
package com.syrivel.atouch.infrastructure.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;

import com.syrivel.android.R;
import com.syrivel.android.core.logger.Logger;
import com.syrivel.atouch.infrastructure.android.application.ApplicationEventListener;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnAppInForegroundEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnOpenPageEvent;
import com.syrivel.atouch.infrastructure.android.task.ApplicationStartupTask;
import com.syrivel.atouch.infrastructure.runtime.PluginFactory;
import com.syrivel.common.util.StringUtil;
import com.syrivel.infrastructure.android.activity.PageFragmentActivity;
import com.syrivel.infrastructure.android.activity.onboarding.OnboardingActivity;
import com.syrivel.infrastructure.android.broadcastreceiver.AgendaEventAlarmReceiver;
import com.syrivel.infrastructure.android.broadcastreceiver.intentconsumer.AbstractIntentConsumer;
import com.syrivel.infrastructure.android.broadcastreceiver.intentconsumer.NavigationIntentReceiverUtil;
import com.syrivel.infrastructure.android.io.BitmapCache;

import java.util.NoSuchElementException;
import java.util.Stack;

public class ATouchApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Page id that getCurrentPageId returns when history is empty; it is also the initial
     * statistics page id.
     */
    public final static String GENERIC_PAGE_ID = "Application";
    // use this constant if you want to manually go back in history and to be sure 
    // the page before the history is never loaded.
    public final static String INVALID_HISTORY_PAGE_ID = "";
    public final static int MAX_HISTORY_HEAP = 20; // max back click

    /**
     * Static, and set on every addPageToNavigationHistory call, including calls that reset
     * history.
     */
    public static boolean pageHasSlideView = false;
    public final BitmapCache bitmapCache = new BitmapCache();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private static final Handler mHandler;
    private static String statisticCurrentPageId = GENERIC_PAGE_ID;
    /**
     * Bottom is the oldest page and the last element is the current page; it is trimmed below
     * MAX_HISTORY_HEAP entries.
     */
    private final Stack<PageHistory> historyOfPages = new Stack<PageHistory>();
    private boolean applicationLoaded = false;
    private boolean backButtonPressed;
    private boolean currentPageIsLoginPage = false;
    private AbstractIntentConsumer navigationIntentConsumer;
    private Activity currentActivity;
    /**
     * Started activities minus stopped ones, kept within 0..Integer.MAX_VALUE; zero means the app
     * is in the background.
     */
    private int currentShowingActivityCount = 0;
    private boolean isAppInForeground;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        mHandler = new Handler(Looper.getMainLooper());
    }

    public static ATouchApplication asAtouchApp(Context context) {
        return (ATouchApplication) context.getApplicationContext();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate, so classes outside the primary dex can
        // be loaded after this point.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(getClass().getSimpleName(), "onCreate()");
        setupCrashReport(this);
        Logger.getLogger().init(this);
        ((ApplicationEventListener) PluginFactory.implementationsOf(ApplicationEventListener.class).each())
                .registerTo(this);

        // getAppNameByPID returns "" when no process matches, so the startup task is also skipped
        // in that case, as well as in any process not named after the package.
        if (getAppNameByPID(this, android.os.Process.myPid()).equals(getApplicationContext().getPackageName())) {
            ((ApplicationStartupTask) PluginFactory.implementationsOf(ApplicationStartupTask.class).each()).run(this);
        }

        registerActivityLifecycleCallbacks(this);
    }

    private void setupCrashReport(Context context) {
        // Crash reporting stays off for debuggable builds; only non-debuggable builds start the
        // reporter.
        if (isDebuggable(context)) {
            Log.d("CrashReport", "set to off");
        } else {
            Log.d("CrashReport", "set to on");
            PluginFactory.createCrashReporterFactory().createCrashReporter().startCrashReport(this);
        }
    }

    public void sendException(Exception exception) {
        sendCrashReport(getApplicationContext(), exception);
    }

    public static void sendCrashReport(Context context, Exception exception) {
        if (isDebuggable(context)) {
            Log.d("CrashReport", "sendCrashReport off");
        } else {
            Log.d("CrashReport", "sendCrashReport on");
            PluginFactory.createCrashReporterFactory().createCrashReporter().sendExceptionCrashReport(context, exception);
        }
    }

    public void addPageToNavigationHistory(String pageId, boolean hasSlideView, String entityId) {
        pageHasSlideView = hasSlideView;

        // A null or empty id throws away the whole history and keeps only the main page.
        if (isInvalidHistoryPageId(pageId)) {
            resetNavigationHistory();
        } else {
            // Login pages are never pushed, so going back skips over them.
            currentPageIsLoginPage = getString(R.string.login_required_page_id).equals(pageId)
                    || getString(R.string.login_required_old_short_login_page).equals(pageId);

            // be sure the current page is not already on top of the history
            if (!currentPageIsLoginPage
                    && (historyOfPages.empty() || !getCurrentPageId().equals(pageId))) {
                historyOfPages.add(new PageHistory(pageId, entityId));
            }
        }

        // Each call adds at most one entry, so an equality check is enough: 19 entries plus a new
        // one reach 20, and index 0 is dropped, leaving 19.
        if (historyOfPages.size() == MAX_HISTORY_HEAP) {
            historyOfPages.remove(0);
        }

        backButtonPressed = false;

        // A login page is not in history, so its own id is posted; otherwise the top of history is
        // posted, which after a reset is the main page rather than pageId.
        if (currentPageIsLoginPage)
            BaseEventBus.post(new OnOpenPageEvent(pageId, entityId));
        else
            BaseEventBus.post(new OnOpenPageEvent(getCurrentPageId(), entityId));
    }

    public static boolean isInvalidHistoryPageId(String pageId) {
        return StringUtil.isNullOrEmpty(pageId);
    }

    /**
     * Drops the current page and returns the new top id. For example, [main, A, B] returns "A" and
     * leaves [main, A]. With [main], the main entry is removed and the second lastElement throws,
     * so "" is returned and history is left empty.
     */
    public String popPreviousPageId() {
        String previousPageId = "";

        try {
            backButtonPressed = true;
            // lastIndexOf searches from the end, so it finds the top entry; remove(int) then
            // removes it by index.
            historyOfPages.remove(historyOfPages.lastIndexOf(historyOfPages.lastElement()));
            previousPageId = historyOfPages.lastElement().pageId;
        } catch (NoSuchElementException ignored) {
        }

        return previousPageId;
    }

    public boolean cameFromBack() {
        return backButtonPressed;
    }

    public boolean previousPageDoesntExist() {
        return isInvalidHistoryPageId(peekPreviousPageId());
    }

    public String peekPreviousPageId() {
        // Second entry from the top, or "" when there are fewer than two entries; history is not
        // modified.
        return (historyOfPages.size() >= 2) ? historyOfPages.get(historyOfPages.size() - 2).pageId
                : "";
    }

    public String getCurrentPageId() {
        if (historyOfPages.empty())
            return GENERIC_PAGE_ID;
        else
            return historyOfPages.lastElement().pageId;
    }

    public PageHistory getCurrentPage() {
        if (historyOfPages.empty()) {
            return new PageHistory(GENERIC_PAGE_ID, "");
        } else {
            return historyOfPages.lastElement();
        }
    }

    public void resetNavigationHistory() {
        historyOfPages.clear();
        // Reseeds the history with the main page so it is not empty after a reset.
        historyOfPages.add(new PageHistory(getString(R.string.main_page_id), ""));
    }

    public AbstractIntentConsumer getNavigationIntentConsumer() {
        if (navigationIntentConsumer == null) {
            navigationIntentConsumer = NavigationIntentReceiverUtil.buildNavigationIntentConsumerChain();
        }

        return navigationIntentConsumer;
    }

    /**
     * Can be called from any thread; the runnable runs later on the main thread.
     */
    public static void runOnUiHandler(Runnable runnable) {
        mHandler.post(runnable);
    }

    public static void runOnUiHandlerDelayed(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }

    public void setApplicationAsLoaded() {
        applicationLoaded = true;
    }

    public boolean applicationLoaded() {
        return applicationLoaded;
    }

    public boolean applicationNotLoaded() {
        return !applicationLoaded();
    }

    public static String getStatisticCurrentPageId() {
        return statisticCurrentPageId;
    }

    public static void setStatisticCurrentPageId(String pageId) {
        ATouchApplication.statisticCurrentPageId = pageId;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The first start after the count reached zero is the move to foreground; the event is
        // posted before the count is incremented.
        if (currentShowingActivityCount == 0) {
            isAppInForeground = true;

            BaseEventBus.post(new OnAppInForegroundEvent(isAppInForeground));

            // Reads the boolean HOME_DISPLAYED from the app's preference file; it is false when
            // the key is absent.
            boolean asAlreadySeenBefore = new SharedPreferencesWrapper(getBaseContext()).readBoolean("HOME_DISPLAYED");
            boolean activityIsInternalActivity = activity.getClass().getName().startsWith("com.syrivel");
            // Activities that are not a PageFragmentActivity always qualify; a
            // PageFragmentActivity qualifies only when isShowOnBoarding returns true.
            boolean activityIsNotAPageFragmentOrAllowedToBeLaunched = activity instanceof PageFragmentActivity ? ((PageFragmentActivity) activity).isShowOnBoarding() : true;

            if (asAlreadySeenBefore &&
                    activityIsInternalActivity &&
                    activityIsNotAPageFragmentOrAllowedToBeLaunched &&
                    AgendaEventAlarmReceiver.isForeground(getApplicationContext())) {
                activity.startActivity(new Intent(this, OnboardingActivity.class));
            }
        }

        // The cap prevents int overflow, and onActivityStopped stops at zero, so an unmatched stop
        // cannot make the count negative.
        if (currentShowingActivityCount < Integer.MAX_VALUE) {
            currentShowingActivityCount++;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Set only on resume and never cleared, so it can still refer to an activity that has been
        // paused or destroyed.
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (currentShowingActivityCount > 0) {
            currentShowingActivityCount--;
        }

        // This is also true when a stop arrives with the count already at zero, and then the
        // background event is posted again.
        if (currentShowingActivityCount == 0) {
            isAppInForeground = false;

            BaseEventBus.post(new OnAppInForegroundEvent(isAppInForeground));
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    private boolean isApplicationInForeground() {
        return isAppInForeground;
    }

    public static class PageHistory {
        String pageId;
        String entityId;

        public PageHistory(String pageId, String entityId) {
            this.entityId = entityId == null ? "" : entityId;
            this.pageId = pageId == null ? "" : pageId;
        }

        @Override
        public boolean equals(Object otherObj) {
            if (!(otherObj instanceof PageHistory)) {
                return false;
            }

            PageHistory other = (PageHistory) otherObj;
            // Both ids are compared ignoring case, so lastIndexOf in popPreviousPageId treats ids
            // that differ only in case as equal.
            return pageId.equalsIgnoreCase(other.pageId) && entityId.equalsIgnoreCase(other.entityId);
        }
    }

    public static String getAppNameByPID(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid)
                return processInfo.processName;
        }

        return "";
    }

    private static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

}
