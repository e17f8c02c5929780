/*
 * Immutable holder for one slide-view entry read from XML: fragment id, target page reference,
 * parameter and title. AppDriverFragmentBuilder creates it through newPageInfo and passes pageName
 * on as the fragment's pageId.
 */
package com.syrivel.infrastructure.android.view.fragment;

class PageInfo {

    private final String pageName;
    private final String parameter;
    private final String title;
    private final String id;

    public static PageInfo newPageInfo(String id, String pageName, String parameter, String title) {
        return new PageInfo(id, pageName, parameter, title);
    }

    /**
     * Arguments are taken with id first, the same order as newPageInfo.
     */
    public PageInfo(String id, String pageName, String parameter, String title) {
        this.pageName = pageName;
        this.parameter = parameter;
        this.title = title;
        this.id = id;

    }

    public String getTitle() {
        return title;
    }

    public String getPageName() {
        return pageName;
    }

    public String getParameter() {
        return parameter;
    }

    public String getId() {
        return id;
    }
}
