package com.syrivel.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Bus;
import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.android.map.shadows.ShadowMapGLSurfaceView;
import com.syrivel.android.statistics.provider.StatisticsDataProviderFactory;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.atouch.infrastructure.android.SharedPreferencesWrapper;
import com.syrivel.atouch.infrastructure.android.application.ApplicationEventListener;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.runtime.PluginFactory;
import com.syrivel.atouch.infrastructure.android.task.ApplicationLoaderActivity;
import com.syrivel.infrastructure.android.activity.HomeActivity;
import com.syrivel.shadows.ShadowExpatReader;
import com.syrivel.shadows.ShadowJobIntentService;
import com.syrivel.shadows.ShadowSearchManager;
import com.syrivel.shadows.ShadowTextBoundsPaint;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone for the README's start command (not a test): starts the app as the launcher does under Robolectric,
 * lets its work run, prints the screen, then reads commands from standard input:
 * tap &lt;text|@id&gt; | tap @id x y | type @id text | submit @id | menu [title] | pick @id item | alarms | alarm [bg] |
 * calendar | deny | jobs | frame &lt;png&gt; | location &lt;floor&gt; &lt;x&gt; &lt;y&gt; | file @id | result &lt;uri&gt; |
 * push &lt;json&gt; | beacon &lt;id&gt; enter|exit | open-notification &lt;text&gt; | js @id &lt;handler|submit&gt; &lt;json&gt; |
 * back | screen | quit.
 * The device's camera: a surface view's surface is created once its screen shows, and frame hands a picture to the
 * open camera as its next preview frame (NV21).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {ShadowExpatReader.class, ShadowMapGLSurfaceView.class, ShadowSearchManager.class, ShadowTextBoundsPaint.class})
public class AppHost {

