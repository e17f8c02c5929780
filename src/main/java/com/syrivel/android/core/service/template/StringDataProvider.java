/*
 * Hands a fixed string to a strategy as a byte stream, synchronously.
 */
package com.syrivel.android.core.service.template;

import android.content.Context;

import java.io.ByteArrayInputStream;

/**
 * A base IAbstractDataProvider implementation based on java.lang.String data type
 */
class StringDataProvider implements IAbstractDataProvider {

    private String content;

    StringDataProvider(String content) {
        this.content = content;
    }

    @Override
    public void getData(Context ctx, DataProcessStrategy strategy) {
        // A null content string fails here with a NullPointerException. The provider does not
        // close the stream.
        strategy.process(new ByteArrayInputStream(content.getBytes()));
    }

}
