package com.syrivel.smartaction.command;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.syrivel.atouch.domain.smartaction.SmartAction;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens an external app: {@code app://app_name[/anything]}, e.g. {@code app://skype} or
 * {@code app://twitter/https://twitter.com/show}. The app is launched when installed, else what follows its
 * name is opened as a URL.
 */
class OpenApp implements SmartAction {

    /**
     * The prefix is optional; a link without it is parsed the same way.
     */
    private static final String APP_PREFIX = "app://";

    /**
     * Maps lowercase short names to package names. Any other name is used directly as a package
     * name.
     */
    private static final Map<String, String> PACKAGES = new HashMap<>();

    static {
        PACKAGES.put("facebook", "com.facebook.katana");
        PACKAGES.put("twitter", "com.twitter.android");
        PACKAGES.put("skype", "com.skype.raider");
    }

    private final String appName;
    private final String rest;

    OpenApp(final String link) {
        String value = link.startsWith(APP_PREFIX) ? link.substring(APP_PREFIX.length()) : link;
        int index = value.indexOf('/');
        appName = index == -1 ? value : value.substring(0, index);
        rest = index == -1 ? "" : value.substring(index + 1);
    }

    @Override
    public void execute(final Context context) {
        // The lookup is lowercased, so "Skype" still maps. An unknown name keeps its original case
        // as the package name.
        final String packageName = PACKAGES.containsKey(appName.toLowerCase()) ? PACKAGES.get(appName.toLowerCase()) : appName;
        // This is null when the package is not installed or has no launcher activity.
        final Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // When a rest is present, it is opened as a URL. The intent is pinned to the app only if
        // the app is installed and can handle it; otherwise the pin is cleared and any handler may
        // open it.
        if (!TextUtils.isEmpty(rest)) {
            final Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(rest));
            viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (launchIntent != null) {
                viewIntent.setPackage(packageName);
                if (viewIntent.resolveActivity(context.getPackageManager()) == null) {
                    viewIntent.setPackage(null);
                }
            }
            context.startActivity(viewIntent);
        } else if (launchIntent != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        }
    }

    @Override
    public void execute(final Context context, final Bundle bundle) {
        execute(context);
    }
}
