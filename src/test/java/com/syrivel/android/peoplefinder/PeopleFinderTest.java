package com.syrivel.android.peoplefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.syrivel.android.map.SmartMapActivity;
import com.syrivel.host.AppHost;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The people finder from the start: sharing my location with an attendee, receiving a shared location. */
@RunWith(RobolectricTestRunner.class)
public class PeopleFinderTest {

    private final AppHost phone = new AppHost();

    @Test
    public void shareMyLocationWithAnAttendee() throws Exception {
        // The stored record pairs user 1 with target 3. The floorplan key has escaped quotes
        // because the geoloc is itself a JSON string nested inside the share's JSON.
        shareMyLocationAtA101();

        String screen = phone.screen();
        assertTrue(screen, screen.contains("toast: \"Your location has been shared\""));
        String shares = shares();
        assertTrue(shares, shares.contains("\"user_id\":\"1\",\"target_user_id\":\"3\"") && shares.contains("\\\"floorplan\\\":\\\"HALLA\\\""));
    }

    @Test
    public void notSignedInAndSignInCancelledSharesNothing() throws Exception {
        phone.startToHome();
        // The file contents are taken before the attempt, so any write during the guest path would
        // make the two strings differ.
        String sharesBefore = shares();
        phone.command("tap Ann Lee");
        phone.command("tap Share my location");
        phone.command("tap Continue as guest");

        String screen = phone.screen();
        assertTrue(screen, screen.contains("\"Ann Lee\"") && screen.contains("toast: \"Please sign in to share your location\""));
        assertEquals(sharesBefore, shares());
    }

    @Test
    public void aSharedLocationReceivedByPushOpensTheMapWithTheSharer() throws Exception {
        shareMyLocationAtA101();
        // The pattern matches one flat object starting with "alert" and no nested braces, and
        // group 1 is the alert text. The loop keeps overwriting, so message and alert end up from
        // the last push in the file.
        Matcher push = Pattern.compile("\\{\"alert\":\"([^\"]*)\"[^}]*\\}").matcher(shares());
        String message = null;
        String alert = null;
        while (push.find()) {
            message = push.group();
            alert = push.group(1);
        }

        // The whole push object is replayed as received, then the notification is opened by its
        // alert text. "Continue" confirms before the map opens.
        phone.command("push " + message);
        phone.command("open-notification " + alert);
        phone.command("tap Continue");
        assertEquals(SmartMapActivity.class, phone.top().getClass());
        String screen = phone.screen();
        assertTrue(screen, screen.contains("@floor_plan_info_panel_title AppCompatTextView \"Shared location\"")
                && screen.contains("@floor_plan_info_panel_full_name AppCompatTextView \"Jane Doe\"")
                && screen.contains("@floor_plan_info_panel_booth AppCompatButton \"A101\""));
    }

    @Test
    public void aLocationSharedBetweenBoothsOpensTheMapToo() throws Exception {
        shareMyLocationAtA101();
        Path file = AppHost.serverData().resolve("shares.json");
        // The stored share is edited in place, moving x from 200.0 to 350.0, so the link below
        // loads a position off booth A101. The sharer's name must still appear.
        Files.write(file, shares().replace("\\\"x\\\":200.0", "\\\"x\\\":350.0").getBytes(StandardCharsets.UTF_8)); // the aisle
        openTheLastShareLink();
        assertEquals(SmartMapActivity.class, phone.top().getClass());
        assertTrue(phone.screen().contains("@floor_plan_info_panel_full_name AppCompatTextView \"Jane Doe\""));
    }

    @Test
    public void aSharedLocationLinkFetchesTheShareThenOpensTheMap() throws Exception {
        shareMyLocationAtA101();
        openTheLastShareLink();
        assertEquals(SmartMapActivity.class, phone.top().getClass());
        String screen = phone.screen();
        assertTrue(screen, screen.contains("@floor_plan_info_panel_full_name AppCompatTextView \"Jane Doe\""));
    }

    @Test
    public void anUnknownSharedLocationIsNotDisplayed() throws Exception {
        phone.startToHome();
        // The smart action names share id 99, for which the server holds no share. The app must
        // answer with a toast and not open the map.
        phone.command("push {\"alert\":\"Someone shared a location\",\"smartAction\":\"atouch://routeToSharedLocation/99\",\"isModal\":\"false\"}");
        phone.command("open-notification Someone shared a location");

        String screen = phone.screen();
        assertTrue(screen, screen.contains("toast: \"The shared location cannot be displayed\"") && !screen.contains("SmartMapActivity"));
    }

    /** Signed in, shares my location at booth A101 with Ann Lee. */
    private void shareMyLocationAtA101() throws Exception {
        phone.startToHome();
        phone.command("tap Sign in");
        phone.command("tap Sample redirect");
        phone.command("tap Ann Lee");
        phone.command("tap Share my location");
        phone.command("tap A101");
    }

    /** Opens the link of the last share the server holds, as the app's smart action receiver gets it. */
    private void openTheLastShareLink() throws Exception {
        // Only the last link in the file is used, which after shareMyLocationAtA101 is the share
        // just made.
        Matcher link = Pattern.compile("atouch://routeToSharedLocation/\\d+").matcher(shares());
        String url = null;
        while (link.find()) {
            url = link.group();
        }
        // The broadcast carries the smart action as its action and the link as its data URI. The
        // "screen" command follows before the test reads phone.top().
        phone.top().sendBroadcast(new Intent("com.syrivel.intent.action.SMART_ACTION", Uri.parse(url)));
        phone.command("screen");
    }

    private static String shares() throws Exception {
        Path file = AppHost.serverData().resolve("shares.json");
        // A missing file reads as an empty string, so a comparison made before any share still
        // works.
        return Files.exists(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : "";
    }
}
