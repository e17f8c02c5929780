/*
 * Deprecated unchecked exception wrapping another Exception as its cause.
 */
package com.syrivel.android.common.xml;

@Deprecated
public class XMLNodeReadException
    extends RuntimeException {

    public XMLNodeReadException( Exception e ) {
        super(e);
    }
}
