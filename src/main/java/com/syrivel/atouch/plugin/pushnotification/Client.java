/*
 * Saves the registration token and turns each incoming push bundle into either a dialog or a
 * status-bar notification. After registration the installation alias is stored through
 * DatabaseReader when a user is logged in, or in shared preferences otherwise, and an event
 * listener is told. A message is dropped unless its userId is empty or matches the logged user. It
 * then opens PopupMessageDialogActivity when the app is in the foreground and the modal flag
 * holds; otherwise it posts a notification whose tap broadcasts to PopupMessageIconClickHandler.
 * Both paths pass the smart action, text and caption as extras and report statistics.
 */
package com.syrivel.atouch.plugin.pushnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.android.notification.ATouchNotificationChannel;
import com.syrivel.atouch.infrastructure.android.SharedPreferencesWrapper;
import com.syrivel.atouch.infrastructure.android.notification.PushNotificationEventListener;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.atouch.plugin.pushnotification.decorator.NotificationChannelDecorator;
import com.syrivel.atouch.plugin.pushnotification.decorator.NotificationMessageDecorator;
import com.syrivel.atouch.plugin.pushnotification.handler.NotificationEventHandlerFactory;
import com.syrivel.atouch.plugin.pushnotification.handler.PopupMessageDialogActivity;
import com.syrivel.atouch.plugin.pushnotification.handler.PopupMessageIconClickHandler;
import com.syrivel.domain.Constants;
import com.syrivel.infrastructure.android.broadcastreceiver.AgendaEventAlarmReceiver;
import com.syrivel.infrastructure.android.service.data.EventStatType;

/**
 * Client of Aerogear Unified Push Server.
 * <p>
 * Singleton responsible for registering the application on the AeroGear Unified Push server and for
 * showing the incoming messages as a dialog or as a notification.
 */
public class Client extends AbstractClient {

    /**
     * Keys read from the incoming push bundle.
     */
    public static final String MESSAGE_TEXT               = "alert";
    private static final String MESSAGE_MODAL_FLAG        = "isModal";
    private static final String MESSAGE_USER_ID           = "userId";
    private static final String MESSAGE_CAPTION           = "smartActionTitle";
    /**
     * Source label sent with every statistic from this class.
     */
    private static final String PUSH_NOTIFICATION_STAT_FROM = "PushNotification";

    // name of smartAction plus alert and smartActionTitle messages, all three are used when the
    // user clicks on the notification icon
    public static final String INTENT_MESSAGE_TEXT = MESSAGE_TEXT ;
    public static final String INTENT_BUTTON_TEXT = MESSAGE_CAPTION ;
    /**
     * Extra carrying the whole push bundle to the click handler for its statistics.
     */
    public static final String INTENT_STATS_MESSAGE_BUNDLE  = "statsMessageBundle";
    public static final String INTENT_SMART_ACTION_NAME = "smartAction";
    public static final String NO_SMART_ACTION = Constants.EMPTY_STRING;

    private static final String SMART_ACTION_NAME = INTENT_SMART_ACTION_NAME;

    /**
     * Action strings wrapped in NotificationMessageDecorator, telling listeners whether a message
     * was posted as a notification or opened as a dialog.
     */
    private static final String ACTION_NOTIFICATION_RECEIVED = "com.aerogear.push.RECEIVED";

    private static final String ACTION_NOTIFICATION_OPENED = "com.aerogear.push.OPENED";

    public static final String ACTION_CHANNEL_UPDATED = "com.aerogear.push.CHANNEL_UPDATED";

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static Client pushNotificationClient;

    /**
     * Id for the next notification, shared by all messages in the process; its negation is also
     * the PendingIntent request code.
     */
    private static int currentNotificationId = 0;

    /**
     * Synchronized so concurrent first calls create a single Client; only the context of the first
     * call is kept.
     */
    public static synchronized Client getInstance(Context context) {
        if (pushNotificationClient == null) {
            pushNotificationClient = new Client(context);
        }
        return pushNotificationClient;
    }

