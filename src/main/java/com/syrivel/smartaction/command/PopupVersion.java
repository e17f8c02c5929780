/*
 * Shows an alert dialog titled with the app_name string, whose message is the about-application
 * text from SettingUtil. Extras are ignored.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.os.Bundle;

import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.atouch.infrastructure.android.DialogBuilderFactory;
import com.syrivel.infrastructure.android.setting.SettingUtil;
import com.syrivel.smartaction.R;

class PopupVersion implements SmartAction {

    @Override
    public void execute(Context context) {
        ATouchApplication app = ATouchApplication.asAtouchApp(context);
        // The passed context is swapped for the application's current activity, because an alert
        // dialog needs an activity window rather than just any context.
        context = app.getCurrentActivity();

        DialogBuilderFactory.newAlertDialogBuilder(context)
                .setTitle(context.getString(R.string.app_name))
                .setMessage(SettingUtil.getAboutApplicationText(context))
                .create()
                .show();
    }

    @Override
    public void execute(Context context, Bundle extras) {
        execute(context);
    }

}
