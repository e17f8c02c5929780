// Stand-in for the Android support library's preference-v7 PreferenceInflater (no registry serves it): turns a
// res/xml preference file into Preference objects. Tags are class names of this package or fully qualified.
package android.support.v7.preference;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Deque;

class PreferenceInflater {

    private static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";
    private static final String DEFAULT_PACKAGE = "android.support.v7.preference.";

    private final Context context;

    PreferenceInflater(Context context) {
        this.context = context;
    }

    /**
     * Inflates the given XML resource. When {@code root} is given, the children of the file's root element are
     * added to it and it is returned; else the file's root element is returned.
     */
    Preference inflate(int xmlResId, PreferenceGroup root) {
        XmlResourceParser parser = context.getResources().getXml(xmlResId);
        try {
            Deque<PreferenceGroup> parents = new LinkedList<PreferenceGroup>();
            Preference result = null;
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    boolean isRootElement = result == null;
                    Preference preference = isRootElement && root != null ? root : createPreference(parser.getName());
                    if (!(isRootElement && root != null)) {
                        preference.onInflate(new Attributes(parser));
                    }
                    if (isRootElement) {
                        result = preference;
                    } else if (!parents.isEmpty()) {
                        parents.peek().addPreference(preference);
                    }
                    parents.push(preference instanceof PreferenceGroup ? (PreferenceGroup) preference : null);
                } else if (event == XmlPullParser.END_TAG) {
                    parents.pop();
                }
            }
            return result;
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("Cannot inflate preference resource " + xmlResId, e);
        } finally {
            parser.close();
        }
    }

    private Preference createPreference(String tag) {
        String className = tag.contains(".") ? tag : DEFAULT_PACKAGE + tag;
        try {
            return (Preference) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalArgumentException("Unknown preference element " + tag, e);
        }
    }

    /**
     * The android: attributes of one element, resource references resolved.
     */
    class Attributes {

        private final XmlResourceParser parser;

        Attributes(XmlResourceParser parser) {
            this.parser = parser;
        }

        String getString(String name) {
            int resId = parser.getAttributeResourceValue(ANDROID_NAMESPACE, name, 0);
            if (resId != 0) {
                return context.getString(resId);
            }
            return parser.getAttributeValue(ANDROID_NAMESPACE, name);
        }

        boolean getBoolean(String name, boolean defaultValue) {
            int resId = parser.getAttributeResourceValue(ANDROID_NAMESPACE, name, 0);
            if (resId != 0) {
                return context.getResources().getBoolean(resId);
            }
            String value = parser.getAttributeValue(ANDROID_NAMESPACE, name);
            return value == null ? defaultValue : Boolean.parseBoolean(value);
        }

        int getResourceId(String name) {
            return parser.getAttributeResourceValue(ANDROID_NAMESPACE, name, 0);
        }
    }
}
