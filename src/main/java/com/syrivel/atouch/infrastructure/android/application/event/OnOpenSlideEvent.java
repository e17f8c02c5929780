package com.syrivel.atouch.infrastructure.android.application.event;

public class OnOpenSlideEvent {
    //Event to indicate to open another fragment (Slide) that will have the id of the new page to navigate
    private String pageId;
    private String parameterId;

    /**
     * Same fields as OnOpenPageEvent. Subscribers choose their handling by which of the two types
     * arrives.
     */
    public OnOpenSlideEvent(String pageId, String parameterId) {
        this.pageId = pageId;
        this.parameterId = parameterId;
    }

    public String getPageId() {
        return pageId;
    }

    public String getParameterId() {
        return parameterId;
    }
}
