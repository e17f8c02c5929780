package com.syrivel.smartaction.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrivel.atouch.infrastructure.runtime.PluginAbstractFactory;
import com.syrivel.smartaction.SmartActionResolver;

public class SmartActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : Bundle.EMPTY;
        new SmartActionResolver(context, PluginAbstractFactory.newSmartActionFactory())
                .resolve(context, intent.getDataString())
                .execute(context, extras);
    }
}
