package com.syrivel.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrivel.android.login.authentication.OAuthInternalWebViewActivity;
import com.syrivel.android.login.authentication.OAuthPageFragmentActivity;
import com.syrivel.infrastructure.android.activity.HomeActivity;

import com.syrivel.infrastructure.android.preferences.Installation;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-in, sign-out and user data sync from the home page's login bar, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final AppHost phone = new AppHost();

    @Test
    public void signInOpensTheProviderChooser() throws Exception {
        phone.startToHome();
        phone.command("tap Sign in");

        assertEquals(OAuthPageFragmentActivity.class, phone.top().getClass());
        String screen = phone.screen();
        assertTrue(screen, screen.contains("\"Sample sign-in page\"") && screen.contains("\"Continue as guest\""));
    }

    @Test
    public void webSignIn() throws Exception {
        phone.startToHome();
        phone.command("tap Sign in");
        phone.command("tap Sample sign-in page");
        assertEquals(OAuthInternalWebViewActivity.class, phone.top().getClass());
        phone.command("tap Sign in as Jane Doe");

        assertEquals(HomeActivity.class, phone.top().getClass());
        String screen = phone.screen();
        assertTrue(screen, screen.contains("@user TextView \"Jane Doe\"") && screen.contains("\"Sign out\""));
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
        assertTrue(screen, screen.contains("@user TextView \"Guest ") && screen.contains("\"Sign out\"") && !screen.contains("toast:"));
        String users = new String(Files.readAllBytes(AppHost.serverData().resolve("users.json")), StandardCharsets.UTF_8);
        assertTrue(users, users.contains("\"login\":\"" + Installation.id(RuntimeEnvironment.getApplication()) + "\""));
    }
}
