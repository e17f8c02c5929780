package com.syrivel.android.core.service.template;

/**
 * Holds the three values for a page. The fields are never changed after construction.
 */
public class TemplateDetail {

    private String templateID;
    private String pageParameter;
    private String bridgeArgument;

    /**
     * @param templateID     sherpa pages template_id
     * @param pageParameter  sherpa page parameter
     * @param bridgeArgument argument to be passed in the querystring of the bridge
     * @return a new instance of your TemplateDetail class
     */
    public static TemplateDetail newTemplateDetail(String templateID, String pageParameter, String bridgeArgument) {
        // Same result as the package-private constructor. This one is for callers outside the
        // package.
        return new TemplateDetail(templateID, pageParameter, bridgeArgument);
    }

    TemplateDetail(String templateID, String pageParameter, String bridgeArgument) {
        this.templateID = templateID;
        this.pageParameter = pageParameter;
        this.bridgeArgument = bridgeArgument;

    }

    public String getTemplateID() { return templateID; }

    public String getPageParameter() { return pageParameter; }

    public String getBridgeArgument() { return bridgeArgument; }
}
