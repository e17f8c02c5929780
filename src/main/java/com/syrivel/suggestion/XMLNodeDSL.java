package com.syrivel.suggestion;

import com.syrivel.infrastructure.plist.XMLNode;

import java.util.ArrayList;
import java.util.Collection;

/**
 * DSL that simplifies some working with XMLNode
 */
public class XMLNodeDSL {

    private final XMLNode node;

    public XMLNodeDSL(XMLNode node) {
        this.node = node;
    }

    /**
     * Recursively find all nodes in node tree that contain specified attribute set
     * @param attribute attribute name
     * @return collection of matching XMLNode
     */
    public Collection<XMLNode> findAll(String attribute) {
        Collection<XMLNode> result = new ArrayList<XMLNode>();
        findAll(attribute, node, result);

        return result;
    }

    /**
     * Depth-first, pre-order: a match is added before its descendants, and the starting node
     * itself is never tested.
     */
    private void findAll(String attribute, XMLNode current, Collection<XMLNode> result) {
        for (XMLNode childNode : current.getChildNodes()) {
            if (childNode.hasAttribute(attribute)) {
                result.add(childNode);
            }
            // Recurses into every child, matching or not, so matches nested under other matches
            // are found too.
            findAll(attribute, childNode, result);
        }
    }

}
