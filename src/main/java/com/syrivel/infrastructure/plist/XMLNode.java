package com.syrivel.infrastructure.plist;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of an app-driver file: its parent, ordered children, string attributes and text content. The tag of a node
 * is its {@link #TAG_ATTRIBUTE} attribute (the element type set by the parser), compared without case. An absent
 * attribute or child reads as empty.
 */
public class XMLNode {

    public static final String TAG_ATTRIBUTE = "xmltype";

    private final XMLNode parent;
    private final List<XMLNode> childNodes = new ArrayList<XMLNode>();
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();
    private String content = "";

    public XMLNode() {
        this(null);
    }

    public XMLNode(XMLNode parent) {
        this.parent = parent;
        if (parent != null) {
            parent.childNodes.add(this);
        }
    }

    public void addAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void replaceAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void deleteAttribute(String key) {
        attributes.remove(key);
    }

    public boolean hasAttribute(String key) {
        return attributes.containsKey(key);
    }

    public String getAttribute(String key) {
        String value = attributes.get(key);
        return value == null ? "" : value;
    }

    public boolean getAttributeAsBoolean(String key) {
        return Boolean.parseBoolean(getAttribute(key).trim());
    }

    public int getAttributeAsInt(String key) {
        return (int) getAttributeAsDouble(key);
    }

    public double getAttributeAsDouble(String key) {
        try {
            return Double.parseDouble(getAttribute(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public XMLNode getParent() {
        return parent;
    }

    public List<XMLNode> getChildNodes() {
        return childNodes;
    }

    /** The children whose tag is {@code tag}, in document order. */
    public List<XMLNode> getChildNodesByTag(String tag) {
        List<XMLNode> result = new ArrayList<XMLNode>();
        for (XMLNode child : childNodes) {
            if (tag.equalsIgnoreCase(child.getNodeName())) {
                result.add(child);
            }
        }
        return result;
    }

    /** The first child whose tag is {@code tag}, or an empty detached node when there is none. */
    public XMLNode getUniqueChildNodesByTag(String tag) {
        List<XMLNode> nodes = getChildNodesByTag(tag);
        return nodes.isEmpty() ? new XMLNode() : nodes.get(0);
    }

    public void removeChild(XMLNode child) {
        childNodes.remove(child);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
    }

    public String getNodeName() {
        return getAttribute(TAG_ATTRIBUTE);
    }

    @Override
    public String toString() {
        return getNodeName() + attributes;
    }
}
