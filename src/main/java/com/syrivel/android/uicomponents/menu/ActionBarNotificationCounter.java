package com.syrivel.android.uicomponents.menu;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.android.core.db.dataprovider.DataProvider;
import com.syrivel.android.core.db.dataprovider.DataProviderFactory;
import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.android.uicomponents.entitylistview.utilities.LocalNotification;
import com.syrivel.android.uicomponents.menu.parsing.SmartActionUri;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnLogoutEvent;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class ActionBarNotificationCounter {

    private static final int MAX_COUNT_TO_DISPLAY = 100;
    private static final String NOTIFICATIONS_PAGE_ID = "notifications";
    private static final String NOTIFICATION_PAGE_URI = "openPage/notifications?tabId=inbox";

    // Last displayed total, shared across instances so an increase can be detected
	private static int currentTotalNumber = 0;

    private static boolean isEventBusRegistered = false;

    private static final String COUNTERS_COUNTER_SQL = "/counters/counter[(count(sql)>0) or (count(sum)>0) ";

    private Activity activity;

	ActionBarNotificationCounter(Activity activity) {
		this.activity = activity;
       	updateTotalCountView(activity, currentTotalNumber);
        if(!isEventBusRegistered)
        {
            BaseEventBus.register(this);
            isEventBusRegistered = true;
        }
	}




    void updateTotalCountView(final Activity currentContext, int totalNumber) {

        // get counter view
		View actionBarOverridedView = currentContext.findViewById(R.id.notification_view_action_bar);
		if (actionBarOverridedView != null) {
            TextView counterText = (TextView) currentContext.findViewById(R.id.notification_count_view);

            boolean isUserLogged = LoginService.isUserLogged(currentContext);
            if (!isUserLogged)
                totalNumber = getLocalMessageCount(currentContext, totalNumber, actionBarOverridedView);

            if (totalNumber == 0)
                actionBarOverridedView.setVisibility(View.GONE);
            else {
                    actionBarOverridedView.setVisibility(View.VISIBLE);
                    String txt = (totalNumber < MAX_COUNT_TO_DISPLAY) ? Integer.toString(totalNumber) : "!";
                    counterText.setText(txt);
                    if (isUserLogged && currentTotalNumber < totalNumber) {
                        shakeBell(actionBarOverridedView);
                    }
            }

		    actionBarOverridedView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                    if (!ATouchApplication.asAtouchApp(currentContext.getApplicationContext()).getCurrentPageId().equals(NOTIFICATIONS_PAGE_ID)) {
					Map<String, String> params = new HashMap<String, String>();
                        SmartActionUri smartActionUri = new SmartActionUri(NOTIFICATION_PAGE_URI, params);
                        smartActionUri.broadcast(currentContext);
				}
			}
		});
		}
		currentTotalNumber = totalNumber;
	}

    private int getLocalMessageCount(Activity currentContext, int totalNumber, View actionBarOverridedView) {
        DataProvider dbDriver = DataProviderFactory.getShowDatabase(currentContext.getApplicationContext());
        dbDriver.execSQL(currentContext, currentContext.getApplicationContext().getResources().getString(R.string.sql_req_create_local_notification_tbl));
        Map<String, Boolean> localNotif = getNotLoggedinArticleList(currentContext.getApplicationContext());
        SQLiteQuery query = SQLiteQueryFactory.buildShowDataQuery(currentContext.getApplicationContext(), R.string.sql_req_get_articles);

        for (String c : query.list(new SQLiteQuery.SqliteTemplate<String>() {

            @Override
            public String execute(Cursor cursor) throws Exception {

                return cursor.getString(0);
            }
        })) {
            if (!localNotif.containsKey(c)) {
                dbDriver.execSQL(currentContext, currentContext.getString(R.string.sql_req_insert_or_replace_notification_logout), c);
                totalNumber++;
                ActionBarNotificationCounter.this.shakeBell(actionBarOverridedView);

            } else {
                if (!localNotif.get(c))
                    totalNumber++;
            }
        }

        return totalNumber;
    }

    public static Map<String, Boolean> getNotLoggedinArticleList(Context context) {

        SQLiteQuery artTableQuery = SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_get_local_notification);

        final Map<String, Boolean> localNotificationMap = new HashMap<String, Boolean>();
        artTableQuery.list(new SQLiteQuery.SqliteTemplate<LocalNotification>() {
            @Override
            public LocalNotification execute(Cursor cursor) throws Exception {
                localNotificationMap.put(cursor.getString(0), cursor.getInt(1) == 1);
                return null;
            }
        });
        return localNotificationMap;
    }


    private void shakeBell(View v) {
        Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake_bell_notification);
        v.startAnimation(shake);
    }

    @Subscribe
    public void onLogoutEvent(OnLogoutEvent event)
    {
        Map<String, Boolean> localNotif = getNotLoggedinArticleList(activity.getApplicationContext());
        for (Map.Entry<String, Boolean> local : localNotif.entrySet()) {
            if (local.getValue()) {
                DataProvider dbDriver = DataProviderFactory.getShowDatabase(activity.getApplicationContext());
                dbDriver.execSQL(activity, activity.getString(R.string.sql_req_update_notification_logout), local.getKey());
            }
        }

    }
}
