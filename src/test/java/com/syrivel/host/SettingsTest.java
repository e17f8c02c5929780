/*
 * Covers three parts of the settings screen: its rows and about line, the manual Synchronize
 * against revision files in the server data, and an agenda notification switch kept in
 * SherpaPreferences. The sync test writes revision 2, then revision 3 with config marked down. A
 * finally block restores config.json and deletes both revision files, so later tests see the
 * original server data.
 */
package com.syrivel.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.syrivel.android.core.settings.SherpaPreferences;
import com.syrivel.infrastructure.android.setting.SettingsActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings screen, the manual show-data sync against the server and the agenda notification settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final AppHost phone = new AppHost();

    @Test
    public void settingsShowSynchronizeAgendaNotificationsAndTheAboutLine() throws Exception {
        phone.startToHome();

        phone.command("tap Settings");
        assertEquals(SettingsActivity.class, phone.top().getClass());
        String screen = phone.screen();
        assertTrue(screen, screen.contains("\"Synchronize\"") && screen.contains("\"Agenda notifications\"")
                && screen.contains("\"Version 1.0, data revision 0, © " + Calendar.getInstance().get(Calendar.YEAR) + "\""));
    }

    @Test
    public void synchronizeAppliesTheServersNewRevisionOnceAndKeepsTheDataWhenTheServerIsDown() throws Exception {
        phone.startToHome();
        // revisions/2.sql holds the SQL that a sync applies to bring the data to revision 2.
        Path revision = AppHost.serverData().resolve("revisions/2.sql");
        Path config = AppHost.serverData().resolve("config.json");
        // The original config bytes are saved here so the finally block can restore them.
        byte[] configText = Files.readAllBytes(config);
        // Creates the revisions folder in case it does not exist yet.
        Files.createDirectories(revision.getParent());
        Files.write(revision, "INSERT INTO exhibitor (id, name) VALUES (9, 'Abacus Drones');\n".getBytes(StandardCharsets.UTF_8));
        try {
            phone.command("tap Settings");
            phone.command("tap Synchronize");
            assertTrue(phone.screen().contains("toast: \"The show data is up to date\""));
            // A second Synchronize finds nothing newer than revision 2.
            phone.command("tap Synchronize");
            assertTrue(phone.screen().contains("toast: \"No updates available\""));
            phone.command("back");
            phone.command("tap Settings");
            // Reopening Settings shows the about line at revision 2.
            assertTrue(phone.screen().contains("data revision 2,"));

            Files.write(revision.resolveSibling("3.sql"), "DELETE FROM exhibitor;\n".getBytes(StandardCharsets.UTF_8));
            // With down set to true the update must fail, so revision 3's DELETE is never applied.
            Files.write(config, "{\"scheme\": \"atouch\", \"down\": true}".getBytes(StandardCharsets.UTF_8));
            phone.command("tap Synchronize");
            String screen = phone.screen();
            assertTrue(screen, screen.contains("toast: \"The update failed"));
            phone.command("back");
            phone.command("tap Exhibitors");
            screen = phone.screen();
            // Both the inserted exhibitor and an existing one remain, which shows the failed
            // update left the data as it was.
            assertTrue(screen, screen.contains("\"Abacus Drones\"") && screen.contains("\"Acme Packaging\""));
        } finally {
            // This runs even when an assertion fails; 3.sql may not exist yet, hence
            // deleteIfExists, while 2.sql is always written before the try.
            Files.write(config, configText);
            Files.deleteIfExists(revision.resolveSibling("3.sql"));
            Files.delete(revision);
        }
    }

    @Test
    public void anAgendaSwitchTurnedOffStaysOffOnReopening() throws Exception {
        phone.startToHome();
        phone.command("tap Settings");
        phone.command("tap Agenda notifications");
        assertTrue(phone.screen().contains("\"Sound\"") && phone.screen().contains("\"Vibration\""));

        // Tapping Sound turns it off and leaves Vibration as it was.
        phone.command("tap Sound");
        phone.command("back");
        phone.command("tap Agenda notifications");
        // Checks both the switch on screen and the stored preferences: sound off, vibration still
        // on.
        assertFalse(((CompoundButton) phone.top().findViewById(android.R.id.checkbox)).isChecked());
        assertFalse(SherpaPreferences.open(phone.top()).isAgendaReminderSoundActivated());
        assertTrue(SherpaPreferences.open(phone.top()).isAgendaReminderVibrationActivated());
    }
}
