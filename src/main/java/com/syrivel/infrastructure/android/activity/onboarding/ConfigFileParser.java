/*
 * Reads a release XML config file once, in the constructor, and extracts splash screen settings
 * into fields that the getters then expose. A single pull-parser loop visits start and end tags
 * only. A splashscreens tag sets the progress indicator bottom margin, and each splashscreen tag
 * adds an image name and display time to one of two ordered maps. Which map receives it depends on
 * whether a randomscreens tag has already been seen. Any exception stops parsing and is logged,
 * leaving whatever was collected up to that point.
 */
package com.syrivel.infrastructure.android.activity.onboarding;

import android.content.Context;
import android.util.Xml;

import com.syrivel.android.R;
import com.syrivel.android.core.logger.Logger;
import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.common.util.StringUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConfigFileParser {
    private static final String TAG_SPLASHSCREEN = "splashscreen";
    private static final String TAG_SPLASHSCREENS = "splashscreens";
    private static final String ATTR_DISPLAY_TIME = "displayTime";
    private static final String ATTR_IMAGE_FILE_NAME = "remoteFileName";
    private static final String ATTR_PROGRESSBAR_BOTTOM_MARGIN = "progressIndicatorBottomMarginInPercent";

    private static final String TAG_RANDOMSCREEN = "randomscreens";
    private static final String NAMESPACE = StringUtil.EMPTY_STRING;
    private static final int DEFAULT_MARGIN_BOTTOM_IN_PERCENT = 10;
    /**
     * Stays 0 if no splashscreens tag is parsed. It falls back to 10 only when that tag exists but
     * its margin value does not parse.
     */
    private int progressIndicatorBottomMarginInPercent;

    /**
     * Insertion order follows document order. A repeated image name overwrites its time but keeps
     * its first position.
     */
    private final LinkedHashMap<String, Integer> imageNamesAndIntervals = new LinkedHashMap<String, Integer>();
    private final LinkedHashMap<String, Integer> imageNamesAndIntervalsRandom = new LinkedHashMap<String, Integer>();

    public ConfigFileParser(Context context) {
        parseConfig(context);
    }

    private String readConfigFile(Context context, String configFileName) {
        return FileUtils.readReleaseFileContent(context, configFileName);
    }

    public int getProgressIndicatorBottomMarginInPercent() {
        return progressIndicatorBottomMarginInPercent;
    }

    public LinkedHashMap<String, Integer> getImageNamesAndIntervals() {
        return imageNamesAndIntervals;
    }

    public LinkedHashMap<String, Integer> getImageNamesAndIntervalsRandom() {
        return imageNamesAndIntervalsRandom;
    }

    private void parseConfig(Context context) {
        final String configFileName = context.getString(R.string.config_xml_file_name);
        String configContent = readConfigFile(context, configFileName);

        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(configContent));

            boolean nowRandom = false;
            // The parser starts at START_DOCUMENT, which is not a start tag, so the first pass
            // only advances to the first tag.
            while (!isEndDocument(parser)) {
                if (isStartTag(parser)) {
                    String tagName = parser.getName();
                    if (TAG_SPLASHSCREENS.equals(tagName)) {
                        String bottomMarginString = getAttribute(parser, ATTR_PROGRESSBAR_BOTTOM_MARGIN);
                        if(bottomMarginString == null){
                            bottomMarginString = "";
                        }
                        try {
                            // For example, " 15% " trims to "15%", loses the percent sign and
                            // parses as 15. A missing attribute becomes "" and fails parsing,
                            // giving 10.
                            this.progressIndicatorBottomMarginInPercent = Integer.parseInt(bottomMarginString.trim().replace("%", ""));
                        }catch (Exception e){
                            this.progressIndicatorBottomMarginInPercent = DEFAULT_MARGIN_BOTTOM_IN_PERCENT;
                        }
                    } else if (TAG_SPLASHSCREEN.equals(tagName) && !nowRandom) {
                        // A missing or non-numeric displayTime throws here, which ends the whole
                        // parse in the outer catch.
                        imageNamesAndIntervals.put(getAttribute(parser, ATTR_IMAGE_FILE_NAME), Integer.parseInt(getAttribute(parser, ATTR_DISPLAY_TIME)));
                    }else if (TAG_SPLASHSCREEN.equals(tagName) && nowRandom) {
                        imageNamesAndIntervalsRandom.put(getAttribute(parser, ATTR_IMAGE_FILE_NAME), Integer.parseInt(getAttribute(parser, ATTR_DISPLAY_TIME)));
                    }else if (TAG_RANDOMSCREEN.equals(tagName)) {
                        // The flag is never reset, so every splashscreen tag after the first
                        // randomscreens tag goes into the random map, even outside that element.
                        nowRandom = true;
                    }
                }
                moveToNextTag(parser);
            }
        } catch (Exception e) {
            // Catches failures from reading, XML syntax and number parsing alike. Entries added
            // before the failure remain in the maps.
            Logger.getLogger().w(ConfigFileParser.class, "Unable to extract splashscreen image from " + configFileName, e);
        }
    }

    private boolean isEndDocument(XmlPullParser parser) throws XmlPullParserException {
        return parser.getEventType() == XmlPullParser.END_DOCUMENT;
    }

    private boolean isStartTag(XmlPullParser parser) throws XmlPullParserException {
        return parser.getEventType() == XmlPullParser.START_TAG;
    }

    @SuppressWarnings("unused")
    private boolean isEndTag(XmlPullParser parser) throws XmlPullParserException {
        return parser.getEventType() == XmlPullParser.END_TAG;
    }

    private String getAttribute(XmlPullParser parser, String attribute) {
        return parser.getAttributeValue(NAMESPACE, attribute);
    }

    /**
     * Skips text, comments and other events until a start tag, an end tag or the end of the
     * document is reached.
     */
    private void moveToNextTag(XmlPullParser parser) throws XmlPullParserException, IOException {
        int event;
        do {
            event = parser.next();
        } while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_TAG && event != XmlPullParser.END_DOCUMENT);
    }

}