    /**
     * Creating the instance is enough to begin registration, because the base constructor starts
     * the category observer.
     */
    public static void init(final Context context) {
        Client.getInstance(context);
    }

    /**
     * Initialize registration and creates keys for communicating with server.
     *
     * @param context
     *            - application context.
     */
    private Client(final Context context) {
        super(context);
    }

    /**
     * Method is called every time the token is received successfully from the Unified Push Server.
     */
    @Override
    public void onRegistrationCompleted() {
        final String deviceAlias = getDeviceAlias();
        // Logged-in users get the token in the user-data store, inserted or refreshed by
        // DatabaseReader; otherwise it is written to shared preferences under urban_token.
        if (LoginService.isUserLogged(getContext())) {
            DatabaseReader databaseReader = new DatabaseReader(getContext());
            databaseReader.onSaveToken(deviceAlias);
        } else {
            final SharedPreferencesWrapper wrapper = new SharedPreferencesWrapper(getContext());
            wrapper.writeString("urban_token", deviceAlias);
        }
        // Listeners are notified in both cases, with the alias wrapped in a
        // NotificationChannelDecorator.
        newListener().onRegistrationCompleted(getContext(), new NotificationChannelDecorator(deviceAlias));
    }

    /**
     * Deliver the intent to the receiver.
     *
     * @param message
     *            - data in the intent.
     */
    @Override
    public void onMessage(final Bundle message) {
        final String smartActionArgument = message.getString(INTENT_SMART_ACTION_NAME);
        final String alert = message.getString(MESSAGE_TEXT);

        // Messages addressed to another user are dropped with no display and no statistics.
        if (canBeShownToCurrentUser(message.getString(MESSAGE_USER_ID))) {
	        final String buttonCaption = message.getString(MESSAGE_CAPTION);
	        final boolean isForeground = AgendaEventAlarmReceiver.isForeground(getContext());
	        // A missing flag counts as modal, so by default a foreground app shows the dialog.
	        final boolean isModal = getModalFromString(message.getString(MESSAGE_MODAL_FLAG));

	        // Example: foreground with isModal "no" gives a notification, and background with any
	        // flag gives a notification. A null or empty smart action is replaced by
	        // NO_SMART_ACTION on both paths.
	        if (isForeground && isModal) {
	            showNotificationDialog(message, getContext(), TextUtils.isEmpty(smartActionArgument) ? NO_SMART_ACTION : smartActionArgument, alert,
	                    buttonCaption);
	        } else {
	            showNotificationIcon(message, TextUtils.isEmpty(smartActionArgument) ? NO_SMART_ACTION : smartActionArgument, alert, buttonCaption);
	        }
        }
    }

    /**
     * Asks the factory for a new listener on every event; no listener is kept.
     */
    private static PushNotificationEventListener newListener() {
        return new NotificationEventHandlerFactory().newListener();
    }

    /**
     * Null or empty gives true. Otherwise the lowercased text must be yes, true or 1, so "TRUE"
     * gives true while "no" or "0" gives false.
     */
    private boolean getModalFromString(final String isModal_string) {
        boolean result = true;

        if (StringUtils.isNotNullAndNotEmpty(isModal_string)) {
            String processedString = isModal_string.toLowerCase();

            if (processedString.equals("yes") || processedString.equals("true") || processedString.equals("1")) {
                result = true;
            } else {
                result = false;
            }
        }

        return result;
    }

    /**
     * No userId means the message is for everyone. Otherwise it must match the logged user's id
     * ignoring case, which is false when that id is null.
     */
    private boolean canBeShownToCurrentUser(final String userId) {
        if (StringUtils.isNullOrEmpty(userId)) {
            return true;
        }

        return userId.equalsIgnoreCase(LoginService.getLoggedUserId(getContext()));
    }

