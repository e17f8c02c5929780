package com.syrivel.host;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sample show's entity lists other than exhibitors ([B6] sessions, speakers), from the home icons to a row's detail. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    private final AppHost phone = new AppHost();

    @Test
    public void sessionsAndSpeakersListTheSampleRowsAndARowOpensItsDetail() throws Exception {
        phone.startToHome();
        phone.command("tap Sessions");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("\"Opening keynote\"") && screen.contains("\"Robots on the line\""));
        phone.command("tap Robots on the line");
        screen = phone.screen();
        assertTrue(screen, screen.contains("\"Session details\"") && screen.contains("@db_starttime TextView \"11:00 AM\""));

        phone.command("back");
        phone.command("back");
        phone.command("tap Speakers");
        screen = phone.screen();
        assertTrue(screen, screen.contains("\"Hopper, Grace\"") && screen.contains("\"Lovelace, Ada\""));
        phone.command("tap Lovelace, Ada");
        screen = phone.screen();
        assertTrue(screen, screen.contains("\"Speaker details\"") && screen.contains("\"CTO\"") && !screen.contains("Hopper"));
    }
}
