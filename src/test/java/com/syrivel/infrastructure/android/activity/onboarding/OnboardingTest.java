/*
 * Starts the app from scratch through AppHost and walks the first-run path: a first screen left
 * with Continue, the onboarding pager, the location screen and, when notifications are off, the
 * notification screen, ending at HomeActivity. The tests check that the ONBOARDING_DISPLAYED and
 * geolocation_enable_key preferences persist, so a second AppHost start skips the screens already
 * answered. NotificationManager is driven through its Robolectric shadow to decide whether the
 * notification screen appears. The pager tests read the ViewPager to check that the configured
 * splash page comes first and moves on by itself.
 */
package com.syrivel.infrastructure.android.activity.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.view.ViewPager;

import com.syrivel.android.R;

import com.syrivel.atouch.infrastructure.android.SharedPreferencesWrapper;
import com.syrivel.host.AppHost;
import com.syrivel.infrastructure.android.activity.HomeActivity;
import com.syrivel.infrastructure.android.activity.permission.LocationPermissionActivity;
import com.syrivel.infrastructure.android.activity.permission.NotificationPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The first-run screens: onboarding pages once, then the location and notification screens, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Test
    public void theOnboardingPagesShowOnTheFirstStartOnly() throws Exception {
        AppHost phone = new AppHost();
        phone.start();
        // Continue leaves the first screen shown at start, and the onboarding pager follows.
        phone.command("tap Continue");
        assertEquals(OnboardingActivity.class, phone.top().getClass());

        phone.command("tap Next");
        assertTrue(phone.screen().contains("\"Get started\""));
        phone.command("tap Get started");
        assertEquals(LocationPermissionActivity.class, phone.top().getClass());
        // The flag is already stored once the location screen is up, before that screen is
        // answered.
        assertTrue(new SharedPreferencesWrapper(phone.top()).readBoolean("ONBOARDING_DISPLAYED"));
        phone.command("tap No");
        assertEquals(HomeActivity.class, phone.top().getClass());

        // A second AppHost starts again with the stored preferences. The onboarding pages are
        // skipped, but after No the location screen is shown again, unlike after Yes in the next
        // test.
        AppHost again = new AppHost();
        again.start();
        assertEquals(LocationPermissionActivity.class, again.top().getClass());
    }

    @Test
    public void yesOnTheLocationScreenAsksThePermissionThenGoesHomeAndTheNextStartToo() throws Exception {
        AppHost phone = new AppHost();
        phone.start();
        for (String button : new String[] {"Continue", "Next", "Get started"}) phone.command("tap " + button);
        // Yes stores geolocation_enable_key as true. With notifications left enabled, the
        // notification screen is skipped and the app goes home.
        phone.command("tap @onboarding_button_yes");
        assertTrue(new SharedPreferencesWrapper(phone.top()).readBoolean("geolocation_enable_key"));
        assertEquals(HomeActivity.class, phone.top().getClass());

        // A new start after Yes lands on home directly, skipping both the pages and the location
        // screen.
        AppHost again = new AppHost();
        again.start();
        assertEquals(HomeActivity.class, again.top().getClass());
    }

    @Test
    public void withNotificationsOffTheNotificationScreenShowsAndNoGoesHome() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Notifications are turned off before the start; this makes the notification screen follow
        // the location screen's No.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        AppHost phone = new AppHost();
        phone.start();
        for (String button : new String[] {"Continue", "Next", "Get started", "No"}) phone.command("tap " + button);
        assertEquals(NotificationPermissionActivity.class, phone.top().getClass());

        phone.command("tap @onboarding_button_no");
        assertEquals(HomeActivity.class, phone.top().getClass());
    }

    @Test
    public void yesOnTheNotificationScreenOpensTheAppsNotificationSettingsAndComingBackWithThemOnGoesHome() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);
        AppHost phone = new AppHost();
        phone.start();
        for (String button : new String[] {"Continue", "Next", "Get started", "No", "@onboarding_button_yes"}) phone.command("tap " + button);
        String screen = phone.screen();
        // Yes leaves the app through the system intent for this app's notification settings, which
        // the host lists on the screen rather than opening.
        assertTrue(screen, screen.contains("intent for another app: Intent { act=android.settings.APP_NOTIFICATION_SETTINGS"));

        phone.command("back"); // from the settings, notifications still off
        // Coming back with notifications still off keeps the notification screen up.
        assertEquals(NotificationPermissionActivity.class, phone.top().getClass());
        phone.command("tap @onboarding_button_yes");
        // Notifications are enabled through the shadow before back, so the check made on return
        // finds them on and goes home.
        shadowOf(notifications).setNotificationsEnabled(true); // switched on in the settings
        phone.command("back");
        assertEquals(HomeActivity.class, phone.top().getClass());
    }

    @Test
    public void theSplashScreenOfTheConfigShowsFirstAndGoesOnAlone() throws Exception {
        AppHost phone = new AppHost();
        phone.start();
        phone.command("tap Continue");
        ViewPager pages = (ViewPager) phone.top().findViewById(R.id.onboarding_activity_pager);
        assertEquals(3, pages.getAdapter().getCount()); // the splash, then the two onboarding pages
        // The screen is read before the page index is checked. By then the pager has moved by
        // itself off the splash at item 0 to item 1, the first onboarding page.
        String screen = phone.screen();
        assertEquals(1, pages.getCurrentItem());
        assertTrue(screen, screen.contains("\"Next\"") && !screen.contains("Image not found"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void aSplashImageMissingForTheScreenDensityIsToldInAToast() throws Exception {
        AppHost phone = new AppHost();
        phone.start();
        phone.command("tap Continue");
        assertTrue(phone.screen().contains("toast: \"Image not found:"));
    }
}
