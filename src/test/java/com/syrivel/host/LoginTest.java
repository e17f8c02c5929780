package com.syrivel.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrivel.android.login.authentication.OAuthPageFragmentActivity;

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
}
