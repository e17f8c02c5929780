package com.syrivel.android.peoplefinder;

import static org.junit.Assert.assertTrue;

import com.syrivel.host.AppHost;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The people finder from the start: sharing my location with an attendee, receiving a shared location. */
@RunWith(RobolectricTestRunner.class)
public class PeopleFinderTest {

    private final AppHost phone = new AppHost();

    @Test
    public void shareMyLocationWithAnAttendee() throws Exception {
        phone.startToHome();
        phone.command("tap Sign in");
        phone.command("tap Sample redirect");
        phone.command("tap Ann Lee");
        phone.command("tap Share my location");
        phone.command("tap A101");

        String screen = phone.screen();
        assertTrue(screen, screen.contains("toast: \"Your location has been shared\""));
        String shares = new String(Files.readAllBytes(AppHost.serverData().resolve("shares.json")), StandardCharsets.UTF_8);
        assertTrue(shares, shares.contains("\"user_id\":\"1\",\"target_user_id\":\"3\"") && shares.contains("\\\"floorplan\\\":\\\"HALLA\\\""));
    }
}