    // The stack and requestCodes are always pushed and popped together, so both have the same
    // depth; -1 means the activity was not started for a result.
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    private final List<String> outside = new ArrayList<>();
    private int toastsSeen;
    private int dialogsSeen;
    // This is an identity set, so each surface view gets surfaceCreated once whatever its equals
    // does.
    private final java.util.Set<View> surfaces = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<View, Boolean>());
    private static final String SERVER_DATA = "showserver.data";
    /** The threads seen running the app's code since the last start: the app process's own. */
    private static final java.util.Set<Thread> APP_THREADS = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());
    // Only these are granted at start; every other permission the app asks for goes through
    // answerPermissions.
    private static final List<String> INSTALL_TIME_PERMISSIONS = java.util.Arrays.asList("android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE", "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN");
    private String webUrl;
    private final Map<String, String> webLinks = new LinkedHashMap<>();
    private com.syrivel.shadows.PhoneCalendarProvider calendar;
    private ShadowActivity.PermissionsRequest answered;
    private boolean deny;
    private Map.Entry<Activity, Intent> otherApp; // the screen of another app started for a result, and what asked for it

    @Test
    public void run() throws Exception {
        // The options come from the host.options system property; notifications are switched off
        // before the app starts.
        if (System.getProperty("host.options", "").contains("--notifications-off")) {
            shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        }
        start();
        System.out.print(screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // The loop ends at end of input or "quit". A command's RuntimeException is printed and the
        // loop goes on.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            try {
                command(line.trim());
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            if (!line.trim().equals("screen")) System.out.print(screen());
        }
    }

    /** Launches the app as the phone's launcher does and lets it settle. */
    public void start() throws Exception {
        // an earlier test's calls still under way in this JVM end first, with what they post, as a gone process's would
        for (int i = 0; i < 500; i++) {
            // Busy is read before idling, so the round that finds no work still runs what the
            // ended calls posted. At most 500 rounds of 20 ms, about 10 s.
            boolean busy = networkBusy();
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException ignored) {
                // that test's screens are gone
            }
            if (!busy) break;
            Thread.sleep(20);
        }
        for (Thread thread : APP_THREADS) thread.interrupt(); // and that process's threads are gone (loops that sleep between rounds)
        APP_THREADS.clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        startServer(Uri.parse(app.getString(com.syrivel.android.R.string.base_url)).getPort());
        ReflectionHelpers.setStaticField(LoginService.class, "provider", null); // a new process: no login provider yet
        ReflectionHelpers.setStaticField(com.syrivel.atouch.plugin.pushnotification.Client.class, "pushNotificationClient", null); // nor push client
        ReflectionHelpers.setStaticField(com.syrivel.android.core.db.dataprovider.DataProviderFactory.class, "showDataProvider", null); // nor open show database
        ReflectionHelpers.setStaticField(com.syrivel.android.core.db.dataprovider.DataProviderFactory.class, "showDatabaseSettings", null);
        // a new process: the app's static state starts anew (Robolectric keeps it from one test to the next), and the
        // event bus holds only the listeners that this application's onCreate registered
        ReflectionHelpers.setStaticField(BaseEventBus.class, "eventBus", new Bus());
        ((ApplicationEventListener) PluginFactory.implementationsOf(ApplicationEventListener.class).each()).registerTo(app);
        ATouchApplication.setStatisticCurrentPageId(ATouchApplication.GENERIC_PAGE_ID);
        ATouchApplication.pageHasSlideView = false;
        com.syrivel.android.uicomponents.menu.parsing.CounterList.reset(); // nor counters and their checkers
        ReflectionHelpers.setStaticField(com.syrivel.android.uicomponents.menu.NotificationCounterChecker.class, "instance", null);
        ReflectionHelpers.setStaticField(com.syrivel.android.uicomponents.menu.FullUserDataSyncChecker.class, "instance", null);
        ReflectionHelpers.setStaticField(com.syrivel.android.uicomponents.menu.ActionBarNotificationCounter.class, "currentTotalNumber", 0);
        ReflectionHelpers.setStaticField(com.syrivel.android.uicomponents.menu.ActionBarNotificationCounter.class, "isEventBusRegistered", false);
        ReflectionHelpers.setStaticField(com.syrivel.infrastructure.android.activity.permission.PermissionManager.class, "eventBus", null);
        ReflectionHelpers.setStaticField(com.syrivel.android.login.authentication.OAuthLoginProvider.class, "loginListener", null);
        ReflectionHelpers.setStaticField(com.syrivel.android.login.authentication.OAuthLoginProvider.class, "silent", false);
        ReflectionHelpers.setStaticField(SharedPreferencesWrapper.class, "preferences", null);
        ReflectionHelpers.setStaticField(StatisticsDataProviderFactory.class, "statDatabaseSettings", null);
        ReflectionHelpers.setStaticField(StatisticsDataProviderFactory.class, "statDataProvider", null);
        ReflectionHelpers.setStaticField(com.syrivel.android.updater.ForceUpdate.class, "globalUpdateState", com.syrivel.android.updater.ForceUpdate.GlobalUpdateState.IDLE);
        // the device: location mode and Bluetooth on (the app's own location permission is asked for)
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        for (String p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions) {
            if (INSTALL_TIME_PERMISSIONS.contains(p)) shadowOf(app).grantPermissions(p); // granted at install, as normal ones are
        }
        for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Each manifest provider is built from its class name; a class that cannot be loaded
            // makes start throw.
            Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class), p.authority); // as the process starts
        }
        calendar = Robolectric.setupContentProvider(com.syrivel.shadows.PhoneCalendarProvider.class, android.provider.CalendarContract.AUTHORITY);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), ApplicationLoaderActivity.class);
        // -1: the launcher's start is not for a result.
        push(Robolectric.buildActivity(ApplicationLoaderActivity.class, launcher).setup(), -1);
        settle();
    }

    /**
     * Starts the server stand-in (stubs/server/ShowServer) once per JVM on the port of the app's base URL, over a
     * temp copy of stubs/server/data so runs leave the committed files alone; {@link #serverData()} is that copy.
     * When another JVM on this machine already runs it on that port (a parallel test run), that one is shared.
     */
    private static void startServer(int port) throws Exception {
        // The lock and the system property are JVM-wide, so the server starts at most once per JVM
        // whichever test calls first.
        synchronized (System.class) {
            if (System.getProperty(SERVER_DATA) != null) return;
            Path data = Files.createTempDirectory("showserver");
            try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get("stubs/server/data"))) {
                for (Path f : files) Files.copy(f, data.resolve(f.getFileName()));
            }
            // ShowServer is loaded by name from the default package, so it must be on the test
            // classpath.
            Class<?> server = Class.forName("ShowServer");
            try {
                server.getMethod("start").invoke(server.getConstructor(int.class, Path.class).newInstance(port, data));
            } catch (java.lang.reflect.InvocationTargetException e) {
                // Only a bind failure counts as another server on the port; any other failure
                // propagates.
                if (!(e.getCause() instanceof java.net.BindException)) throw e;
                String shared = new URL("http://127.0.0.1:" + port + "/").openConnection().getHeaderField("X-ShowServer-Data");
                System.err.println("ShowServer: port " + port + " in use, sharing the server there (data: " + shared + ")");
                // Without the header, data stays the fresh copy, which the server on that port
                // does not use.
                if (shared != null) data = Paths.get(shared);
            }
            System.setProperty(SERVER_DATA, data.toString());
        }
    }

    /** The server stand-in's data directory (a test may edit its files, e.g. revoke a token in tokens.json). */
    public static Path serverData() {
        // This is only usable after start; before it the property is null and Paths.get throws.
        return Paths.get(System.getProperty(SERVER_DATA));
    }

    /** Starts the app and answers the first-run screens (policy, onboarding, location permission) as a user would. */
    public void startToHome() throws Exception {
        start();
        // At most 20 rounds. The first button found in this order is tapped, matched as the exact
        // quoted text the screen prints.
        for (int i = 0; i < 20 && !(top() instanceof HomeActivity); i++) {
            String screen = screen();
            boolean tapped = false;
            for (String button : new String[] {"Continue", "Next", "Get started", "No"}) {
                if (screen.contains("\"" + button + "\"")) {
                    command("tap " + button);
                    tapped = true;
                    break;
                }
            }
            if (!tapped) settle(); // the next screen is still on its way
        }
    }

    /** Runs one command (as typed at the start command) and lets the app settle. */
    public void command(String line) throws InterruptedException {
        run(line);
        settle();
    }

    private void run(String line) {
        // Split into at most three words, so the last one keeps its spaces (type's text, js's
        // JSON).
        String[] w = line.split("\\s+", 3);
        Activity top = top();
        // The other app's screen is compared by identity with the top one.
        if (w[0].equals("back") && otherApp != null && otherApp.getKey() == top) { // back from the other app's screen: no result
            shadowOf(top).receiveResult(otherApp.getValue(), Activity.RESULT_CANCELED, null);
            otherApp = null;
        } else if (w[0].equals("back")) {
            top.onBackPressed();
        } else if (w[0].equals("tap") && w.length == 3 && w[1].startsWith("@") && w[2].matches("-?\\d+\\s+-?\\d+")) {
            View v = find(w[1]);
            String[] xy = w[2].split("\\s+");
            touch(v, MotionEvent.ACTION_DOWN, xy);
            touch(v, MotionEvent.ACTION_UP, xy);
        } else if (w[0].equals("tap") && webLinks().containsKey(line.substring(4).trim())) {
            WebView web = webView();
            String href = webLinks().get(line.substring(4).trim());
            if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, href)) web.loadUrl(href);
        } else if (w[0].equals("tap") && w.length > 1) {
            View v = find(line.substring(4).trim());
            // This climbs to the nearest clickable ancestor, but stops at a list row so the list's
            // item click can run.
            while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof android.widget.AdapterView)) {
                v = (View) v.getParent();
            }
            // A row without its own click listener is clicked through its list, as a touch on it
            // would be.
            if (v.getParent() instanceof android.widget.AdapterView && !v.hasOnClickListeners()) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
            } else {
                v.performClick();
            }
        } else if (w[0].equals("type") && w.length == 3) {
            ((TextView) find(w[1])).setText(w[2]);
        } else if (w[0].equals("submit") && w.length == 2) {
            ((TextView) find(w[1])).onEditorAction(EditorInfo.IME_ACTION_DONE);
        } else if (w[0].equals("pick") && w.length == 3) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) find(w[1]);
            int i = 0;
            while (i < list.getCount() && !w[2].equals(String.valueOf(list.getItemAtPosition(i)))) i++;
            if (i == list.getCount()) throw new IllegalArgumentException("no item " + w[2]);
            list.setSelection(i);
        } else if (w[0].equals("alarms") || w[0].equals("alarm")) {
            // "alarm bg" fires with the app in the background; "alarms" only lists.
            alarm(w[0].equals("alarm"), line.endsWith(" bg"));
        } else if (w[0].equals("calendar")) {
            for (android.content.ContentValues event : calendar.events()) System.out.println("  event: " + event);
        } else if (w[0].equals("deny")) {
            deny = true;
        } else if (w[0].equals("menu")) {
            // An empty title lists the items instead of selecting one.
            menu(top, line.substring(4).trim());
        } else if (w[0].equals("push") && w.length > 1) {
            push(line.substring(4).trim());
        } else if (w[0].equals("beacon") && w.length == 3) {
            com.syrivel.beacon.common.BeaconSightingHandler.onBeaconSighted(top, Integer.parseInt(w[1]), w[2]); // the beacon scanner's sighting
        } else if (w[0].equals("open-notification") && w.length > 1) {
            openNotification(line.substring("open-notification".length()).trim());
        } else if (w[0].equals("js") && w.length == 3 && w[1].startsWith("@")) {
            js((WebView) find(w[1]), w[2]);
        } else if (w[0].equals("location") && line.matches("location \\w+ \\d+ \\d+")) {
            // fix[1] is the floor, fix[2] x, fix[3] y; the regex admits only whole numbers.
            String[] fix = line.split(" "); // the indoor positioning's report, posted on the app's event bus as its SDK does
            BaseEventBus.post(new com.syrivel.atouch.infrastructure.android.application.event.OnLocationChanged(new com.syrivel.atouch.domain.geolocalization.DefaultGeolocationPosition(
                    com.syrivel.domain.map.coordinate.MapPosition.newPosition(Float.parseFloat(fix[2]), Float.parseFloat(fix[3]), fix[1]))));
        } else if (w[0].equals("file") && w.length == 2 && w[1].startsWith("@")) {
            chooseFile((WebView) find(w[1]));
        } else if (w[0].equals("result") && w.length == 2 && otherApp != null) { // the other app's answer: a picked uri
            shadowOf(otherApp.getKey()).receiveResult(otherApp.getValue(), Activity.RESULT_OK, new Intent().setData(Uri.parse(w[1])));
            otherApp = null;
        } else if (w[0].equals("frame") && w.length == 2) {
            try {
                previewFrame(javax.imageio.ImageIO.read(new java.io.File(w[1])));
            } catch (java.io.IOException e) {
                throw new IllegalArgumentException("can't read " + w[1], e);
            }
        } else if (w[0].equals("jobs")) {
            System.out.println("  jobs run: " + runJobs());
        } else if (!w[0].equals("screen")) {
            System.out.println("? commands: tap <text|@id> | tap @id x y | type @id <text> | submit @id | menu [title] | pick @id <item> | alarms | alarm [bg] | calendar | deny | jobs | frame <png> | location <floor> <x> <y> | file @id | result <uri> | push <json> | beacon <id> enter|exit | open-notification <text> | js @id <handler|submit> <json> | back | screen | quit");
        }
    }

    /** Runs the pending scheduled jobs as the phone's job scheduler would when they are due (JobService ones). */
    private int runJobs() {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        int count = 0;
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            // Each job is cancelled first, so it is not run again in a later round.
            scheduler.cancel(job.getId());
            Class<? extends Service> cls = serviceClass(job);
            JobService service = (JobService) Robolectric.buildService(cls).create().get();
            service.onStartJob(null);
            // This waits up to 3000 rounds of 10 ms, about 30 s, for the job to finish. Only
            // JobService classes can run here; any other service class fails the cast.
            for (int i = 0; i < 3000 && !shadowOf(service).getIsJobFinished(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                SystemClock.sleep(10);
            }
            service.onDestroy();
            count++;
        }
        return count;
    }

    private static Class<? extends Service> serviceClass(JobInfo job) {
        try {
            return Class.forName(job.getService().getClassName()).asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * What the page's JavaScript does (Robolectric runs none): `submit {json}` calls the page's `bridge.makeCall` with
     * {"function":"submit_form",...json}; `<handler> {json}` sends the handler's message to the template bridge and
     * prints its reply (the last script the bridge sent the page).
     */
    private void js(WebView web, String call) {
        String[] hc = call.split("\\s+", 2);
        // A handler without JSON sends {}.
        String json = hc.length > 1 ? hc[1] : "{}";
        try {
            if (hc[0].equals("submit")) {
                org.json.JSONObject form = new org.json.JSONObject(json).put("function", "submit_form");
                ReflectionHelpers.callInstanceMethod(shadowOf(web).getJavascriptInterface("bridge"), "makeCall",
                        ReflectionHelpers.ClassParameter.from(String.class, form.toString()));
                return;
            }
            Object bridge = shadowOf(web).getJavascriptInterface("_WebViewJavascriptBridge");
            if (bridge == null) throw new IllegalArgumentException("no template bridge on " + idName(web));
            // The message is handlerName, data (any JSON value) and callbackId "host".
            String message = new org.json.JSONObject().put("handlerName", hc[0]).put("data", new org.json.JSONTokener(json).nextValue())
                    .put("callbackId", "host").toString();
            ReflectionHelpers.callInstanceMethod(bridge, "handleMessageFromJs", ReflectionHelpers.ClassParameter.from(String.class, message));
            settle();
            String script = shadowOf(web).getLastEvaluatedJavascript();
            // The reply is the last script evaluated: a call whose argument is a JSON string
            // literal holding the message.
            Matcher m = Pattern.compile("_handleMessageFromNative\\((\".*\")\\);?$", Pattern.DOTALL).matcher(script == null ? "" : script);
            if (!m.find()) throw new IllegalStateException("no reply from " + hc[0]);
            // The literal is unescaped into a string first, then parsed as an object.
            org.json.JSONObject reply = new org.json.JSONObject((String) new org.json.JSONTokener(m.group(1)).nextValue());
            outside.add("js reply: " + reply.opt("responseData"));
        } catch (org.json.JSONException | InterruptedException e) {
            throw new IllegalArgumentException("bad js call: " + call, e);
        }
    }

    /** The page's file input tapped: the web view asks its chrome client for a file (image/*); the page gets the pick. */
    private void chooseFile(WebView web) {
        // The picked URIs go to outside and print with the next screen.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> outside.add("file input: " + java.util.Arrays.toString(uris)),
                new android.webkit.WebChromeClient.FileChooserParams() {
                    @Override public int getMode() { return MODE_OPEN; }
                    @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
                    @Override public boolean isCaptureEnabled() { return false; }
                    @Override public CharSequence getTitle() { return null; }
                    @Override public String getFilenameHint() { return null; }
                    @Override public Intent createIntent() { return null; }
                });
    }

    /** The top activity's options menu as its overflow shows it: lists the visible items, or selects the one titled so. */
    private void menu(Activity top, String title) {
        // A fresh menu each call, so items are created and prepared anew, as on opening the
        // overflow.
        android.view.Menu menu = new org.robolectric.fakes.RoboMenu(top);
        top.onCreateOptionsMenu(menu);
        top.onPrepareOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            android.view.MenuItem item = menu.getItem(i);
            if (!item.isVisible()) continue;
            if (title.isEmpty()) System.out.println("  menu: \"" + item.getTitle() + "\"");
            if (title.equals(String.valueOf(item.getTitle()))) {
                top.onOptionsItemSelected(item);
                return;
            }
        }
        if (!title.isEmpty()) throw new IllegalArgumentException("no menu item " + title);
    }

    /**
     * Lists the alarms set in AlarmManager (time, subject extra), or fires the next one now (the clock is not moved;
     * bg: with the app's process no longer in the foreground).
     */
    private void alarm(boolean fire, boolean background) {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        if (!fire) {
            for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
                // triggerAtTime is wall-clock milliseconds; the subject comes from the
                // APPOINTMENT_SUBJECT extra.
                System.out.println("  alarm: " + new java.util.Date(a.triggerAtTime) + " " + shadowOf(a.operation).getSavedIntent().getStringExtra("APPOINTMENT_SUBJECT"));
            }
            return;
        }
        if (background) {
            // The process list becomes a single cached process of this app, and it stays so for
            // later commands.
            android.app.ActivityManager.RunningAppProcessInfo process = new android.app.ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
            process.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
            shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(java.util.Collections.singletonList(process));
        }
        // The earliest alarm fires; the clock is not moved to its time.
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        if (next == null) throw new IllegalStateException("no alarm set");
        alarms.fireAlarm(next);
    }

    private static void send(android.app.PendingIntent intent) {
        try {
            intent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A push message arriving as the push service delivers it: its JSON fields as the extras of the push receiver's intent. */
    public void push(String json) {
        try {
            org.json.JSONObject message = new org.json.JSONObject(json);
            // setPackage keeps the broadcast within this app. Every value goes through getString,
            // so numbers and nested objects arrive as text.
            Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(top().getPackageName());
            for (java.util.Iterator<String> keys = message.keys(); keys.hasNext(); ) {
                String key = keys.next();
                intent.putExtra(key, message.getString(key));
            }
            top().sendBroadcast(intent);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException("not a JSON object: " + json, e);
        }
    }

    /** Opens the posted notification whose text is that, as a tap on it in the notification shade does. */
    private void openNotification(String text) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // The text must match the notification's EXTRA_TEXT exactly; the first match opens.
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                send(n.contentIntent);
                return;
            }
        }
        throw new IllegalArgumentException("no notification says " + text);
    }

    /**
     * Hands the picture, centred on white at 60% of the short side, to the open camera's preview callback as NV21,
     * then waits until the scanner has read it (it asks the next frame, or closes).
     */
    public void previewFrame(java.awt.image.BufferedImage picture) {
        Object cameraManager = ReflectionHelpers.callInstanceMethod(top(), "getCameraManager");
        android.hardware.Camera camera = ReflectionHelpers.getField(cameraManager, "camera");
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        java.awt.image.BufferedImage frame = new java.awt.image.BufferedImage(size.width, size.height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = frame.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, size.width, size.height);
        // For example, a 640×480 preview gives side 288, placed at x 176, y 96.
        int side = Math.min(size.width, size.height) * 6 / 10;
        g.drawImage(picture, (size.width - side) / 2, (size.height - side) / 2, side, side, null);
        g.dispose();
        // NV21 is a full-size Y plane, then interleaved V/U at quarter size: 640×480 gives 307200
        // + 153600 = 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // Chroma 128 means no colour, so the frame is grey.
        java.util.Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int rgb = frame.getRGB(x, y);
                // Luma weights sum to 256 (77+150+29), so >>8 keeps 0..255; white gives 255.
                nv21[y * size.width + x] = (byte) ((77 * ((rgb >> 16) & 255) + 150 * ((rgb >> 8) & 255) + 29 * (rgb & 255)) >> 8);
            }
        }
        Object callback = ReflectionHelpers.getField(cameraManager, "previewCallback");
        ((org.robolectric.shadows.ShadowCamera) Shadow.extract(camera)).invokePreviewCallback(nv21);
        Activity scanner = top(); // the frame is decoded on the scanner's own thread: wait for its answer
        // This waits while the callback's previewHandler is null and the scanner is not finishing,
        // for at most 500 rounds of 10 ms, about 5 s.
        for (int i = 0; i < 500 && ReflectionHelpers.getField(callback, "previewHandler") == null && !scanner.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
    }

    /** Creates the surfaces of the top screen's surface views (not GL ones) once, as the phone does when they show. */
    private void createSurfaces() {
        List<View> views = new ArrayList<>();
        for (View root : roots()) collect(root, views);
        for (View v : views) {
            // GL surface views are left out; add is true only the first time, so each view is
            // created once.
            if (v instanceof android.view.SurfaceView && !(v instanceof android.opengl.GLSurfaceView) && surfaces.add(v)) {
                org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = ((org.robolectric.shadows.ShadowSurfaceView) Shadow.extract(v)).getFakeSurfaceHolder();
                // The callbacks are copied, so a callback that changes the list while being called
                // does not break the loop.
                for (android.view.SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
            }
        }
    }

    private void touch(View v, int action, String[] xy) {
        long now = SystemClock.uptimeMillis();
        // Down and event time are both now; metaState 0.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0));
    }

    /** Lets the app's queued work run, starts the activities it asks for and closes those that finish. */
    private void settle() throws InterruptedException {
        // Settling ends after 8 quiet rounds in a row or 400 rounds, each 16 ms of looper time
        // plus 20 ms of real time.
        for (int quiet = 0, round = 0; quiet < 8 && round < 400; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            drawFrame();
            if (!stack.isEmpty()) createSurfaces();
            // The non-short-circuit | runs every step each round; with || one change would skip
            // the rest until the next round.
            boolean changed = startRequested() | closeFinished() | answerPermissions() | networkBusy();
            quiet = changed ? 0 : quiet + 1;
            Thread.sleep(20);
        }
    }

    /**
     * True while an OkHttp call (its thread is named after the URL then), an AsyncTask, a JobIntentService's work or
     * another of the app's own threads (a frame of com.syrivel code, not the host's) runs.
     */
    private static boolean networkBusy() {
        boolean busy = ShadowJobIntentService.isBusy();
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            Thread thread = t.getKey();
            // An OkHttp call counts even when it is this thread's.
            busy |= thread.getName().startsWith("OkHttp http");
            if (thread == Thread.currentThread()) continue;
            busy |= thread.getName().startsWith("AsyncTask #") && thread.getState() == Thread.State.RUNNABLE; // an AsyncTask's work
            for (StackTraceElement frame : t.getValue()) {
                // An app thread is recorded for the next start to interrupt, but it only counts as
                // busy while runnable, so a sleeping loop does not hold settling.
                if (frame.getClassName().startsWith("com.syrivel.") && !frame.getClassName().startsWith("com.syrivel.host.")) {
                    APP_THREADS.add(thread);
                    busy |= thread.getState() == Thread.State.RUNNABLE;
                    break;
                }
            }
        }
        return busy;
    }

    /** Draws the top screen as the phone's next frame does (view animations such as the drawer's slide run in it). */
    private void drawFrame() {
        if (stack.isEmpty()) return;
        View decor = top().getWindow().getDecorView();
        // A zero-size window is skipped, since a bitmap needs a positive width and height.
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        }
    }

    private boolean startRequested() {
        Application app = RuntimeEnvironment.getApplication();
        // A start for a result is also queued on the activity; matching its intent by filterEquals
        // yields the request code.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) return false;
        int requestCode = -1;
        if (!stack.isEmpty()) {
            ShadowActivity.IntentForResult forResult = shadowOf(top()).getNextStartedActivityForResult();
            if (forResult != null && forResult.intent.filterEquals(intent)) requestCode = forResult.requestCode;
        }
        ComponentName component = intent.resolveActivity(app.getPackageManager());
        // A start that resolves to nothing or to another package is only recorded. When made for a
        // result, it waits as otherApp for result or back.
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            outside.add("intent for another app: " + intent + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
            if (requestCode >= 0) otherApp = new java.util.AbstractMap.SimpleEntry<Activity, Intent>(top(), intent);
            return true;
        }
        try {
            Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> below = null;
            // CLEAR_TASK closes every screen first; otherwise the one below pauses before the new
            // one is set up.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) pop();
            } else if (!stack.isEmpty()) {
                below = stack.peek().pause();
            }
            push(Robolectric.buildActivity(cls, intent).setup(), requestCode);
            if (below != null) below.stop(); // as on a phone: the one below stops after the new one shows
        } catch (ClassNotFoundException e) {
            outside.add("no activity for " + intent);
        }
        return true;
    }

    /** Answers the top activity's last permission request as the user would: granted, or refused after `deny`. */
    private boolean answerPermissions() {
        if (stack.isEmpty()) return false;
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        // Each request object is answered once, compared by identity.
        if (request == null || request == answered) return false;
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        // A deny applies to one request and then resets.
        java.util.Arrays.fill(results, deny ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED);
        // The grant is recorded in the app too, so later permission checks agree with the answer.
        if (!deny) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        deny = false;
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    private boolean closeFinished() {
        boolean changed = false;
        while (!stack.isEmpty() && top().isFinishing()) {
            Activity finished = top();
            // The request code is read in step with the stack it belongs to.
            int requestCode = requestCodes.peek();
            ActivityController<? extends Activity> closing = stack.peek();
            boolean below = stack.size() > 1;
            if (below) closing.pause(); // as on a phone: it pauses, the one below shows, then it stops
            stack.pop();
            requestCodes.pop();
            changed = true;
            if (!stack.isEmpty()) {
                if (requestCode >= 0) {
                    ShadowActivity shadow = shadowOf(finished);
                    // The result goes to the new top, matched by the intent the finished activity
                    // was started with.
                    shadowOf(top()).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
                }
                stack.peek().start().resume();
            }
            try {
                (below ? closing : closing.pause()).stop().destroy();
            } catch (RuntimeException ignored) {
                // already past that state
            }
        }
        return changed;
    }

    private void push(ActivityController<? extends Activity> controller, int requestCode) {
        stack.push(controller);
        requestCodes.push(requestCode);
    }

    private void pop() {
        ActivityController<? extends Activity> controller = stack.pop();
        requestCodes.pop();
        try {
            controller.pause().stop().destroy();
        } catch (RuntimeException ignored) {
            // already past that state
        }
    }

    /** The events in the phone's calendar (the stand-in provider the start installs). */
    public List<android.content.ContentValues> calendarEvents() {
        return calendar.events();
    }

    public Activity top() {
        // This throws when no activity is left; callers check the stack first.
        return stack.peek().get();
    }

    private View find(String what) {
        List<View> views = new ArrayList<>();
        for (View root : roots()) collect(root, views);
        for (View v : views) {
            // @id matches the resource entry name, anything else the exact text; the first match
            // wins, dialog views before the activity's.
            if (what.startsWith("@") ? what.substring(1).equals(idName(v)) : what.equals(text(v))) return v;
        }
        throw new IllegalArgumentException("nothing on screen matches " + what + "\n" + screen());
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        if (!stack.isEmpty()) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    private void collect(View v, List<View> out) {
        // Views that are not visible are skipped with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The current screen as text: each visible view, then toasts, dialogs, notifications and outgoing intents. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        if (stack.isEmpty()) {
            out.append("== no activity (the app closed)").append('\n');
        } else {
            out.append("== " + top().getClass().getName() + (top().getTitle() != null ? " \"" + top().getTitle() + "\"" : "")).append('\n');
        }
        List<View> views = new ArrayList<>();
        for (View root : roots()) collect(root, views);
        for (View v : views) {
            String id = idName(v);
            String text = text(v);
            if (id != null || text != null) {
                out.append("  " + (id != null ? "@" + id + " " : "") + v.getClass().getSimpleName() + (text != null ? " \"" + text + "\"" : "")).append('\n');
            }
        }
        WebView web = webView();
        if (web != null) out.append("  web \"" + webShown(web) + "\"").append('\n');
        for (String link : webLinks().keySet()) out.append("  link \"" + link + "\"").append('\n');
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // The counters make each toast and dialog print once, on the first screen after it shows.
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            out.append("  toast: \"" + toastText(toasts.get(toastsSeen)) + "\"").append('\n');
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            out.append("  dialog shown: " + dialogs.get(dialogsSeen).getClass().getSimpleName()).append('\n');
        }
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications print on every screen while they are posted.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            out.append("  notification: \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" " + n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        for (String o : outside) out.append("  " + o).append('\n');
        // Outside lines print once, then are cleared.
        outside.clear();
        return out.toString();
    }

    /** The visible web view on screen, if any (Robolectric's renders nothing). */
    private WebView webView() {
        List<View> views = new ArrayList<>();
        for (View root : roots()) collect(root, views);
        for (View v : views) if (v instanceof WebView) return (WebView) v;
        return null;
    }

    /** What the web view shows: the URL it loaded last, or the title of the page it was given as data. */
    private static String webShown(WebView web) {
        org.robolectric.shadows.ShadowWebView shadow = shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL data = shadow.getLastLoadDataWithBaseURL();
        // This reads as (url set and not javascript:) or no data. A javascript: URL falls through
        // to the data page's title; with neither, it prints "null".
        if (url != null && !url.startsWith("javascript:") || data == null) return String.valueOf(url);
        Matcher title = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE).matcher(String.valueOf(data.data));
        return title.find() ? "page " + title.group(1).trim() : "page without title";
    }

    /** The links (text to href) of the page the visible web view loaded, fetched once per URL. */
    private Map<String, String> webLinks() {
        WebView web = webView();
        String url = web != null ? shadowOf(web).getLastLoadedUrl() : null;
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL data = web != null ? shadowOf(web).getLastLoadDataWithBaseURL() : null;
        if ((url == null || !url.startsWith("http")) && data != null) { // a page given as data (a template): its own links
            webLinks.clear();
            Matcher a = Pattern.compile("<a\\s[^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE).matcher(String.valueOf(data.data));
            while (a.find()) webLinks.put(unescape(a.group(2).replaceAll("<[^>]*>", "")).trim(), unescape(a.group(1)));
            url = null;
        } else if (url == null || !url.startsWith("http")) {
            webLinks.clear();
        } else if (!url.equals(webUrl)) {
            webLinks.clear();
            // A URL is fetched only when it differs from the last; the \A delimiter reads the
            // whole page as one token.
            try (java.util.Scanner page = new java.util.Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
                Matcher a = Pattern.compile("<a\\s[^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE)
                        .matcher(page.hasNext() ? page.next() : "");
                while (a.find()) webLinks.put(unescape(a.group(2).replaceAll("<[^>]*>", "")).trim(), unescape(a.group(1)));
            } catch (java.io.IOException e) {
                // A failed fetch shows as a link entry with an empty href.
                webLinks.put("(page not loaded: " + e + ")", "");
            }
        }
        // Data pages leave webUrl null, so a later http page is fetched anew.
        webUrl = url;
        return webLinks;
    }

    private static String unescape(String html) {
        // &amp; goes last, so "&amp;lt;" becomes "&lt;" and not "<".
        return html.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }

    private String toastText(Toast toast) {
        // A toast without its own view keeps its text in the shadow's field.
        if (toast.getView() == null) return String.valueOf((Object) ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        List<View> views = new ArrayList<>();
        collect(toast.getView(), views);
        StringBuilder text = new StringBuilder();
        for (View v : views) if (text(v) != null) text.append(text.length() > 0 ? " " : "").append(text(v));
        return text.toString();
    }

    private static String idName(View v) {
        // Ids of 0 or below are skipped; an id without an entry name throws and reads as none.
        if (v.getId() == View.NO_ID || v.getId() <= 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(View v) {
        if (!(v instanceof TextView)) return null;
        CharSequence text = ((TextView) v).getText();
        // Empty text counts as no text, so such views print only by id.
        return text == null || text.length() == 0 ? null : text.toString();
    }
}
