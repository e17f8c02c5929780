/*
 * Checks pages shown in web views: web items, pages loaded with the signed-in user's token, chat,
 * HTML and XSL templates, and the forms that templates submit. Form submissions and JavaScript
 * calls go to the template view through the host's js command. Their effects are read from toasts,
 * the top activity, the js reply text, or the JSON files under the host's server data.
 */
package com.syrivel.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrivel.android.gui.ChatWebViewActivity;
import com.syrivel.android.gui.InternalWebViewActivity;
import com.syrivel.infrastructure.android.activity.HomeActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Web pages in the app: web items, pages opened with the user's token, chat, templates and their forms. */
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
        // (?s) lets .* span the lines of the screen text, and \w+ requires a non-empty token of
        // word characters after jwt=.
        assertTrue(screen, screen.matches("(?s).*web \"http://localhost:8080/web/info.html\\?jwt=\\w+\".*") && screen.contains("link \"About the show\""));
    }

    @Test
    public void webViewItemShowsItsPageAndOpensItsLinksInPlace() throws Exception {
        phone.startToHome();
        phone.command("tap Venue");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("\"Hall A, Exhibition Centre, 1 Fair Street.\"") && screen.contains("web \"http://localhost:8080/web/venue.html\""));

        phone.command("tap About the show");
        screen = phone.screen();
        // The link opens in the same web view under its relative path, and no intent goes to
        // another app.
        assertTrue(screen, screen.contains("web \"/web/about.html\"") && !screen.contains("intent for another app"));
    }

    @Test
    public void pageOpenedWithAuthenticationSignsInFirst() throws Exception {
        phone.startToHome();
        phone.command("tap Smart actions");
        // My badge needs a signed-in user, so it opens the sign-in first; after the sample
        // redirect the badge page loads with a token.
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

        // Chat opens its own web view activity on the chat page.
        assertEquals(ChatWebViewActivity.class, phone.top().getClass());
        assertTrue(phone.screen().contains("web \"http://localhost:8080/web/chat.html"));
    }

    @Test
    public void chatWithoutUrlSaysSo() throws Exception {
        phone.startToHome();
        phone.command("tap Smart actions");
        // A chat action without a URL only toasts and opens no chat activity.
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

        // getConfiguration answers with the template name and the show code. findUserData answers
        // a guest with a USER_ERROR that asks them to sign in.
        phone.command("js @templateView getConfiguration {}");
        assertTrue(phone.screen().contains("js reply: {\"templateName\":\"welcome\",\"showCode\":\"sampleshow\"}"));
        phone.command("js @templateView findUserData {}");
        assertTrue(phone.screen().contains("js reply: {\"error\":\"USER_ERROR\",\"message\":\"Please sign in first\"}"));

        // A link in the template opens the exhibitor's detail page.
        phone.command("tap Acme");
        assertTrue(phone.screen().contains("@db_name TextView \"Acme Robotics\""));
    }

    @Test
    public void xslTemplateShowsItsDataFromContentsXml() throws Exception {
        phone.startToHome();
        // The XSL template renders data from the show's contents XML, and its link also opens the
        // exhibitor's detail page.
        phone.command("tap Exhibitor card");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("web \"page Acme Robotics\"") && screen.contains("link \"Visit the booth\""));

        phone.command("tap Visit the booth");
        assertTrue(phone.screen().contains("@db_name TextView \"Acme Robotics\""));
    }

    @Test
    public void fileInputOpensTheChooserAndGivesThePickToThePage() throws Exception {
        phone.startToHome();
        phone.command("tap Welcome");
        // The file command triggers the page's file input, which opens a CHOOSER intent. The
        // result command then passes the picked URI to the page as a one-element list.
        phone.command("file @templateView");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("intent for another app: Intent { act=android.intent.action.CHOOSER"));
        phone.command("result content://media/external/images/media/7");
        assertTrue(phone.screen().contains("file input: [content://media/external/images/media/7]"));

        phone.command("file @templateView");
        // Leaving the chooser with back still answers the page, with null.
        phone.command("back");
        assertTrue(phone.screen().contains("file input: null"));
    }

    @Test
    public void altEmailFormSavesTheAddressOnTheServer() throws Exception {
        phone.startToHome();
        phone.command("tap Sign in");
        phone.command("tap Sample redirect");
        phone.command("tap Welcome");
        // The %s slot is filled with the address; the postForm: prefix of formAction gives the
        // service path the form is posted to.
        String form = "{\"formAction\":\"#postForm:/json-services/save-alt-email/\",\"form\":[{\"name\":\"altemail\",\"value\":\"%s\"}]}";
        phone.command("js @templateView submit " + String.format(form, ""));
        // An empty address is rejected with a validation toast.
        assertTrue(phone.screen().contains("toast: \"Please enter a valid email address\""));

        phone.command("js @templateView submit " + String.format(form, "jane@example.com"));
        // A valid address is saved: the app returns to HomeActivity, and users.json holds the
        // address as altEmail.
        assertEquals(HomeActivity.class, phone.top().getClass());
        assertTrue(phone.screen().contains("toast: \"Your alternate email has been saved\""));
        String users = new String(Files.readAllBytes(AppHost.serverData().resolve("users.json")), StandardCharsets.UTF_8);
        assertTrue(users, users.contains("\"altEmail\":\"jane@example.com\""));
    }

    @Test
    public void surveyFormIsTakenOncePerPhone() throws Exception {
        phone.startToHome();
        phone.command("tap Welcome");
        // There is no sign-in here, so the once-only rule holds per phone, not per user. The first
        // post is stored in surveys.json and the second is refused.
        String form = "{\"formAction\":\"#postForm:/services/survey/post/\",\"form\":[{\"name\":\"q1\",\"value\":\"Very good\"}]}";
        phone.command("js @templateView submit " + form);
        assertTrue(phone.screen().contains("toast: \"Thank you for your participation\""));
        String surveys = new String(Files.readAllBytes(AppHost.serverData().resolve("surveys.json")), StandardCharsets.UTF_8);
        assertTrue(surveys, surveys.contains("\"q1\":\"Very good\""));

        phone.command("js @templateView submit " + form);
        assertTrue(phone.screen().contains("toast: \"You already took part in this survey\""));
    }

    @Test
    public void registerFormChecksThePasswordsThenRegistersOnce() throws Exception {
        phone.startToHome();
        phone.command("tap Welcome");
        // The form carries its own checks and messages: a regex for the username and one for the
        // password, the text to show when the check fails, and the success message. The %s slot is
        // the confirmed password.
        String form = "{\"formAction\":\"#doRegister\",\"form\":[{\"name\":\"username\",\"value\":\"bob\"},"
                + "{\"name\":\"password\",\"value\":\"secret1\"},{\"name\":\"confirmed-password\",\"value\":\"%s\"},"
                + "{\"name\":\"username_regexp\",\"value\":\"[a-z]*\"},{\"name\":\"password_regexp\",\"value\":\".{4,}\"},"
                + "{\"name\":\"password_regexp_error\",\"value\":\"Passwords differ\"},{\"name\":\"registration_succeed_message\",\"value\":\"Welcome bob\"}]}";
        phone.command("js @templateView submit " + String.format(form, "secret2"));
        // A confirmed password that differs from the password gives the text of
        // password_regexp_error.
        assertTrue(phone.screen().contains("toast: \"Passwords differ\""));

        phone.command("js @templateView submit " + String.format(form, "secret1"));
        assertTrue(phone.screen().contains("toast: \"Welcome bob\""));
        // The template is reopened before the second attempt, and registering the same username
        // again is refused.
        phone.command("tap Welcome");
        phone.command("js @templateView submit " + String.format(form, "secret1"));
        assertTrue(phone.screen().contains("toast: \"The name bob is taken\""));
    }
}
