/*
 * Creates converters that rewrite smart action URNs; the NULL factory returns the NULL converter,
 * which returns each URN unchanged.
 */
package com.syrivel.atouch.domain.smartaction;

public interface SmartActionConverterFactory {

    public static final SmartActionConverterFactory NULL = new SmartActionConverterFactory() {

        @Override
        public SmartActionUrnConverter newSmartActionUrnConverter() {
            return SmartActionUrnConverter.NULL;
        }
    };

    SmartActionUrnConverter newSmartActionUrnConverter();
}
