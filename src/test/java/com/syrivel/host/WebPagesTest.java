package com.syrivel.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrivel.android.gui.ChatWebViewActivity;
import com.syrivel.android.gui.InternalWebViewActivity;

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

    @Test
    public void pageOpenedWithAuthenticationSignsInFirst() throws Exception {
        phone.startToHome();
        phone.command("tap Smart actions");
        phone.command("tap My badge");
        phone.command("tap Sample redirect");

        assertEquals(InternalWebViewActivity.class, phone.top().getClass());
        String screen = phone.screen();
        assertTrue(screen, screen.matches("(?s).*web \"http://localhost:8080/web/badge.html\\?jwt=\\w+\".*"));
    }

    @Test
    public void chatOpensTheChatPage() throws Exception {
        phone.startToHome();
        phone.command("tap Sign in");
        phone.command("tap Sample redirect");
        phone.command("tap Smart actions");
        phone.command("tap Chat");

        assertEquals(ChatWebViewActivity.class, phone.top().getClass());
        assertTrue(phone.screen().contains("web \"http://localhost:8080/web/chat.html"));
    }

    @Test
    public void chatWithoutUrlSaysSo() throws Exception {
        phone.startToHome();
        phone.command("tap Smart actions");
        phone.command("tap Bad chat");

        String screen = phone.screen();
        assertTrue(screen, screen.contains("toast: \"URL is not valid\"") && !(phone.top() instanceof ChatWebViewActivity));
    }

    @Test
    public void templatePageShowsItsHtmlAndAnswersThePagesCalls() throws Exception {
        phone.startToHome();
        phone.command("tap Welcome");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("@templateView TemplateWebView") && screen.contains("link \"Acme\""));

        phone.command("js @templateView getConfiguration {}");
        assertTrue(phone.screen().contains("js reply: {\"templateName\":\"welcome\",\"showCode\":\"sampleshow\"}"));
        phone.command("js @templateView findUserData {}");
        assertTrue(phone.screen().contains("js reply: {\"error\":\"USER_ERROR\",\"message\":\"Please sign in first\"}"));

        phone.command("tap Acme");
        assertTrue(phone.screen().contains("@db_name TextView \"Acme Robotics\""));
    }
}
