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
import com.syrivel.android.statistics.provider.DatabaseStatisticEventProvider;
import com.syrivel.android.statistics.provider.StatisticsDataProviderFactory;
import com.syrivel.android.statistics.provider.StatisticsPreferences;
import com.syrivel.android.statistics.sender.JSONStatisticEventSerializer;
import com.syrivel.atouch.infrastructure.android.gdpr.PolicyManager;
import com.syrivel.host.AppHost;
import com.syrivel.infrastructure.android.activity.HomeActivity;
import com.syrivel.infrastructure.android.activity.onboarding.OnboardingActivity;
import com.syrivel.infrastructure.android.activity.policy.PolicyMainActivity;
import com.syrivel.infrastructure.android.activity.policy.PolicySettingsActivity;
import com.syrivel.infrastructure.android.activity.policy.PolicySettingsFragment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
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
        assertTrue(events.toString(), events.contains("openPage venue") && events.contains("openPage about"));
    }

    @Test
    public void theUploadBodyHoldsTheStoredEventsAsJson() throws Exception {
        startOptedIn(true);
        phone.command("tap Venue");
        phone.command("jobs");
        Context context = RuntimeEnvironment.getApplication();
        StatisticsPreferences preferences = new StatisticsPreferences(context);
        List<StatisticEvent> stored = new DatabaseStatisticEventProvider(context, StatisticsDataProviderFactory.getStatDatabase(context)).getEvents(-1);

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        new JSONStatisticEventSerializer(preferences).serialize(stored, body);
        JSONArray events = new JSONObject(body.toString("UTF-8")).getJSONArray("stat_events");

        assertEquals(stored.size(), events.length());
        JSONObject venue = null;
        for (int i = 0; i < events.length(); i++) {
            if ("venue".equals(events.getJSONObject(i).getString("action_parameter1"))) venue = events.getJSONObject(i);
        }
        assertEquals("openPage", venue.getString("action"));
        assertEquals(preferences.getDeviceUuid(), venue.getString("udid"));
        assertEquals(preferences.getSessionId(), venue.getString("session_id"));
        assertFalse(venue.getString("udid").equals("unknown") || venue.getString("session_id").equals("unknown"));
        assertTrue(venue.getString("event_time").matches("\\d{10}"));
    }

    @Test
    public void nothingIsRecordedWhenOptedOut() throws Exception {
        startOptedIn(false);
        phone.command("tap Venue");
        phone.command("jobs");

        assertEquals(new ArrayList<String>(), storedEvents());
    }

    @Test
    public void thePrivacyStatsSwitchTurnedOffStaysOff() throws Exception {
        startOptedIn(true);
        phone.command("tap Settings");
        phone.command("tap Privacy");
        assertTrue(statsSwitch().isChecked());

        phone.command("tap Share usage statistics");
        assertFalse(PolicyManager.hasPermissionStats(phone.top()));

        phone.command("back");
        phone.command("tap Privacy");
        assertEquals(PolicySettingsActivity.class, phone.top().getClass());
        assertFalse(statsSwitch().isChecked());
    }

    private TwoStatePreference statsSwitch() {
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) ((AppCompatActivity) phone.top()).getSupportFragmentManager()
                .findFragmentByTag(PolicySettingsFragment.class.getSimpleName());
        return (TwoStatePreference) fragment.findPreference(phone.top().getString(R.string.policy_preference_checkbox_app_user_information_key));
    }
}
