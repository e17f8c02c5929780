/*
 * Exercises the home login bar through AppHost. It covers the provider chooser, web, redirect and
 * quick sign-in, sign-out, shortlist sync, cancel, and a token revoked on the server. Assertions
 * combine several sources: the rendered screen text, the top activity's class, the local show
 * database, LoginService state and JSON files in the server data directory. serverFile reads those
 * files so a test can check what reached the server or edit it, as the revocation test does with
 * tokens.json.
 */
package com.syrivel.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.android.login.authentication.OAuthInternalWebViewActivity;
import com.syrivel.android.login.authentication.OAuthPageFragmentActivity;
import com.syrivel.infrastructure.android.activity.HomeActivity;

import com.syrivel.atouch.domain.login.LoginDSL;
import com.syrivel.atouch.domain.login.LoginListener;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.android.preferences.Installation;
import com.syrivel.infrastructure.android.service.ShortListService;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-in, sign-out and user data sync from the home page's login bar, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final AppHost phone = new AppHost();

    /**
     * Reads a server data file as UTF-8 text, and throws if the file is missing.
     */
    private static String serverFile(String name) throws Exception {
        return new String(Files.readAllBytes(AppHost.serverData().resolve(name)), StandardCharsets.UTF_8);
    }

    @Test
    public void signInOpensTheProviderChooser() throws Exception {
        phone.startToHome();
        phone.command("tap Sign in");

        // Tapping Sign in opens the chooser activity rather than signing in directly.
        assertEquals(OAuthPageFragmentActivity.class, phone.top().getClass());
        String screen = phone.screen();
        assertTrue(screen, screen.contains("\"Sample sign-in page\"") && screen.contains("\"Continue as guest\""));
    }

    @Test
    public void webSignIn() throws Exception {
        phone.startToHome();
        phone.command("tap Sign in");
        phone.command("tap Sample sign-in page");
        // The sign-in page route opens the in-app web view, and picking a user there returns to
        // HomeActivity.
        assertEquals(OAuthInternalWebViewActivity.class, phone.top().getClass());
        phone.command("tap Sign in as Jane Doe");

        assertEquals(HomeActivity.class, phone.top().getClass());
        String screen = phone.screen();
        assertTrue(screen, screen.contains("@user TextView \"Jane Doe\"") && screen.contains("\"Sign out\""));
        // Toasts appear in the screen text behind a toast: prefix.
        assertTrue(screen, screen.contains("toast: \"You are signed in.\""));
    }

    @Test
    public void redirectSignIn() throws Exception {
        phone.startToHome();
        phone.command("tap Sign in");
        phone.command("tap Sample redirect");

        assertEquals(HomeActivity.class, phone.top().getClass());
        String screen = phone.screen();
        assertTrue(screen, screen.contains("@user TextView \"Jane Doe\"") && screen.contains("toast: \"You are signed in.\""));
    }

    @Test
    public void quickSignInRegistersTheDeviceSilently() throws Exception {
        phone.startToHome();
        phone.command("tap Quick sign-in");

        String screen = phone.screen();
        // Silent means no toast at all, and the user label starts with Guest followed by more
        // text.
        assertTrue(screen, screen.contains("@user TextView \"Guest ") && screen.contains("\"Sign out\"") && !screen.contains("toast:"));
        String users = serverFile("users.json");
        // The device's installation id is the login the server stores in users.json.
        assertTrue(users, users.contains("\"login\":\"" + Installation.id(RuntimeEnvironment.getApplication()) + "\""));
    }

    @Test
    public void signOutDeletesTheUserDataAndShowsGuest() throws Exception {
        phone.startToHome();
        phone.command("tap Sign in");
        phone.command("tap Sample redirect");
        Context app = RuntimeEnvironment.getApplication();
        // There is exactly one users row while signed in, so the drop to 0 below shows that
        // sign-out deleted it.
        assertEquals(1, SQLiteQueryFactory.buildShowDataQuery(app, "SELECT count(*) FROM users").execForLong());

        phone.command("tap Sign out");

        String screen = phone.screen();
        assertTrue(screen, screen.contains("@user TextView \"Guest\"") && screen.contains("\"Sign in\""));
        assertEquals(0, SQLiteQueryFactory.buildShowDataQuery(app, "SELECT count(*) FROM users").execForLong());
        // After sign-out the stored token reads as an empty string.
        assertEquals("", LoginService.getToken(app));
    }

    @Test
    public void aShortlistSyncsToTheServerAndComesBackAfterSigningOutAndIn() throws Exception {
        phone.startToHome();
        phone.command("tap Sign in");
        phone.command("tap Sample redirect");
        phone.command("tap Smart actions");
        phone.command("tap Shortlist");
        String records = serverFile("records.json");
        // The shortlist tap writes a server record with group shortlist, type exhibitor and id 1.
        assertTrue(records, records.contains("\"group_name\":\"shortlist\",\"target_type\":\"exhibitor\",\"target_id\":\"1\""));
        phone.command("back");
        phone.command("tap Sign out");
        Context app = RuntimeEnvironment.getApplication();
        // Sign-out clears the local shortlist, so if the item is back after the next sign-in it
        // must have come from the server's records.
        assertFalse(ShortListService.isShortlisted(app, 1, TargetType.EXHIBITOR));

        phone.command("tap Sign in");
        phone.command("tap Sample redirect");
        assertTrue(ShortListService.isShortlisted(app, 1, TargetType.EXHIBITOR));
    }

    @Test
    public void cancelOnTheSignInPageStaysGuestAndTellsTheListener() throws Exception {
        phone.startToHome();
        final List<String> ends = new ArrayList<>();
        // Calls LoginDSL directly so the listener's callbacks can be recorded; each callback
        // appends its own name to ends.
        LoginDSL.login(phone.top(), new LoginListener() {
            @Override
            public void onSuccess() {
                ends.add("success");
            }

            @Override
            public void onError() {
                ends.add("error");
            }
        });
        // The screen command runs before the taps, letting the chooser opened by login appear
        // first.
        phone.command("screen");
        phone.command("tap Sample sign-in page");
        phone.command("tap Cancel");

        // Cancel must end in exactly one onError and no onSuccess.
        assertEquals(Arrays.asList("error"), ends);
        assertFalse(LoginService.isUserLogged(phone.top()));
        assertTrue(phone.screen().contains("@user TextView \"Guest\""));
    }

    @Test
    public void aTokenRevokedOnTheServerSignsOutAtTheNextSync() throws Exception {
        phone.startToHome();
        phone.command("tap Sign in");
        phone.command("tap Sample redirect");
        Path tokens = AppHost.serverData().resolve("tokens.json");
        String token = LoginService.getToken(phone.top());
        // The regex finds this token's entry in tokens.json and turns its revoked field from false
        // to true, keeping the captured prefix through $1. [^}]* keeps the match inside that one
        // JSON object: for a token abc, "abc":{"revoked":false} becomes "abc":{"revoked":true}.
        Files.write(tokens, serverFile("tokens.json").replaceAll("(\"" + token + "\":\\{[^}]*\"revoked\":)false", "$1true").getBytes(StandardCharsets.UTF_8));

        // The shortlist tap starts the next sync, which is where the revoked token is found.
        phone.command("tap Smart actions");
        phone.command("tap Shortlist");

        String screen = phone.screen();
        assertTrue(screen, screen.contains("toast: \"Your session has expired: you have been signed out.\""));
        assertFalse(LoginService.isUserLogged(phone.top()));
    }
}
