/*
 * Starts an ACTION_SEND email intent built from a smart-action string. execute splits the string
 * at the first '?' into an address part and a parameter part, then reads the address, subject and
 * body. It URL-decodes the address and body. In diagnostic mode it rewrites the subject with
 * subjectMessage and appends device and user details from diagnosticMessage. The intent is started
 * in a new task as text/plain.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.atouch.domain.smartaction.SmartActionURLParser;
import com.syrivel.atouch.infrastructure.android.locale.LocaleService;
import com.syrivel.atouch.infrastructure.runtime.PluginFactory;
import com.syrivel.infrastructure.android.geolocalization.GeolocationVersionProvider;
import com.syrivel.infrastructure.android.setting.SettingUtil;
import com.syrivel.smartaction.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

class OpenMail implements SmartAction {

    private final String email;

    /**
     * When true, subjectMessage builds the subject and diagnosticMessage is appended to the body.
     * The one-argument constructor leaves it false.
     */
    private final boolean diagnostic;

    public OpenMail(String email) {
        this.email = email;
        diagnostic = false;
    }

    public OpenMail(String email, boolean diagnostic) {
        this.email = email;
        this.diagnostic = diagnostic;
    }

    @Override
    public void execute(final Context context) {
        // Only the first '?' counts. For "a?subject=x", module is "a" and parameters is
        // "subject=x". With no '?', module stays empty and the whole string is parsed as
        // parameters.
        int index = email.indexOf("?");
        String module = "";
        String parameters = email;
        if (index != -1) {
            parameters = email.substring(index + 1);
            module = email.substring(0, index);
        }
        Map<String, String> paramsMap = SmartActionURLParser.parseParameters(parameters);
        try {
            // An empty module means the address arrives among the parameters under the "__id1"
            // key. A missing key ends up as an empty string on the next line.
            String emailContact = TextUtils.isEmpty(module) ? paramsMap.get("__id1") : module;
            String emailAddress = StringUtils.replaceNullWithEmptyString(emailContact);
            String emailSubject = StringUtils.replaceNullWithEmptyString(paramsMap.get("subject"));
            String emailText = StringUtils.replaceNullWithEmptyString(paramsMap.get("body"));
            // Only the address and the body go through decodeOrKeep; the subject is used as
            // parsed.
            emailAddress = decodeOrKeep(emailAddress);
            emailText = decodeOrKeep(emailText);
            if (diagnostic) {
                emailSubject = subjectMessage(context, emailSubject);
                emailText += diagnosticMessage(context);
            }
            Intent emailIntent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:")).putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress}).putExtra(Intent.EXTRA_SUBJECT, emailSubject).putExtra(Intent.EXTRA_TEXT, emailText).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setType("text/plain");
            context.startActivity(emailIntent);
        } catch (UnsupportedEncodingException e) {
            Log.d(getClass().getSimpleName(), e.getMessage());
        }
    }

    /** The text URL-decoded, or as it is where a '%' starts no escape (as in "50% off"). */
    private static String decodeOrKeep(String text) throws UnsupportedEncodingException {
        try {
            return URLDecoder.decode(text, "UTF8");
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * The email parameter holds the subject. When both the email_help_subject_part string and the
     * subject are non-empty, both fill the email_help_subject format. Otherwise a non-empty
     * subject is returned unchanged, and an empty one yields the default subject formatted with
     * show_code.
     */
    private String subjectMessage(Context context, String email) {
        String applicationCode = context.getString(R.string.email_help_subject_part);
        if (!TextUtils.isEmpty(applicationCode) && !TextUtils.isEmpty(email)) {
            return context.getString(R.string.email_help_subject, applicationCode, email);
        } else {
            if (!TextUtils.isEmpty(email)) {
                return email;
            } else {
                return context.getString(R.string.email_help_subject_default, context.getString(R.string.show_code));
            }
        }
    }

    private String diagnosticMessage(Context context) {
        String loggedIn = LoginService.isUserLogged(context) ? LoginService.getLoggedUserLogin(context) : context.getString(com.syrivel.android.R.string.email_help_na);
        String version = null;
        GeolocationVersionProvider service = null;
        // Any exception from the plugin lookup is swallowed. A missing plugin, or one returning a
        // null version, leaves version as the email_help_na text.
        try {
            service = PluginFactory.loadSingleImplementationOf(GeolocationVersionProvider.class);
        } catch (Exception e) {
            // no service registered
        }
        if (service != null) {
            version = service.version(context);
        }
        if (version == null) {
            version = context.getString(com.syrivel.android.R.string.email_help_na);
        }
        return context.getString(com.syrivel.android.R.string.email_help_text, context.getString(R.string.show_code), SettingUtil.getHelpApplicationText(context),
                SettingUtil.getDeviceName(), SettingUtil.getAndroidVersion(),
                loggedIn, version, LocaleService.getUserCurrentLocaleAsString(context));
    }

    @Override
    public void execute(final Context context, final Bundle extras) {
        execute(context);
    }

}
