package com.syrivel.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.bluetooth.BluetoothAdapter;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.JobIntentService;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Bus;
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
import com.syrivel.shadows.ShadowJobWorkScheduler;
import com.syrivel.shadows.ShadowSearchManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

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
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The phone for the README's start command (not a test): starts the app as the launcher does under Robolectric,
 * lets its work run, prints the screen, then reads commands from standard input:
 * tap &lt;text|@id&gt; | tap @id x y | type @id text | submit @id | back | jobs | screen | quit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {ShadowExpatReader.class, ShadowMapGLSurfaceView.class, ShadowSearchManager.class, ShadowJobWorkScheduler.class})
public class AppHost {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    private final List<String> outside = new ArrayList<>();
    private int toastsSeen;
    private int dialogsSeen;

    @Test
    public void run() throws Exception {
        start();
        System.out.print(screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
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
        Application app = RuntimeEnvironment.getApplication();
        ShadowJobWorkScheduler.WORK.clear();
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(JobIntentService.class, "sClassWorkEnqueuer").clear();
        // a new process: the app's static state starts anew (Robolectric keeps it from one test to the next), and the
        // event bus holds only the listeners that this application's onCreate registered
        ReflectionHelpers.setStaticField(BaseEventBus.class, "eventBus", new Bus());
        ((ApplicationEventListener) PluginFactory.implementationsOf(ApplicationEventListener.class).each()).registerTo(app);
        ATouchApplication.setStatisticCurrentPageId(ATouchApplication.GENERIC_PAGE_ID);
        ATouchApplication.pageHasSlideView = false;
        ReflectionHelpers.setStaticField(SharedPreferencesWrapper.class, "preferences", null);
        ReflectionHelpers.setStaticField(StatisticsDataProviderFactory.class, "statDatabaseSettings", null);
        ReflectionHelpers.setStaticField(StatisticsDataProviderFactory.class, "statDataProvider", null);
        // the device: location mode and Bluetooth on (the app's own location permission is asked for)
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class), p.authority); // as the process starts
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), ApplicationLoaderActivity.class);
        push(Robolectric.buildActivity(ApplicationLoaderActivity.class, launcher).setup(), -1);
        settle();
    }

    /** Starts the app and answers the first-run screens (policy, onboarding, location permission) as a user would. */
    public void startToHome() throws Exception {
        start();
        for (int i = 0; i < 6 && !(top() instanceof HomeActivity); i++) {
            String screen = screen();
            for (String button : new String[] {"Continue", "Next", "Get started", "No"}) {
                if (screen.contains("\"" + button + "\"")) {
                    command("tap " + button);
                    break;
                }
            }
        }
    }

    /** Runs one command (as typed at the start command) and lets the app settle. */
    public void command(String line) throws InterruptedException {
        run(line);
        settle();
    }

    private void run(String line) {
        String[] w = line.split("\\s+", 3);
        Activity top = top();
        if (w[0].equals("back")) {
            top.onBackPressed();
        } else if (w[0].equals("tap") && w.length == 3 && w[1].startsWith("@") && w[2].matches("-?\\d+\\s+-?\\d+")) {
            View v = find(w[1]);
            String[] xy = w[2].split("\\s+");
            touch(v, MotionEvent.ACTION_DOWN, xy);
            touch(v, MotionEvent.ACTION_UP, xy);
        } else if (w[0].equals("tap") && w.length > 1) {
            View v = find(line.substring(4).trim());
            while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof android.widget.AdapterView)) {
                v = (View) v.getParent();
            }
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
        } else if (w[0].equals("jobs")) {
            System.out.println("  jobs run: " + runJobs());
        } else if (!w[0].equals("screen")) {
            System.out.println("? commands: tap <text|@id> | tap @id x y | type @id <text> | submit @id | back | jobs | screen | quit");
        }
    }

    /** Runs the pending scheduled work as the phone's job scheduler would (queued work first, then the jobs). */
    private int runJobs() {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        int count = 0;
        List<Object[]> work;
        synchronized (ShadowJobWorkScheduler.WORK) {
            work = new ArrayList<>(ShadowJobWorkScheduler.WORK);
            ShadowJobWorkScheduler.WORK.clear();
        }
        for (Object[] item : work) {
            JobIntentService service = (JobIntentService) Robolectric.buildService(serviceClass((JobInfo) item[0])).create().get();
            ReflectionHelpers.callInstanceMethod(JobIntentService.class, service, "onHandleWork", ClassParameter.from(Intent.class, item[1]));
            service.onDestroy();
            count++;
        }
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            scheduler.cancel(job.getId());
            Class<? extends Service> cls = serviceClass(job);
            if (JobIntentService.class.isAssignableFrom(cls)) continue;
            JobService service = (JobService) Robolectric.buildService(cls).create().get();
            service.onStartJob(null);
            for (int i = 0; i < 500 && !shadowOf(service).getIsJobFinished(); i++) {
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

    private void touch(View v, int action, String[] xy) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0));
    }

    /** Lets the app's queued work run, starts the activities it asks for and closes those that finish. */
    private void settle() throws InterruptedException {
        for (int quiet = 0, round = 0; quiet < 5 && round < 400; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            drawFrame();
            boolean changed = startRequested() | closeFinished();
            quiet = changed ? 0 : quiet + 1;
            Thread.sleep(20);
        }
    }

    /** Draws the top screen as the phone's next frame does (view animations such as the drawer's slide run in it). */
    private void drawFrame() {
        if (stack.isEmpty()) return;
        View decor = top().getWindow().getDecorView();
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        }
    }

    private boolean startRequested() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) return false;
        int requestCode = -1;
        if (!stack.isEmpty()) {
            ShadowActivity.IntentForResult forResult = shadowOf(top()).getNextStartedActivityForResult();
            if (forResult != null && forResult.intent.filterEquals(intent)) requestCode = forResult.requestCode;
        }
        ComponentName component = intent.resolveActivity(app.getPackageManager());
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            outside.add("intent for another app: " + intent + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
            return true;
        }
        try {
            Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> below = null;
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

    private boolean closeFinished() {
        boolean changed = false;
        while (!stack.isEmpty() && top().isFinishing()) {
            Activity finished = top();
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

    public Activity top() {
        return stack.peek().get();
    }

    private View find(String what) {
        List<View> views = new ArrayList<>();
        for (View root : roots()) collect(root, views);
        for (View v : views) {
            if (what.startsWith("@") ? what.substring(1).equals(idName(v)) : what.equals(text(v))) return v;
        }
        throw new IllegalArgumentException("nothing on screen matches " + what);
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        if (!stack.isEmpty()) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    private void collect(View v, List<View> out) {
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
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            out.append("  toast: \"" + toastText(toasts.get(toastsSeen)) + "\"").append('\n');
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            out.append("  dialog shown: " + dialogs.get(dialogsSeen).getClass().getSimpleName()).append('\n');
        }
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            out.append("  notification: \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" " + n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        for (String o : outside) out.append("  " + o).append('\n');
        outside.clear();
        return out.toString();
    }

    private String toastText(Toast toast) {
        if (toast.getView() == null) return String.valueOf((Object) ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        List<View> views = new ArrayList<>();
        collect(toast.getView(), views);
        StringBuilder text = new StringBuilder();
        for (View v : views) if (text(v) != null) text.append(text.length() > 0 ? " " : "").append(text(v));
        return text.toString();
    }

    private static String idName(View v) {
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
        return text == null || text.length() == 0 ? null : text.toString();
    }
}