    private void showNotificationIcon(final Bundle message, final String smartActionArgument,
            final String alert, final String buttonCaption) {
        // Reports the message as received and displayed before posting it.
        newListener().onPushNotificationReceived(getContext(), new NotificationMessageDecorator(message, ACTION_NOTIFICATION_RECEIVED));
        StatisticSender.send(getContext(), EventStatType.PUSH_NOTIFICATION_DISPLAYED , PUSH_NOTIFICATION_STAT_FROM, message.getString("alert"));

        final Intent messageIntent = new Intent(getContext(), PopupMessageIconClickHandler.class);
        messageIntent.putExtra(INTENT_SMART_ACTION_NAME, smartActionArgument);
        messageIntent.putExtra(INTENT_MESSAGE_TEXT, alert);
        messageIntent.putExtra(INTENT_BUTTON_TEXT, buttonCaption);
        // The whole bundle is attached so the click handler can send statistics for it.
        messageIntent.putExtra(INTENT_STATS_MESSAGE_BUNDLE, message);

        // Distinct request codes keep one PendingIntent per notification. Intents to the same
        // receiver that differ only in extras compare equal, so with a shared code
        // FLAG_UPDATE_CURRENT would overwrite earlier extras. Example: the first message gets id 0
        // and code 0, the next id 1 and code -1.
        final PendingIntent pending = PendingIntent.getBroadcast(getContext(), -currentNotificationId, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        final Notification notification = createNotificationCompat(getContext(), pending, alert);

        final NotificationManager notificationService = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationService.notify(currentNotificationId, notification);
        // Advanced after notify and reset to 0 on reaching Integer.MAX_VALUE, so it never
        // overflows.
        currentNotificationId++;
        if (currentNotificationId == Integer.MAX_VALUE) {
            currentNotificationId = 0;
        }
    }

    /**
     * Static so any context can use it. It reports the message as opened and clicked together,
     * since the dialog appears without a tap on a notification.
     */
    public static void showNotificationDialog(Bundle message, Context context, String smartActionArgument, String alert, String buttonCaption) {
        newListener().onNotificationOpened(context, new NotificationMessageDecorator(message, ACTION_NOTIFICATION_OPENED));
        StatisticSender.send(context, EventStatType.PUSH_NOTIFICATION_CLICKED, PUSH_NOTIFICATION_STAT_FROM,
                message.getString(MESSAGE_TEXT));
        Intent messageIntent = new Intent(context, PopupMessageDialogActivity.class);
        messageIntent.putExtra(Client.INTENT_SMART_ACTION_NAME, smartActionArgument);
        messageIntent.putExtra(Client.INTENT_MESSAGE_TEXT, alert);
        messageIntent.putExtra(Client.INTENT_BUTTON_TEXT, buttonCaption);
        // Needed to start an activity from a context that is not an Activity, such as the
        // application context.
        messageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(messageIntent);
    }

    private Notification createNotificationCompat(final Context context, final PendingIntent pending, final String alert) {
        // Bit mask of system defaults taken from user preferences: both enabled gives
        // DEFAULT_VIBRATE | DEFAULT_SOUND, and neither gives 0.
        int defaults = 0;
        if(getPreferences().vibrationEnabled()) {
            defaults |= NotificationCompat.DEFAULT_VIBRATE;
        }

        if(getPreferences().soundEnabled()) {
            defaults |= NotificationCompat.DEFAULT_SOUND;
        }

        String channelId = "channel_01"; // the same id is used to create the channel and the notification
        // Called before building, so the channel named here exists by the time the notification is
        // posted to it.
        ATouchNotificationChannel.createNotificationChannel(context, channelId);
        // Auto-cancel removes the notification once tapped; the tap fires the pending broadcast to
        // the click handler.
        return new NotificationCompat.Builder(context, channelId)
                .setContentIntent(pending)
                                .setContentTitle(context.getString(R.string.app_name)).setContentText(alert)
                                .setSmallIcon(R.drawable.icon_notification)
                                .setAutoCancel(true)
                                .setDefaults(defaults)
                .setWhen(System.currentTimeMillis())
                                .build();
    }
}
