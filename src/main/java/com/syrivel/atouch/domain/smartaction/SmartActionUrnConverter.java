/*
 * Converts a smart action URN string; the NULL converter returns its input unchanged.
 */
package com.syrivel.atouch.domain.smartaction;

public interface SmartActionUrnConverter {

    public static final SmartActionUrnConverter NULL = new SmartActionUrnConverter() {

        @Override
        public String convert(String urn) {
            return urn;
        }
    };

    String convert(String urn);
}
