package com.syrivel.android.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ImageView;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.android.gdpr.PolicyManager;
import com.syrivel.host.AppHost;
import com.syrivel.infrastructure.android.activity.HomeActivity;
import com.syrivel.infrastructure.android.activity.onboarding.OnboardingActivity;
import com.syrivel.infrastructure.android.activity.policy.PolicyMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Statistics and the GDPR policy (B16), from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    private final AppHost phone = new AppHost();

    private void startOptedIn(boolean optIn) throws Exception {
        phone.start();
        if (optIn) phone.command("tap @policy_checkbox_app_container");
        for (String button : new String[] {"Continue", "Next", "Get started", "No"}) phone.command("tap " + button);
        assertEquals(HomeActivity.class, phone.top().getClass());
    }

    private static List<String> storedEvents() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        if (!context.getDatabasePath("statistics.sqlite").exists()) return events;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("statistics.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT action, origin, parameter_1 FROM stat_event ORDER BY rowid", null)) {
            while (c.moveToNext()) events.add(c.getString(0) + " " + c.getString(1) + " -> " + c.getString(2));
        } finally {
            db.close();
        }
        return events;
    }

    @Test
    public void thePolicyScreenSwitchesTheBoxIgnoresBackAndIsShownOnce() throws Exception {
        phone.start();
        assertEquals(PolicyMainActivity.class, phone.top().getClass());
        ImageView box = (ImageView) phone.top().findViewById(R.id.policy_checkbox_app_user_info);
        assertEquals(R.drawable.checkbox_optout, shadowOf(box.getDrawable()).getCreatedFromResId());

        phone.command("tap @policy_checkbox_app_container");
        assertEquals(R.drawable.checkbox_optin, shadowOf(box.getDrawable()).getCreatedFromResId());
        assertTrue(PolicyManager.hasPermissionStats(phone.top()));

        phone.command("back");
        assertEquals(PolicyMainActivity.class, phone.top().getClass());

        phone.command("tap Continue");
        assertEquals(OnboardingActivity.class, phone.top().getClass());
        assertFalse(PolicyManager.shouldDisplayPolicy(phone.top()));
    }

    @Test
    public void openedPagesAreRecordedWhenOptedInAndKeptWhenTheUploadFails() throws Exception {
        startOptedIn(true);
        phone.command("tap Venue");
        phone.command("back");
        phone.command("tap About");
        phone.command("jobs"); // no show server here: the upload fails

        List<String> events = storedEvents();
        assertTrue(events.toString(), events.contains("openPage home -> venue") && events.contains("openPage home -> about"));
    }

    @Test
    public void nothingIsRecordedWhenOptedOut() throws Exception {
        startOptedIn(false);
        phone.command("tap Venue");
        phone.command("jobs");

        assertEquals(new ArrayList<String>(), storedEvents());
    }
}
