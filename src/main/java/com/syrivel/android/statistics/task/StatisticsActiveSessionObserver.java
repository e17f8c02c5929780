package com.syrivel.android.statistics.task;

import android.content.Context;

import com.syrivel.android.common.log.factory.LoggerFactory;
import com.syrivel.android.core.settings.SherpaPreferences;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.android.statistics.StatisticHelper;
import com.syrivel.android.statistics.provider.StatisticsActiveSessionTimeProvider;
import com.syrivel.android.statistics.provider.StatisticsPreferences;
import com.syrivel.atouch.infrastructure.android.application.ApplicationEventListener;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnFinishLoadingAppEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnStartEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnStopEvent;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.common.log.Logger;
import com.syrivel.infrastructure.android.service.data.EventStatType;
import com.squareup.otto.Subscribe;

/**
 * This class is one {@link ApplicationEventListener} which
 * is run to manage session, the things he does :
 * <p/>
 * - generate new session id
 * - send the time to interactive of the application
 */
public class StatisticsActiveSessionObserver implements ApplicationEventListener {

    /* Store the application context */
    private Context context;
    /* Store the start of the application */
    private long sessionStartingAppTime;
    /* Number of activities displayed by the application */
    private int currentShowingActivityCount = 0;
    /* Logger */
    private Logger logger;
    /* Statistics provider */
    private StatisticsPreferences pref;
    /* Statistics session time manager */
    private StatisticsActiveSessionTimeProvider sessionHelper;
    /* boolean value which specify if statistics of application first lauch are sent */
    private boolean firstLaunchStatSent;

    /**
     * Callback sent when one activity is starting.
     */
    @Subscribe
    public void onStartEvent(OnStartEvent event) {

        // When no activity was visible, a new session is set up before this activity is counted.
        if (currentShowingActivityCount == 0) {

            resetStatisticSession();
        }
        // The cap keeps the counter from overflowing; the floor in onStopEvent keeps it from going
        // negative on an unmatched stop.
        if (currentShowingActivityCount < Integer.MAX_VALUE) {

            currentShowingActivityCount += 1;
        }

        // The time provider gets every start, even when the counter is capped.
        sessionHelper.onActivityResumed();
    }

    /**
     * Callback sent when an activity is stopping.
     */
    @Subscribe
    public void onStopEvent(OnStopEvent event) {

        if (currentShowingActivityCount > 0) {

            currentShowingActivityCount -= 1;
        }

        sessionHelper.onActivityPaused();
    }

    /**
     * Callback sent when the application has finished loading.
     */
    @Subscribe
    public void onFinishLoadingAppEvent(OnFinishLoadingAppEvent event) {

        long sessionEndTime = System.currentTimeMillis();

        // The start time is taken once in init and never reset, so each later finish-loading event
        // measures from registration, not from that event.
        sendStatsOnFinishLoadingAppEvent(sessionEndTime - sessionStartingAppTime);
    }

    /**
     * Send the time elapsed from the launch of the application until the display of the first page
     * This time is sent once at the first launch, by sending the event FIRST_TIME_TO_INTERACTIVE
     *
     * @param timeToInteractive time to display time the first page in milliseconds
     */
    private void sendStatsOnFinishLoadingAppEvent(long timeToInteractive) {

        // First startup stats
        if (firstLaunchStatSent) {

            // Cleared before sending, so the first-launch stats go out at most once per observer
            // instance.
            firstLaunchStatSent = false;

            pref.setStartupTimeFirstLaunch(String.valueOf(timeToInteractive));

            StatisticSender.send(context, EventStatType.FIRST_TIME_TO_INTERACTIVE, "Application", String.valueOf(timeToInteractive));
            logger.debug("firstTimeToInteractive:" + timeToInteractive);

            String deviceUuid = pref.getDeviceUuid();

            // The UDID event is sent only when a non-empty id is stored.
            if (StringUtils.isNotNullAndNotEmpty(deviceUuid)) {

                StatisticSender.send(context, EventStatType.FIRST_STARTUP, "UDID", deviceUuid);
            } else {

                logger.debug("UDID is not available");
            }
        }

        // Common time to interactive stats
        StatisticSender.send(context, EventStatType.TIME_TO_INTERACTIVE, "Application", String.valueOf(timeToInteractive));
        logger.debug("timeToInteractive:" + timeToInteractive);
    }

    /**
     * Reset the session id
     */
    private void resetStatisticSession() {

        StatisticHelper.setupStatistics(context);

        String sessionId = new StatisticsPreferences(context).getSessionId();

        logger.debug("Statistic session reset, new session id : " + sessionId);
    }


    private void sendBackgroundOrForegroundSessionTime(long sessionLength) {

        StatisticSender.send(
                context,
                EventStatType.TRACK_USER_SESSIONS,
                "sessionStart",
                String.valueOf(sessionLength));

        logger.debug("Session started time:" + sessionLength);
    }

    public StatisticsActiveSessionObserver() {

        // Field initializers run before the constructor body, so mUserSessionEnded is already set
        // here.
        sessionHelper = new StatisticsActiveSessionTimeProvider(mUserSessionEnded);
    }

    /*
     * Specify what to do when the session is ending
     */
    private StatisticsActiveSessionTimeProvider.OnUserSessionEnd mUserSessionEnded = new StatisticsActiveSessionTimeProvider.OnUserSessionEnd() {

        @Override
        public void onSessionEnd(long timeSpentOfInactivity) {

            // When the provider reports the end of a session, a new session is set up at once.
            resetStatisticSession();
        }
    };

    private void init(Context context) {

        this.context = context;

        sessionStartingAppTime = System.currentTimeMillis();

        logger = new LoggerFactory().createLoggerFor(this);
        pref = new StatisticsPreferences(this.context);

        // Read once at registration; later changes to the first-launch flag are not seen.
        firstLaunchStatSent = SherpaPreferences.open(this.context).isApplicationFirstLaunch();

        // The counter starts at 0, so the first OnStartEvent sets up a session again after this
        // one.
        resetStatisticSession();
    }

    @Override
    public void registerTo(Context context) {

        // init must run before registering so no event arrives before the context, logger and
        // preferences are set.
        init(context);

        BaseEventBus.register(this);
    }

}
