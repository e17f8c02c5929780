package com.syrivel.infrastructure.android.view.utils;

import android.content.Context;

import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.atouch.domain.login.PreLogoutTask;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnLogoutEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnUserDataSyncFinishedEvent;
import com.syrivel.atouch.infrastructure.android.service.UserDataService;
import com.syrivel.atouch.infrastructure.runtime.PluginFactory;
import com.squareup.otto.Subscribe;

/**
 * Logs the user out: runs the pre-logout tasks, sends the last user data to the server, deletes them
 * locally, then logs the user out of the login provider.
 */
public class LogoutUtils {

    private final Context context;
    private final Runnable onLogoutFinished;

    private Object eventReceiver = new Object() {
        @Subscribe
        public void onReceive(OnUserDataSyncFinishedEvent event) {
            if (UserDataService.ACTION_LOGOUT.equals(event.getAction())) {
                BaseEventBus.unregister(this);
                finalizeLogout();
            }
        }
    };

    /**
     * Constructor.
     *
     * @param context          the context
     * @param onLogoutFinished run when the logout is finished, may be null
     */
    public LogoutUtils(Context context, Runnable onLogoutFinished) {
        this.context = context;
        this.onLogoutFinished = onLogoutFinished;
    }

    /**
     * Starts the logout: the user is logged out when the user data are synchronized and deleted.
     */
    public void beginLogout() {
        PluginFactory.implementationsOf(PreLogoutTask.class).each().onLogout(context);
        BaseEventBus.register(eventReceiver);
        UserDataService.buildLogout(context, "LogoutUtils.beginLogout");
    }

    /**
     * Logs the user out of the login provider and tells the app.
     */
    public void finalizeLogout() {
        LoginService.createProvider(context).logout();
        BaseEventBus.post(new OnLogoutEvent());
        if (onLogoutFinished != null) {
            onLogoutFinished.run();
        }
    }
}
