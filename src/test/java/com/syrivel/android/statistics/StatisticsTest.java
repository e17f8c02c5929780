/*
 * Checks statistics collection and the GDPR policy screen from a fresh start. startOptedIn walks
 * from the policy screen through onboarding to HomeActivity, ticking the statistics box only when
 * asked. storedEvents reads the event table in statistics.sqlite directly, and sent reads the
 * events the server saved to stats.jsonl for one session. Between them the tests check that page
 * opens are recorded, uploaded with the device and session ids and then removed. They also check
 * that a failed upload keeps the events, that opting out records nothing, and how the privacy
 * settings switches behave.
 */
package com.syrivel.android.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.TwoStatePreference;
import android.widget.ImageView;

import com.syrivel.android.R;
import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.android.statistics.provider.StatisticsPreferences;
import com.syrivel.atouch.infrastructure.android.gdpr.PolicyManager;
import com.syrivel.host.AppHost;
import com.syrivel.infrastructure.android.activity.HomeActivity;
import com.syrivel.infrastructure.android.activity.onboarding.OnboardingActivity;
import com.syrivel.infrastructure.android.activity.policy.PolicyMainActivity;
import com.syrivel.infrastructure.android.activity.policy.PolicySettingsActivity;
import com.syrivel.infrastructure.android.activity.policy.PolicySettingsFragment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Statistics and the GDPR policy, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    private final AppHost phone = new AppHost();

    /**
     * phone.start() begins at the policy screen and not at home, so the box has to be ticked
     * before "Continue". The four buttons then step through onboarding to HomeActivity.
     */
    private void startOptedIn(boolean optIn) throws Exception {
        phone.start();
        if (optIn) phone.command("tap @policy_checkbox_app_container");
        for (String button : new String[] {"Continue", "Next", "Get started", "No"}) phone.command("tap " + button);
        assertEquals(HomeActivity.class, phone.top().getClass());
    }

    /**
     * Returns each row as "action parameter_1" in insertion order, for example "openPage venue".
     * The list is empty when the database file does not exist yet.
     */
    private static List<String> storedEvents() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        if (!context.getDatabasePath("statistics.sqlite").exists()) return events;
        // The database is opened read-only by path and closed in the finally, so the app's own
        // writes are not changed.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("statistics.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT action, parameter_1 FROM stat_event ORDER BY rowid", null)) {
            while (c.moveToNext()) events.add(c.getString(0) + " " + c.getString(1));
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
        // The box starts opted out, which the test checks through the resource id the drawable was
        // created from.
        assertEquals(R.drawable.checkbox_optout, shadowOf(box.getDrawable()).getCreatedFromResId());

        phone.command("tap @policy_checkbox_app_container");
        assertEquals(R.drawable.checkbox_optin, shadowOf(box.getDrawable()).getCreatedFromResId());
        assertTrue(PolicyManager.hasPermissionStats(phone.top()));

        // Back is ignored on this screen: PolicyMainActivity stays on top until "Continue".
        phone.command("back");
        assertEquals(PolicyMainActivity.class, phone.top().getClass());

        phone.command("tap Continue");
        assertEquals(OnboardingActivity.class, phone.top().getClass());
        // After "Continue" the policy is marked as shown, so it is not displayed again.
        assertFalse(PolicyManager.shouldDisplayPolicy(phone.top()));
    }

    @Test
    public void openedPagesAreRecordedThenSentToTheServerAsJsonAndRemoved() throws Exception {
        startOptedIn(true);
        // The back between pages returns to home so "About" can be tapped. Both page opens must
        // then sit in the local table.
        phone.command("tap Venue");
        phone.command("back");
        phone.command("tap About");
        List<String> events = storedEvents();
        assertTrue(events.toString(), events.contains("openPage venue") && events.contains("openPage about"));

        // After the host's "jobs" command the events must be on the server and gone from the local
        // table.
        phone.command("jobs");

        StatisticsPreferences preferences = new StatisticsPreferences(RuntimeEnvironment.getApplication());
        JSONObject venue = null;
        // Only events of the current session count, and the last openPage venue event among them
        // is checked.
        for (JSONObject event : sent(preferences.getSessionId())) {
            if (event.getString("action").equals("openPage") && event.getString("action_parameter1").equals("venue")) venue = event;
        }
        assertEquals(preferences.getDeviceUuid(), venue.getString("udid"));
        assertEquals(preferences.getSessionId(), venue.getString("session_id"));
        assertFalse(venue.getString("udid").equals("unknown") || venue.getString("session_id").equals("unknown"));
        // Ten digits is the width of a Unix time in whole seconds.
        assertTrue(venue.getString("event_time").matches("\\d{10}"));
        assertEquals(new ArrayList<String>(), storedEvents());
    }

    @Test
    public void aFailedUploadKeepsTheEvents() throws Exception {
        startOptedIn(true);
        // Any existing stats file is moved aside and a directory is created at its path, so the
        // upload cannot be stored.
        Path file = AppHost.serverData().resolve("stats.jsonl");
        Path aside = AppHost.serverData().resolve("stats.jsonl.aside");
        if (Files.exists(file)) Files.move(file, aside);
        Files.createDirectory(file); // the server can't store them: it answers 500
        try {
            phone.command("tap Venue");
            phone.command("jobs");

            assertTrue(storedEvents().contains("openPage venue"));
        } finally {
            // The directory has to be deleted before the saved file moves back to the same path.
            // The finally block restores it even when the assertion fails.
            Files.delete(file);
            if (Files.exists(aside)) Files.move(aside, file);
        }
    }

    @Test
    public void nothingIsRecordedOrSentWhenOptedOut() throws Exception {
        // Opted out, the page open must leave the local table empty, and no openPage event of this
        // session may reach the server.
        startOptedIn(false);
        phone.command("tap Venue");
        phone.command("jobs");

        assertEquals(new ArrayList<String>(), storedEvents());
        for (JSONObject event : sent(new StatisticsPreferences(RuntimeEnvironment.getApplication()).getSessionId())) {
            assertFalse(event.toString(), event.getString("action").equals("openPage"));
        }
    }

    /** The events of this session that the server stand-in received (its file holds one JSON object a line). */
    private static List<JSONObject> sent(String sessionId) throws Exception {
        // Lines from other sessions are skipped. A missing file, or a path that is a directory,
        // gives an empty list.
        List<JSONObject> events = new ArrayList<>();
        Path file = AppHost.serverData().resolve("stats.jsonl");
        if (!Files.isRegularFile(file)) return events;
        for (String line : Files.readAllLines(file)) {
            if (sessionId.equals(new JSONObject(line).getString("session_id"))) events.add(new JSONObject(line));
        }
        return events;
    }

    @Test
    public void thePrivacyStatsSwitchTurnedOffStaysOff() throws Exception {
        // Opting in on the policy screen leaves the settings switch checked, so the first tap
        // turns it off.
        startOptedIn(true);
        phone.command("tap Settings");
        phone.command("tap Privacy");
        assertTrue(statsSwitch().isChecked());

        phone.command("tap Share usage statistics");
        assertFalse(PolicyManager.hasPermissionStats(phone.top()));

        // Leaving and reopening Privacy rebuilds the screen, so the switch state read the second
        // time comes from the stored setting.
        phone.command("back");
        phone.command("tap Privacy");
        assertEquals(PolicySettingsActivity.class, phone.top().getClass());
        assertFalse(statsSwitch().isChecked());
    }

    @Test
    public void theProfileSwitchSignsInThenOut() throws Exception {
        startOptedIn(true);
        phone.command("tap Settings");
        phone.command("tap Privacy");
        phone.command("tap Profile");
        phone.command("tap Sample redirect");
        assertEquals(PolicySettingsActivity.class, phone.top().getClass());
        assertTrue(LoginService.isUserLogged(phone.top()));

        phone.command("tap Profile");
        assertFalse(LoginService.isUserLogged(phone.top()));
    }

    /**
     * The fragment is found by the tag made from its simple class name and the switch by its key
     * string, so both must match how the settings screen adds them.
     */
    private TwoStatePreference statsSwitch() {
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) ((AppCompatActivity) phone.top()).getSupportFragmentManager()
                .findFragmentByTag(PolicySettingsFragment.class.getSimpleName());
        return (TwoStatePreference) fragment.findPreference(phone.top().getString(R.string.policy_preference_checkbox_app_user_information_key));
    }
}
