/*
 * Covers push and beacon notifications through the host. The host's push command delivers a
 * message: a modal one opens PopupMessageDialogActivity at once, a non-modal one posts a
 * notification the host can open, and one naming another user shows nothing. serverFile polls
 * files that the host's server writes, because the app sends registrations and metrics from its
 * own threads. Beacon commands post a notification on enter, and only once.
 */
package com.syrivel.atouch.plugin.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;

import com.syrivel.atouch.plugin.pushnotification.handler.PopupMessageDialogActivity;
import com.syrivel.host.AppHost;
import com.syrivel.infrastructure.android.activity.HomeActivity;
import com.syrivel.infrastructure.android.activity.PageFragmentActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Push from the start: the device registered with the push server, then messages as the push service hands them,
 * and the notifications of a beacon as the beacon scanner sights it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final AppHost phone = new AppHost();

    /** The server stand-in's file once it holds the text (its requests come from the app's own threads). */
    private static String serverFile(String name, String text) throws Exception {
        // Polls up to 100 times, 50 ms apart (about 5 s), until the file exists and holds the
        // text. It then returns the content, even without the text, so a failing assertion can
        // show it. If the file never appears it returns "".
        Path file = AppHost.serverData().resolve(name);
        for (int i = 0; i < 100 && !(Files.exists(file) && new String(Files.readAllBytes(file), StandardCharsets.UTF_8).contains(text)); i++) {
            SystemClock.sleep(50);
        }
        return Files.exists(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void theLaunchRegistersTheDeviceWithItsCategories() throws Exception {
        phone.startToHome();
        // Before anyone signs in, the device registers under the logged_out category.
        String registrations = serverFile("registrations.json", "logged_out");
        assertTrue(registrations, registrations.contains("\"logged_out\"") && registrations.contains("\"variantID\":\"local-variant\""));
    }

    @Test
    public void signingInKeepsTheDeviceAliasAsTheUsersPushToken() throws Exception {
        phone.startToHome();
        phone.command("tap Sign in");
        phone.command("tap Sample redirect");
        // The device alias is kept in preferences under the urban_token key.
        String alias = new com.syrivel.atouch.infrastructure.android.SharedPreferencesWrapper(phone.top()).readString("urban_token");
        assertFalse(alias.isEmpty());
        // The same alias must be stored in user_data as the signed-in user's push_token row, with
        // :user bound by the query factory.
        assertEquals(alias, com.syrivel.infrastructure.android.db.SQLiteQueryFactory.buildShowDataQuery(phone.top(),
                "SELECT pl_str1 FROM user_data WHERE user_id = :user AND group_name = 'push_token'").execForString());
    }

    @Test
    public void aModalMessageShowsItsDialogAndItsButtonRunsTheSmartAction() throws Exception {
        phone.startToHome();
        phone.command("tap About");
        // The test opens About first, so the smart action's move to home shows as a change of
        // activity.
        phone.command("push {\"alert\":\"Hall B\",\"smartAction\":\"gotohome\",\"smartActionTitle\":\"Go\"}");
        assertEquals(PopupMessageDialogActivity.class, phone.top().getClass());
        assertTrue(phone.screen().contains("\"Hall B\""));
        phone.command("tap Go");
        assertEquals(HomeActivity.class, phone.top().getClass());
    }

    @Test
    public void aQuietMessageIsANotificationThatOpensTheDialogAndIsCounted() throws Exception {
        phone.startToHome();
        // With isModal false the message becomes a notification, and its push id m1 is reported to
        // metrics later.
        phone.command("push {\"alert\":\"Hi\",\"isModal\":\"false\",\"aerogear-push-id\":\"m1\",\"smartAction\":\"openPage/about\",\"smartActionTitle\":\"See\"}");
        assertEquals(HomeActivity.class, phone.top().getClass());
        // Showing the notification leaves the home activity on top.
        assertTrue(phone.screen().contains("notification: \"aTouch\" Hi"));

        phone.command("open-notification Hi");
        assertEquals(PopupMessageDialogActivity.class, phone.top().getClass());
        phone.command("tap See");
        assertEquals(PageFragmentActivity.class, phone.top().getClass());
        // After the message is opened, its id shows up in the metrics file.
        assertTrue(serverFile("metrics.json", "m1").contains("\"pushMessageId\":\"m1\""));
    }

    @Test
    public void soundSwitchedOffInThePushSettingsLeavesTheNextNotificationSilent() throws Exception {
        phone.startToHome();
        phone.command("tap Settings");
        phone.command("tap Push notifications");
        // Tapping Sound switches it off before the settings pages are left.
        phone.command("tap Sound");
        phone.command("back");
        phone.command("back");
        phone.command("push {\"alert\":\"Quiet\",\"isModal\":\"false\"}");

        NotificationManager notifications = (NotificationManager) phone.top().getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        // The defaults hold only DEFAULT_VIBRATE, so the sound flag isn't set.
        assertEquals(android.app.Notification.DEFAULT_VIBRATE, posted.defaults);
    }

    @Test
    public void aMessageForAnotherUserShowsNothing() throws Exception {
        phone.startToHome();
        // A message that names user 99 shows neither a dialog nor a notification.
        phone.command("push {\"alert\":\"Other\",\"userId\":\"99\"}");
        assertEquals(HomeActivity.class, phone.top().getClass());
        assertFalse(phone.screen().contains("Other"));
    }

    @Test
    public void aBeaconsNotificationShowsOnceAndOpensItsSmartAction() throws Exception {
        phone.startToHome();
        phone.command("beacon 7 exit");
        // An exit before any enter posts nothing.
        assertFalse(phone.screen().contains("notification:"));
        phone.command("beacon 7 enter");
        assertTrue(phone.screen().contains("notification: \"aTouch\" Welcome to Hall B!"));
        phone.command("open-notification Welcome to Hall B!");
        assertEquals(PageFragmentActivity.class, phone.top().getClass());

        // A second enter after the notification has been opened posts nothing new, so the count
        // stays 1.
        phone.command("beacon 7 enter");
        NotificationManager notifications = (NotificationManager) phone.top().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
    }
}
