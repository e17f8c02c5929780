package com.syrivel.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrivel.android.login.authentication.OAuthInternalWebViewActivity;
import com.syrivel.android.login.authentication.OAuthPageFragmentActivity;
import com.syrivel.infrastructure.android.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
