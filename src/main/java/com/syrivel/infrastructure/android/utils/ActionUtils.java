/*
 * Checks whether an XML node carries at least one share action by finding a unique SHAREACTIONS
 * child and then looking for shareAction children inside it.
 */
package com.syrivel.infrastructure.android.utils;

import com.syrivel.infrastructure.plist.XMLNode;

public class ActionUtils {

    public static final String SHARE_ACTION = "shareAction";
    public static final String SHARE_ACTIONS_NODE_NAME = "SHAREACTIONS";

    /**
     * True only when the SHAREACTIONS child exists and has one or more shareAction children; a
     * missing or empty wrapper both give false.
     */
    public static boolean containShareActionsNode(XMLNode node) {
        boolean displayButton = false;
        XMLNode shareActionNode = node.getUniqueChildNodesByTag(SHARE_ACTIONS_NODE_NAME);

        if (shareActionNode != null) {
            displayButton = !shareActionNode.getChildNodesByTag(SHARE_ACTION).isEmpty();
        }

        return displayButton;
    }

    public static boolean doNotContainShareActionsNode(XMLNode node) {
        // Negation of containShareActionsNode.
        return !containShareActionsNode(node);
    }
}
