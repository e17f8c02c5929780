package com.syrivel.host;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Web pages in the app [B14]: web items, pages opened with the user's token, chat, templates and their forms. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private final AppHost phone = new AppHost();

    @Test
    public void webItemLoadsItsPageWithTheUsersToken() throws Exception {
        phone.startToHome();
        phone.command("tap Sign in");
        phone.command("tap Sample redirect");
        phone.command("tap Info");

        String screen = phone.screen();
        assertTrue(screen, screen.matches("(?s).*web \"http://localhost:8080/web/info.html\\?jwt=\\w+\".*") && screen.contains("link \"About the show\""));
    }
}
