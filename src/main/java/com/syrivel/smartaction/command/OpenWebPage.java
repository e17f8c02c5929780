/*
 * Opens the URI given at construction with an ACTION_VIEW intent, so the system picks a handler
 * such as a browser. NEW_TASK allows starting from a non-activity context, and the bundle variant
 * ignores the bundle and delegates.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.syrivel.atouch.domain.smartaction.SmartAction;

class OpenWebPage implements SmartAction {

    private final Uri uri;

    OpenWebPage(final Uri uri) {
        this.uri = uri;
    }

    @Override
    public void execute(final Context context) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void execute(final Context context, final Bundle bundle) {
        execute(context);
    }
}
