/*
 * Reads the tab bar's colors and underline flag from the "items" children of a parsed XML root
 * whose "type" is "slideView", and falls back to colors from the app's resources when an attribute
 * is null or empty. The constructor resolves both fallback colors first and then runs every
 * private setter for each matching node, so if several nodes match, the last one wins. If no node
 * matches, the color fields stay 0 and the flag stays false, because the fallbacks are applied
 * only inside the setters.
 */
package com.syrivel.infrastructure.android.entities;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.infrastructure.plist.XMLNode;

public class TabBarAttributes {

    /**
     * Fallback for every color except the background. It is resolved once per instance from the
     * activity's resources.
     */
    private final int DEFAULT_COLOR;
    private final int DEFAULT_BACKGROUND_COLOR;
    private boolean selectedTabUnderlineEnabled;
    private int textColor;
    private int selectedTextColor;
    private int dividerOrBorderColor;
    private int backgroundColor;
    private int selectedBackgroundColor;


    public TabBarAttributes(Activity activity, XMLNode rootNode ) {
        // These fallbacks must be assigned before the loop, because the setters called inside it
        // read them.
        DEFAULT_COLOR = ContextCompat.getColor(activity, R.color.actionbar_title);
        DEFAULT_BACKGROUND_COLOR = ContextCompat.getColor(activity, R.color.ton6);

        for (XMLNode node : rootNode.getUniqueChildNodesByTag("items").getChildNodes()) {
            // Nodes of any other type are skipped entirely and contribute no values.
            if (node.getAttribute("type").equals("slideView")) {
                setSelectedTabUnderlineEnabled(node.getAttribute("selectedTabUnderlineEnabled"));
                setTextColor(node.getAttribute("textColor"));
                setSelectedTextColor(node.getAttribute("selectedTextColor"));
                setDividerOrBorderColor(node.getAttribute("dividerOrBorderColor"));
                setBackgroundColor(node.getAttribute("backgroundColor"));
                setSelectedBackgroundColor(node.getAttribute("selectedBackgroundColor"));
            }
        }

    }

    public boolean isSelectedTabUnderlineEnabled() {
        return selectedTabUnderlineEnabled;
    }

    private void setSelectedTabUnderlineEnabled(String selectedTabUnderlineEnabled) {
        // Only a case-insensitive "true" enables the underline. For example "TRUE" gives true,
        // while "yes", "1", null and "" all give false.
        this.selectedTabUnderlineEnabled = StringUtils.isNotNullAndNotEmpty(selectedTabUnderlineEnabled) && selectedTabUnderlineEnabled.equalsIgnoreCase("true");
    }

    public int getDividerOrBorderColor() {
        return dividerOrBorderColor;
    }

    private void setDividerOrBorderColor(String dividerOrBorderColor) {
        if (StringUtils.isNullOrEmpty(dividerOrBorderColor)) {
            this.dividerOrBorderColor = DEFAULT_COLOR;
        } else {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for text it cannot parse. That exception propagates out of
            // the constructor.
            this.dividerOrBorderColor = Color.parseColor(dividerOrBorderColor);
        }
    }

    public int getSelectedBackgroundColor() {
        return selectedBackgroundColor;
    }

    private void setSelectedBackgroundColor(String selectedBackgroundColor) {
        if (StringUtils.isNullOrEmpty(selectedBackgroundColor)) {
            this.selectedBackgroundColor = DEFAULT_COLOR;
        } else {
            this.selectedBackgroundColor = Color.parseColor(selectedBackgroundColor);
        }
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    private void setSelectedTextColor(String selectedTextColor) {
        if (StringUtils.isNullOrEmpty(selectedTextColor)) {
            this.selectedTextColor = DEFAULT_COLOR;
        } else {
            this.selectedTextColor = Color.parseColor(selectedTextColor);
        }
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        if (StringUtils.isNullOrEmpty(backgroundColor)) {
            // The background is the only color with its own fallback, DEFAULT_BACKGROUND_COLOR,
            // rather than DEFAULT_COLOR.
            this.backgroundColor = DEFAULT_BACKGROUND_COLOR;
        } else {
            this.backgroundColor = Color.parseColor(backgroundColor);
        }
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        if (StringUtils.isNullOrEmpty(textColor)) {
            this.textColor = DEFAULT_COLOR;
        } else {
            this.textColor = Color.parseColor(textColor);
        }
    }
}
