package com.syrivel.android.statistics.task;

import android.content.Context;

import com.syrivel.android.common.log.factory.LoggerFactory;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.atouch.infrastructure.android.application.ApplicationEventListener;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnOpenPageEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnOpenSlideEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnPermissionStateChangeEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnStartEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnStopEvent;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.common.log.Logger;
import com.syrivel.infrastructure.android.service.data.EventStatType;
import com.squareup.otto.Subscribe;

import java.util.Stack;

/**
 * This class is one {@link ApplicationEventListener} which
 * is run to manage "open page" send, the things he does :
 * <p/>
 * - handle visit track by sending "open page" event when a page is opened
 * - handle visit track by sending "open page" event when a slide view is opened
 */
public class StatisticsOpenSlideEventsObserver implements ApplicationEventListener {

    private Context context;
    /* Logger */
    private Logger logger;
    /* Number of activities displayed by the application */
    private int currentShowingActivityCount = 0;
    /* Boolean which indicate if the application was just taken back from background */
    private boolean isPageFromBackground = false;
    /* List which specify the history of slide view and pages opened */
    private final Stack<String> historyOfSlidesAndPages = new Stack<String>();
    /**
     * Parameter of the last page sent, reused when that page is sent again on return from
     * background.
     */
    private String tempParameterId = "";

    /**
     * Send an event "open page" when the application comes back from background
     */
    @Subscribe
    public void onStartEvent(OnStartEvent event) {
        if (currentShowingActivityCount < Integer.MAX_VALUE) {
            currentShowingActivityCount += 1;
        }

        // Treated as a return from background only for the first visible activity when a page
        // beyond the "Application" root is in the history.
        isPageFromBackground = currentShowingActivityCount == 1 && historyOfSlidesAndPages.size() > 1;

        if (isPageFromBackground) {
            String pageId = historyOfSlidesAndPages.lastElement();
            // The last page is read before clearing, so the event sent again reports "Application"
            // as its origin.
            clearHistory();
            sendStatsOnOpenPageEvents(pageId, tempParameterId);
        }
    }

    /**
     * Decrement the number of displayed activities
     */
    @Subscribe
    public void onStopEvent(OnStopEvent event) {

        if (currentShowingActivityCount > 0) {
            currentShowingActivityCount -= 1;
        }
    }

    @Subscribe
    public void onOpenPageEvent(OnOpenPageEvent event) {
        if (!ATouchApplication.pageHasSlideView) {
            // The page was already sent in onStartEvent, so the next open event is skipped once.
            if (isPageFromBackground) {
                isPageFromBackground = false;
            } else {
                sendStatsOnOpenPageEvents(event.getCurrentPageId(), event.getParameterId());
            }
        }
    }

    @Subscribe
    public void onOpenSlideEvent(OnOpenSlideEvent event) {
        sendStatsOnOpenSlideEvents(event.getPageId(), event.getParameterId());
    }

    @Subscribe
    public void OnPermissionStateChangeEvent(OnPermissionStateChangeEvent event) {
        // The last argument is always an empty string.
        StatisticSender.send(context, EventStatType.PERMISSION_STATE, "permissionEvent", event.getPermissionState(), "");
    }

    /**
     * Send an event "open page" when a slide is opened.
     *
     * @param slideId Slide view id
     */
    private void sendStatsOnOpenSlideEvents(String slideId, String parameterId) {
        if (isPageFromBackground) {
            isPageFromBackground = false;
        } else {
            sendStatsOnOpenPageEvents(slideId, parameterId);
        }
    }

    /**
     * Send an event "open page" when a page is opened.
     *
     * @param pageId Page or Slide View id
     */
    private void sendStatsOnOpenPageEvents(String pageId, String parameterId) {
        ATouchApplication.setStatisticCurrentPageId(pageId);
        tempParameterId = parameterId;
        // The history always holds at least the "Application" root after init or clearHistory, so
        // lastElement has a previous page to report.
        StatisticSender.send(context, EventStatType.OPEN_PAGE, historyOfSlidesAndPages.lastElement(), pageId, parameterId);

        logger.debug("From : " + historyOfSlidesAndPages.lastElement() + " To : " + pageId);
        // With 21 entries the history resets to the root before the push, leaving 2; it never
        // holds more than 21.
        if (historyOfSlidesAndPages.size() > 20) {
            clearHistory();
        }
        historyOfSlidesAndPages.add(pageId);
    }

    private void clearHistory() {
        historyOfSlidesAndPages.clear();
        historyOfSlidesAndPages.add("Application");
    }

    private void init(Context context) {

        this.context = context;

        logger = new LoggerFactory().createLoggerFor(this);
        historyOfSlidesAndPages.add("Application");
    }

    @Override
    public void registerTo(Context context) {

        init(context);

        BaseEventBus.register(this);
    }

}
