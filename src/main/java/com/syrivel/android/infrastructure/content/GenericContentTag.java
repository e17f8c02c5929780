/*
 * Base class for XML tag models that carry an optional platform attribute, plus hook methods with
 * empty bodies for subclasses to override. A null, "all" or "android" platform counts as valid,
 * and isNotValidPlatform is the exact negation of isValidPlatform.
 */
package com.syrivel.android.infrastructure.content;

import android.content.Context;

import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.xmlpull.v1.XmlPullParser;

@Root
public abstract class GenericContentTag {

    private static final String PLATFORM_ALL = "all";
    private static final String PLATFORM_ANDROID = "android";

    @Attribute(required = false, empty = "all")
    private String platform;

    public String getPlatform() {
        return platform;
    }

    public boolean isValidPlatform() {
        return platform == null || platform.equals(PLATFORM_ALL) || platform.equals(PLATFORM_ANDROID);
    }

    public void includeContext(final Context context) {

    }

    public void injectText(final XmlPullParser parser) {

    }

    public void injectContent(final XmlPullParser parser) {

    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Only the "platform" name is handled; any other name is ignored, and a null name throws
     * NullPointerException.
     */
    public void injectAttribute(String name, String value) {
        if (name.equals("platform"))
            this.platform = value;
    }

    public boolean isNotValidPlatform() {
        return !(platform == null || platform.equals(PLATFORM_ALL) || platform.equals(PLATFORM_ANDROID));
    }

    public void applyParameters(Context ctx, Map<String, String> parameters) {

    }

    public void validate() {

    }

    public void commit() {

    }

}
