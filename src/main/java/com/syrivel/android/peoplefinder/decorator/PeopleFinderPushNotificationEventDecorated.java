/*
 * Extracts a shared location id from a push message's smartAction extra and adds people finder
 * behaviour around a wrapped listener. On receipt, a found id starts a background prefetch of the
 * user data and the wrapped listener is notified at once. On open, the location is first loaded
 * through UserDataReader. If that fails, it is downloaded with FetchUserDataAsyncTask. The wrapped
 * listener's onNotificationOpened runs only after a local load or a download succeeds. A failed
 * download shows a toast instead. Messages with no id pass straight through. Registration is
 * always forwarded unchanged.
 */
package com.syrivel.android.peoplefinder.decorator;

import android.content.Context;
import android.os.Bundle;

import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.android.peoplefinder.R;
import com.syrivel.android.peoplefinder.dataprovider.UserDataReader;
import com.syrivel.android.peoplefinder.task.DownloadResultStrategy;
import com.syrivel.android.peoplefinder.task.FetchUserDataAsyncTask;
import com.syrivel.atouch.infrastructure.android.notification.PushNotificationEventListener;
import com.syrivel.atouch.infrastructure.android.notification.PushNotificationIntentDecorator;
import com.syrivel.domain.Constants;
import com.syrivel.domain.entity.userdata.SharedLocationData;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider;
import com.syrivel.infrastructure.android.view.Toaster;

/**
 * Implement push notification listener. Attach to the notification received and notification opened events
 * the fetching of the shared location.
 */

public class PeopleFinderPushNotificationEventDecorated implements PushNotificationEventListener {

    /**
     * Bundle key whose value is a scheme URL path such as "<scheme>://routeToSharedLocation/<id>".
     */
    private static final String SMART_ACTION = "smartAction";
    /**
     * First path segment, compared ignoring case, that marks a smartAction as a shared-location
     * route.
     */
    private static final String USER_SHARED_LOCATION_ID = "routeToSharedLocation";

    /**
     * Every event is eventually forwarded to this listener, except an opened notification whose
     * download fails.
     */
    private final PushNotificationEventListener decoratedObject;

    PeopleFinderPushNotificationEventDecorated(PushNotificationEventListener decoratedObject) {
        this.decoratedObject = decoratedObject;
    }

    @Override
    public void onPushNotificationReceived(Context context, PushNotificationIntentDecorator pushNotificationIntent) {
        // Assumes the push message is a Bundle; an empty result means the message is not a
        // shared-location route.
        String userSharedLocationId = getUserSharedLocationID(context, (Bundle) pushNotificationIntent.getPushMessage());
        if (StringUtils.isNotNullAndNotEmpty(userSharedLocationId)) {
            // The NULL strategy ignores the download result, so this is a prefetch only; it runs
            // asynchronously and does not delay the call below.
            fetchUserData(userSharedLocationId, context, DownloadResultStrategy.NULL);
        }
        decoratedObject.onPushNotificationReceived(context, pushNotificationIntent);
    }

    /**
     * Returns the second path segment when the first is the shared-location marker, otherwise an
     * empty string. Example: "<scheme>://routeToSharedLocation/42/x" has its scheme prefix
     * removed, then splits into ["routeToSharedLocation", "42", "x"] and yields "42". Extra
     * segments are ignored. A bare "routeToSharedLocation" gives a length-1 array and so an empty
     * string.
     */
    private String getUserSharedLocationID(Context context, Bundle notificationBundle) {
        String userSharedLocation = Constants.EMPTY_STRING;
        String actionList = notificationBundle.getString(SMART_ACTION);
        if (StringUtils.isNotNullAndNotEmpty(actionList)) {
            // The scheme comes from the string resource scheme_name. Every occurrence of
            // "<scheme>://" is removed, not only a leading one.
            String custScheme = context.getString(R.string.scheme_name) + "://";
            String[] actions = actionList.replace(custScheme, Constants.EMPTY_STRING).split("/");
            // split always returns at least one element, so actions[0] exists even without a "/".
            // The length check guards the actions[1] read.
            boolean isUserSharedLocation = actions[0].equalsIgnoreCase(USER_SHARED_LOCATION_ID) && actions.length > 1;

            if (isUserSharedLocation) {
                userSharedLocation = actions[1];
            }
        }
        return userSharedLocation;
    }

    @Override
    public void onRegistrationCompleted(Context context, PushNotificationIntentDecorator pushNotificationIntentDecorator) {
        decoratedObject.onRegistrationCompleted(context, pushNotificationIntentDecorator);
    }

    @Override
    public void onNotificationOpened(final Context context, final PushNotificationIntentDecorator intent) {
        String userSharedLocation = getUserSharedLocationID(context,
                (Bundle) intent.getPushMessage());
        if (StringUtils.isNotNullAndNotEmpty(userSharedLocation)) {
            final UserDataReader userDataReader = new UserDataReader(context);
            // Tries the locally available shared location first. The result strategy decides
            // whether to forward at once or to download first.
            userDataReader.onLoadSharedLocation(userSharedLocation, createOnLoadSharedLocationResultStrategy(userSharedLocation, context, intent));
        } else {
            // Non-shared-location notifications skip all people finder work.
            decoratedObject.onNotificationOpened(context, intent);
        }
    }

    private void fetchUserData(String userSharedLocationId, Context context,
                                         DownloadResultStrategy downloadResultStrategy) {
        FetchUserDataAsyncTask fetchUserDataAsyncTask = new FetchUserDataAsyncTask(context, downloadResultStrategy);
        fetchUserDataAsyncTask.execute(userSharedLocationId);
    }

    /**
     * onSuccess forwards the opened notification directly. onFail falls back to a network fetch
     * whose result strategy forwards or shows an error.
     */
    private UserDataProvider.ResultStrategy<SharedLocationData> createOnLoadSharedLocationResultStrategy(
            final String userSharedLocation, final Context context, final PushNotificationIntentDecorator intent) {
        return new UserDataProvider.ResultStrategy<SharedLocationData>() {
            @Override
            public void onSuccess(SharedLocationData event) {
                decoratedObject.onNotificationOpened(context, intent);
            }

            @Override
            public void onFail() {
                fetchUserData(userSharedLocation, context, createDownloadResultStrategy(context, intent));
            }
        };
    }


    /**
     * Gates forwarding of the opened notification on the download result, so the target page is
     * only opened once the data was fetched.
     */
    private DownloadResultStrategy createDownloadResultStrategy(final Context context,
                                                                    final PushNotificationIntentDecorator intent) {
        return new DownloadResultStrategy() {
            @Override
            public void onDownloadFinished(boolean result) {
                if (result) {
                    decoratedObject.onNotificationOpened(context, intent);
                } else {
                    // The wrapped listener is not told about the opened notification in this case.
                    Toaster.newFailedMessage(context,
                            R.string.cannot_display_sharedLocation).show();
                }
            }
        };
    }
}
