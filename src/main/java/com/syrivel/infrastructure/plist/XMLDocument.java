package com.syrivel.infrastructure.plist;

/**
 * A parsed app-driver file: its root node and the SHA-1 (hex) of the bytes it was read from.
 */
public class XMLDocument {

    private final XMLNode root;
    private final String digest;

    public XMLDocument(XMLNode root, String digest) {
        this.root = root;
        this.digest = digest;
    }

    public XMLNode getRoot() {
        return root;
    }

    public String getDigest() {
        return digest;
    }
}
