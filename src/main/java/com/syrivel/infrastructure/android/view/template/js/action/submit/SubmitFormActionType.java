/*
 * Names the known form action strings; toString returns that string, which is the key
 * SubmitFormActionFactory registers under.
 */
package com.syrivel.infrastructure.android.view.template.js.action.submit;

public enum SubmitFormActionType {

    LOGIN("#doLogin"),
    REGISTER("#doRegister"),
    SURVEY("#postForm:/services/survey/post/"),
    NEXT_PAGE("#nextPage"),
    ALT_EMAIL("#postForm:/json-services/save-alt-email/"),
    UNKNOWN("");

    public static final String WEBKIT_STRING_APPENDED = "file:///android_asset/";
    private final String url;

    SubmitFormActionType(String url) {
        this.url = url;
    }

    /**
     * Removes everything up to the last '#' and the text after it up to the next '/', so
     * "#postForm:/services/survey/post/" becomes "/services/survey/post/"; this constant's own url
     * is not used.
     */
    public String normalizeURL(String url) {
        return url.replaceAll(".*#.*?(?=/)", "");
    }

    @Override
    public String toString() {
        return this.url;
    }
}
