/*
 * Shows a string resource as an informational toast through Toaster each time show is called;
 * unlike the dialog notification, it takes no handler and reports nothing back.
 */
package com.syrivel.infrastructure.android.view.map.notification;

import android.content.Context;

import com.syrivel.domain.map.notification.VisualNotification;
import com.syrivel.infrastructure.android.view.Toaster;

@Deprecated
public class ToastNotification implements VisualNotification {

    private Context context;
    private int messageID;
    
    public ToastNotification(Context context, int messageID){
        this.context = context;
        this.messageID = messageID;
    }

    @Override
    public void show() {
        Toaster.newInfoToast(context, messageID).show();
    }

}
