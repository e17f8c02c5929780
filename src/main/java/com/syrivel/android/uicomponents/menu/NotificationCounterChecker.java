/*
 * Periodically reparses the localized counters file, registers each counter in CounterList and
 * sums the counters named in the sum list. When that total changes, it posts the new total on the
 * UI handler. TimeoutChecker.check decides when a run starts, and execute starts each run on a new
 * thread. A single instance is created on first access and registered with the event bus; its
 * logout handler clears the counter registry and the remembered total. updateArticleStatus marks
 * an article as read and announces it with an open-notification event.
 */
package com.syrivel.android.uicomponents.menu;

import android.content.Context;
import android.support.annotation.WorkerThread;

import com.syrivel.android.R;
import com.syrivel.android.common.xml.XMLParser;
import com.syrivel.android.core.db.dataprovider.DataProviderFactory;
import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.android.core.settings.SherpaPreferences;
import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.android.uicomponents.menu.parsing.CounterList;
import com.syrivel.android.uicomponents.menu.parsing.CounterStrategyResolver;
import com.syrivel.atouch.domain.notification.NotificationCounterFactory;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnLoginEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnLogoutEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnNotificationCounterUpdateEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnOpenNotificationEvent;
import com.syrivel.atouch.infrastructure.runtime.ImplementationCollection;
import com.syrivel.atouch.infrastructure.runtime.PluginFactory;
import com.syrivel.domain.entity.userdata.ReadStatus;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider;
import com.squareup.otto.Subscribe;

import org.w3c.dom.NodeList;

public class NotificationCounterChecker extends TimeoutChecker {

	/**
	 * XPath selecting only counter elements that have at least one sql, sum or url child; other
	 * counter elements are never parsed.
	 */
	private static final String COUNTERS_COUNTER_SQL = "/counters/counter[(count(sql)>0) or (count(sum)>0) or (count(url)>0)]";
	private static NotificationCounterChecker instance = null;
	/**
	 * Sentinel meaning no total has been published yet; the summed results are never negative, so
	 * the first completed run after creation or logout posts an event, even for a total of 0.
	 */
	private int previousMessageCount = Integer.MIN_VALUE;

	private NotificationCounterChecker() {
		super();
	}

	public static NotificationCounterChecker getInstance() {
		if (instance == null) {
            instance = new NotificationCounterChecker();
            BaseEventBus.register(instance);
        }

		return instance;
	}

	@Subscribe
	public void onLoginEvent(OnLoginEvent event) {
	}

	@Subscribe
	public void onLogoutEvent(OnLogoutEvent event) {
		// Restoring the sentinel and clearing CounterList makes the next run rebuild every counter
		// and publish its total again.
		previousMessageCount = Integer.MIN_VALUE;
        CounterList.reset();
	}

	@Subscribe
	public void onOpenNotificationEvent(OnOpenNotificationEvent openNotificationEvent) {
	}

	/**
	 * The callBack is the flag reset from TimeoutChecker.check and must run once per execution so
	 * that later checks can start again.
	 */
	private Runnable newCounterUpdaterRunnable(final Context context, final Runnable callBack) {
		return new Runnable() {

			// Held as a field so the inner UI runnable reads the value assigned on the worker
			// thread.
			int totalNumber = 0;

			@Override
			public void run() {
				try {
					parseCounters(context);
					totalNumber = CounterList
							.getTotalNumberOfCounterNotification();
					// Example: with 3 published, a new total of 3 posts nothing, while 5 stores 5
					// and posts an event carrying 5.
					if (previousMessageCount != totalNumber) {
						previousMessageCount = totalNumber;
						// The update event is posted from the UI handler rather than from this
						// worker thread.
						ATouchApplication.runOnUiHandler(new Runnable() {

							@Override
							public void run() {
                                BaseEventBus.post(new OnNotificationCounterUpdateEvent(totalNumber));
							}
						});
					}

				} catch (Throwable e) {
				} finally {
					// Runs in finally, so the running flag is cleared even when parsing or
					// counting throws.
					callBack.run();
				}
			}
		};
	}

	@WorkerThread
	private void parseCounters(Context context) {
		// If the node list is null, nothing is parsed and CounterList keeps its previous contents.
		NodeList counterNodeList = XMLParser.getNodeList(
				FileUtils.localizedReleaseFilePath(context, "counters.counters"),
				COUNTERS_COUNTER_SQL);
		if (counterNodeList != null) {

            ImplementationCollection<NotificationCounterFactory> notificationCounterFactories = PluginFactory.implementationsOf(NotificationCounterFactory.class);
			// Counters are resolved in document order; a sum element replaces
			// CounterList.sumElements each time one is met.
			for (int i = 0; i < counterNodeList.getLength(); i++) {
				CounterStrategyResolver.resolveCountingNotification(notificationCounterFactories,
                        counterNodeList.item(i), context);
			}
		}
	}

	/**
	 * postId must parse as an int or a NumberFormatException is thrown. When the user is logged
	 * in, the read status is inserted, the inbox badge decremented and the event posted only if
	 * that status is not stored yet, so a repeat call does nothing. When logged out, the SQL
	 * resource is run with postId and the event is always posted.
	 */
	public static void updateArticleStatus(Context context, String postId) {
			ReadStatus readStatus = new ReadStatus(Integer.parseInt(postId),
					TargetType.ARTICLE);

			if (LoginService.isUserLogged(context)) {
				if (!UserDataProvider.containUserData(context,
						readStatus.getTargetID(), TargetType.ARTICLE,
						readStatus)) {
					UserDataProvider.insert(context, readStatus);
					SherpaPreferences.open(context).decrementInboxBadge();
                    BaseEventBus.post(new OnOpenNotificationEvent());
				}
				
			} else {
				DataProviderFactory.getShowDatabase(context).execSQL(context,
						context.getString(R.string.sql_req_update_notification_logout_to_read),
						postId);
                BaseEventBus.post(new OnOpenNotificationEvent());
			}
	}

	@Override
	int getInterval(Context context) {
		// The value is compared in TimeoutChecker against System.currentTimeMillis differences, so
		// it is in milliseconds.
		return context.getResources().getInteger(R.integer.notification_counter_timeout_interval);
	}

	@Override
	void execute(Context context, Runnable runnable){
		// A new thread per run keeps parseCounters off the calling thread, as its @WorkerThread
		// annotation requires.
		new Thread (newCounterUpdaterRunnable(context, runnable)).start();
	}
}
