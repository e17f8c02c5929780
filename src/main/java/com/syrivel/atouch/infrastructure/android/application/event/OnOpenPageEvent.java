package com.syrivel.atouch.infrastructure.android.application.event;

public class OnOpenPageEvent {
    //Event to indicate to open another activity / fragment (Slide) that will have the id of the new page to navigate
    private String currentPageId;
    private String parameterId;

    /**
     * The pageId argument is stored in currentPageId and returned by getCurrentPageId. The
     * parameter id may accompany it.
     */
    public OnOpenPageEvent(String pageId, String parameterId) {
        this.currentPageId = pageId;
        this.parameterId = parameterId;
    }

    public String getParameterId() {
        return parameterId;
    }

    public String getCurrentPageId() {
        return currentPageId;
    }

}
