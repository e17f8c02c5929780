/*
 * Starts LocationPermissionActivity through an explicit intent in a new task, which lets a
 * non-Activity context start it. Both execute overloads do the same thing and ignore extras.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.infrastructure.android.activity.permission.LocationPermissionActivity;

public class OpenPermissionPage implements SmartAction {
    @Override
    public void execute(Context context) {
        Intent intent = new Intent(context, LocationPermissionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void execute(Context context, Bundle extras) {
        execute(context);
    }
}
