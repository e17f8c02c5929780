/*
 * Tests the rules that sign-in rests on. The listener appends callback names to calls so the tests
 * can assert their order. One test writes a login JSON and reads the user back through
 * LoginService. One signs in through the host, then checks that login answers at once and that
 * logout runs its end callback. One calls the OAuth services for each credential state and for a
 * device registration.
 */
package com.syrivel.atouch.domain.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.atouch.infrastructure.oauth.AutoLoginResponse;
import com.syrivel.atouch.infrastructure.oauth.OAuthServices;
import com.syrivel.atouch.infrastructure.oauth.TokenValidityCheckServiceResponse;
import com.syrivel.host.AppHost;
import com.syrivel.infrastructure.android.view.utils.LogoutUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules sign-in rests on: the result writers, LoginDSL when signed in, LogoutUtils' end callback, the services. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    /**
     * Filled by the listener below in callback order; JUnit makes a new instance per test, so the
     * list starts empty each time.
     */
    private final List<String> calls = new ArrayList<>();

    private final LoginListener listener = new LoginListener() {
        @Override
        public void onSuccess() {
            calls.add("success");
        }

        @Override
        public void onError() {
            calls.add("error");
        }
    };

    @Test
    public void theResultWritersStoreTheUserAndItsBackingType() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The writer stores the user's id, names and backing type from the user object in the
        // JSON.
        new LoginResultWriterFactory().newLoginResultWriter().write(app, new JSONObject(
                "{\"user\": {\"id\": \"7\", \"firstName\": \"Ada\", \"lastName\": \"King\", \"nickname\": \"ada\", \"backingType\": \"exhibRep\"}}"));

        LoginDataProvider data = LoginService.createLoginDataProvider(app);
        assertEquals("7", data.readUserId());
        // The user name joins the first and last names with a space.
        assertEquals("Ada King", data.readUserName());
        assertEquals("ada", data.readLoginName());
        // canAccess passes with the backing type written above.
        assertTrue(LoginService.createProvider(app).canAccess(new String[] {"exhibRep"}));
    }

    @Test
    public void signedInLoginAnswersAtOnceAndLogoutRunsItsEndCallback() throws Exception {
        AppHost phone = new AppHost();
        phone.startToHome();
        phone.command("tap Sign in");
        // After the sample redirect the user is signed in, so login() calls onSuccess straight
        // away.
        phone.command("tap Sample redirect");

        LoginDSL.login(phone.top(), listener);
        assertEquals("[success]", calls.toString());

        new LogoutUtils(phone.top(), () -> calls.add("logged out")).beginLogout();
        phone.command("screen");
        // Once the host's screen command has run, the end callback has fired after the success,
        // and the user is no longer logged in.
        assertEquals("[success, logged out]", calls.toString());
        assertFalse(LoginService.isUserLogged(phone.top()));
    }

    @Test
    public void theServicesAnswerEachCredentialStateAndRegisterADevice() throws Exception {
        // Only the app's start is needed here; no page is opened.
        new AppHost().start();
        Context app = RuntimeEnvironment.getApplication();

        // An empty token gives NO_CREDENTIAL, and authUrl points to the authorize page for
        // provider 1.
        TokenValidityCheckServiceResponse none = OAuthServices.tokenValidityCheckService(app).check("", "1", "sampleshow").execute().body();
        assertEquals("NO_CREDENTIAL", none.credentialState);
        assertTrue(none.authUrl, none.authUrl.endsWith("/oauth/authorize?provider=1"));
        assertEquals("INVALID_CREDENTIAL", OAuthServices.tokenValidityCheckService(app).check("nosuch", "1", "sampleshow").execute().body().credentialState);

        AutoLoginResponse registered = OAuthServices.autoLoginRegistrationService(app).autoLoginRegister("sampleshow", "2", "device-7").execute().body();
        assertEquals("true", registered.success);
        // Pulls the token value out of endFlowUrl: the text after token= up to the next & or the
        // end.
        String token = registered.endFlowUrl.replaceAll(".*token=([^&]*).*", "$1");
        TokenValidityCheckServiceResponse valid = OAuthServices.tokenValidityCheckService(app).check(token, "2", "sampleshow").execute().body();
        assertEquals("VALID_CREDENTIAL", valid.credentialState);
        // The validated token belongs to the user that the registration returned.
        assertEquals(registered.userId, valid.user.id);
    }
}
