/*
 * Shows a modal alert dialog built from string resource IDs for the title, the message and a
 * single positive button, and reports to a NotificationHandler when that button is pressed. The
 * IDs are stored at construction and are only resolved when show builds the dialog.
 */
package com.syrivel.infrastructure.android.view.map.notification;

import android.content.Context;
import android.content.DialogInterface;

import com.syrivel.atouch.infrastructure.android.DialogBuilderFactory;
import com.syrivel.domain.map.notification.VisualNotification;
import com.syrivel.domain.map.notification.handler.NotificationHandler;

public class ButtonNotification implements VisualNotification {

    private Context context;
    private NotificationHandler resultHandler;
    private int messageID;
    private int buttonMessageID;
    private int captionID;
    
    public ButtonNotification(Context context, int captionID, int messageID, int buttonMessageID, NotificationHandler resultHandler){
        this.context = context;
        this.messageID = messageID;
        this.buttonMessageID = buttonMessageID;
        this.resultHandler = resultHandler;
        this.captionID = captionID;
    }

    @Override
    public void show() {
    	DialogBuilderFactory.newAlertDialogBuilder(context)          
		    .setMessage(messageID)
		    .setTitle(captionID)
		    .setCancelable(false)
		    .setPositiveButton(buttonMessageID, new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		            resultHandler.onNotificationDone();
		        }
		    })
		    .create().show();
    }

}
