/*
 * Turns the route-mode close, previous and next button clicks into events pushed on the event bus,
 * and keeps the route menu view in step with two incoming events. Booth-change events fill the
 * current and next booth captions and numbers, and route-size events supply the total booth count.
 * The two int fields are updated by different events, and each handler redraws the "index/count"
 * text from the latest value of both. The handlers only fire after listenTo has registered this
 * presenter on a bus.
 */
package com.syrivel.domain.map.presenter;

import com.syrivel.common.event.Event;
import com.syrivel.common.event.EventBus;
import com.syrivel.domain.entity.Booth;
import com.syrivel.android.uicomponents.entitylistview.items.Exhibitor;
import com.syrivel.domain.map.event.EventFactory;
import com.syrivel.domain.map.event.OnCurrentNextBoothChangedEvent;
import com.syrivel.domain.map.event.OnRouteSizeChangedEvent;
import com.syrivel.domain.map.listener.CurrentNextBoothChangedListener;
import com.syrivel.domain.map.listener.RouteSizeChangedListener;
import com.syrivel.domain.map.service.MapUIService;
import com.syrivel.domain.map.view.RouteModeMenuView;

import java.util.List;

/**
 * Responsible for presenting the previous and next navigation buttons (inc. booth name, etc) and the route menu
 *
 */
public class RouteModeMenuPresenter implements CurrentNextBoothChangedListener, RouteSizeChangedListener {

    /**
     * The current index and the booth count are filled in, so index 3 of 12 booths reads "3/12".
     */
    private static final String REFRESH_BOOTH_CAPTION_FORMAT = "%s/%s";
    /**
     * Set only by onRouteSizeChanged, so it stays 0 until the first route-size event and the text
     * reads like "2/0" until then.
     */
    private int boothCount;
    private int currentBoothIndex;
    private RouteModeMenuView menuView;
    private EventFactory eventFactory;
    private EventBus eventBus;
    private MapUIService services;

    public RouteModeMenuPresenter(RouteModeMenuView menuView, EventFactory eventFactory, EventBus eventBus, MapUIService services) {
        this.menuView = menuView;
        this.eventFactory = eventFactory;
        this.eventBus = eventBus;
        this.services = services;
    }

    /**
     * Fired when the close route mode button is clicked
     */
    public void onCloseRouteMenuClicked() {
        Event event = eventFactory.createOnChangedToBrowsingModeEvent();
        eventBus.push(event);
    }

    /**
     * Fired when previous button is clicked
     */
    public void onPreviousMenuClicked() {
        Event event = eventFactory.createOnRequestPreviousEvent();
        eventBus.push(event);
    }

    /**
     * Fired when next button is clicked
     */
    public void onNextMenuClicked() {
        Event event = eventFactory.createOnRequestNextEvent();
        eventBus.push(event);
    }

    @Override
    public void onCurrentNextBoothChanged(Booth currentBooth, Booth nextBooth, int currentBoothIndex) {
        // A null booth gives an empty caption and number, which clears that slot in the view
        // instead of failing on the lookup.
        String currentCaption = currentBooth == null ? "" : resolverCaptionNameForBooth(currentBooth);
        String currentNumber = currentBooth == null ? "" : currentBooth.getNumber();
        menuView.setCurrentBooth(currentCaption, currentNumber);

        String nextCaption = nextBooth == null ? "" : resolverCaptionNameForBooth(nextBooth);
        String nextNumber = nextBooth == null ? "" : nextBooth.getNumber();
        menuView.setNextBooth(nextCaption, nextNumber);

        // The index is stored before the refresh so the text pairs the new index with the last
        // known booth count.
        this.currentBoothIndex = currentBoothIndex;
        refreshBoothIndex();
    }

    /**
     * Both event handlers call this after changing their own field, so the text always shows the
     * newest pair.
     */
    private void refreshBoothIndex() {
        String boothIndexText = String.format(REFRESH_BOOTH_CAPTION_FORMAT, currentBoothIndex, boothCount);
        menuView.setCurrentBoothNumber(boothIndexText);
    }

    /**
     * For each booth, we look up how many exhibitors are assigned to the booth.
     *
     * @param booth the booth to resolve the caption for
     * @return the caption for the booth
     */
    public String resolverCaptionNameForBooth(Booth booth) {
        // Exhibitors are looked up again on every call; nothing is cached between booth changes.
        List<Exhibitor> exhibitorsInBoothID = services.getProviderFactory().createExhibitorDataProvider().getExhibitorsInBoothID(booth.getForeignID());
        // No exhibitor gives an empty caption, two or more give the view's shared caption text,
        // and exactly one gives that exhibitor's name.
        if (exhibitorsInBoothID.isEmpty()) {
            return "";
        } else if (exhibitorsInBoothID.size() > 1) {
            return menuView.getManyExhibitorCaptionText();
        } else { //size == 1
            return exhibitorsInBoothID.get(0).getName();
        }
    }

    @Override
    public void listenTo(EventBus bus) {
        // Both event types are routed to this one object, which serves both listener interfaces.
        bus.register(OnCurrentNextBoothChangedEvent.class, this);
        bus.register(OnRouteSizeChangedEvent.class, this);
    }

    @Override
    public void onRouteSizeChanged(int boothCount) {
        this.boothCount = boothCount;
        refreshBoothIndex();
    }

    public void onBuildMenu() {
    }
}
