/*
 * Shows a login bar with the user's name or a guest label, a profile icon and a sign in/out
 * button. The display is set at construction and set again on login, logout and user-data sync
 * events. Those events arrive only after register subscribes the view to the event bus, and a
 * destroy event for the same view group unsubscribes it. The name label and the profile icon open
 * the profile page only while signed in and only when the profile check query reports it as
 * enabled.
 */
package com.syrivel.infrastructure.android.view;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.atouch.domain.login.LoginDSL;
import com.syrivel.atouch.domain.login.LoginListener;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocalDestroyEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnLoginEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnLogoutEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnUserDataSyncFinishedEvent;
import com.syrivel.domain.appdriver.IViewBehavior;
import com.syrivel.domain.view.IView;
import com.syrivel.domain.view.IViewGroup;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.android.io.BitmapCache;
import com.syrivel.infrastructure.android.view.utils.LogoutUtils;
import com.syrivel.infrastructure.plist.XMLNode;
import com.squareup.otto.Subscribe;

/**
 * This view displays a button to log in the app user, or the identity of
 * the user and a button to disconnect if the user is currently logged.
 */
public class LoginBarView extends LinearLayout implements IView<View> {

    /**
     * Set by register. Compared by identity so that only this group's destroy event unsubscribes
     * the view.
     */
    private ViewGroup viewGroup;
    private LogoutUtils loginLogoutUtils;
    private ImageView profileImage;

    public LoginBarView(Context context, XMLNode xmlNode) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_login, this);

        profileImage = (ImageView) findViewById(R.id.profile_on_off);

        loginLogoutUtils = new LogoutUtils(context, null);

        // Runs before register, so the first state comes from the login service and not from an
        // event.
        refreshDisplayForCurrentUserLogged();
    }

    @Override
    public void addTo(IViewGroup<View> IUViewGroup) {
        IUViewGroup.add(this);
    }

    @Override
    public void apply(IViewBehavior<View> ViewBehavior, XMLNode properties) {
        ViewBehavior.apply(this, properties);
    }

    @Override
    public void register(ViewGroup registredViewGroup) {
        this.viewGroup = registredViewGroup;
        // Until this is called, the login, logout and sync handlers never fire.
        BaseEventBus.register(this);
    }

    @Subscribe
    public void onLocalDestroyEvent(OnLocalDestroyEvent event) {
        if (event.getViewGroup() == viewGroup) {
            BaseEventBus.unregister(this);
        }
    }

    /**
     * Refresh displays of information according to the currently logged user.
     */
    private void refreshDisplayForCurrentUserLogged() {
        Context context = getContext();
        // The signed-out path also clears the profile click on the icon and the user label, so a
        // guest cannot open the profile page.
        if (!LoginService.isUserLogged(context)) {
            displaySignedOutLogo(context);
            displaySignInButton();
        } else {
            displaySignedInLogo(context);
            displaySignOutButton();
        }
    }

    private void displaySignedOutLogo(Context context) {
        BitmapCache bitmapCache = ((ATouchApplication) context.getApplicationContext()).bitmapCache;
        profileImage.setImageBitmap(bitmapCache.loadBitmap(context, R.string.icone_profile_45x45_on));
        profileImage.setOnClickListener(null);
    }

    private void displaySignedInLogo(Context context) {
        BitmapCache bitmapCache = ((ATouchApplication) context.getApplicationContext()).bitmapCache;
        profileImage.setImageBitmap(bitmapCache.loadBitmap(context, R.string.icone_profile_45x45_off));
        configUserProfilePageClick(context, profileImage);
    }

    private void configUserProfilePageClick(final Context context, final View view) {
        // When no profile page exists, no listener is set on the view.
        if (hasProfilePage()) {
            view.setOnClickListener(view1 -> context.sendBroadcast(NavigationIntentFactory.newSmartActionIntent(context.getString(R.string.profile_page), context)));
        }
    }

    /**
     * Runs the check query on every call. It returns true only when the first row's "enabled"
     * column is 1. No rows or any exception give false, and the finally block closes the cursor.
     */
    protected boolean hasProfilePage() {
        Cursor cursor = null;
        try {
            cursor = SQLiteQueryFactory.buildShowDataCursor(getContext(), getContext().getString(R.string.sql_req_check_connect), new String[0]);
            // moveToFirst is false for an empty result, so nothing is read from it.
            if (cursor.moveToFirst() && (cursor.getCount() > 0)) {
                return cursor.getInt(cursor.getColumnIndex("enabled")) == 1;
            }
        } catch (Exception e) {
            Log.d(getClass().getName(), e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Display the name of the user currently logged and proposing a logout button for that user.
     */
    private void displaySignOutButton() {
        Context context = getContext();

        String name = LoginService.getLoggedUserName(context);

        TextView userTextView = (TextView) findViewById(R.id.user);
        userTextView.setText(name); // Set user name

        // The name label opens the profile page under the same condition as the icon.
        configUserProfilePageClick(context, userTextView);

        TextView loginLogoutButton = ((TextView) findViewById(R.id.sign_button));

        loginLogoutButton.setText(R.string.sign_out);
        loginLogoutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The display is updated later, when the logout event arrives, not here.
                loginLogoutUtils.beginLogout();
            }
        });
    }

    /**
     * Display the "Connect" button that logs or identify the app user.
     */
    private void displaySignInButton() {
        ((TextView) findViewById(R.id.user)).setText(R.string.guest);
        findViewById(R.id.user).setOnClickListener(null);

        TextView loginLogoutButton = ((TextView) findViewById(R.id.sign_button));
        loginLogoutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null listener means this handler does nothing after login. The bar refreshes
                // through onLoginEvent.
                LoginDSL.login(v.getContext(), LoginListener.NULL);
            }
        });

        loginLogoutButton.setText(R.string.sign_in);
    }

    @Subscribe
    public void onLogoutEvent(OnLogoutEvent event) {
        refreshDisplayForCurrentUserLogged();
    }

    @Subscribe
    public void onLoginEvent(OnLoginEvent event) {
        refreshDisplayForCurrentUserLogged();
    }

    @Subscribe
    public void onUserDataSyncFinishedEvent(OnUserDataSyncFinishedEvent event) {
        // A sync can change the stored user name, so the bar is shown again.
        refreshDisplayForCurrentUserLogged();
    }

}
