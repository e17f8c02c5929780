package com.syrivel.android.core.service.template;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * A base provider based on java.lang.String data type.
 * This is the dummy implementation of ContentProvider interface.
 *
 */
class StringContentProvider implements ContentProvider {

    private String content;

    StringContentProvider(String content) {
        this.content = content;
    }

    @Override
    public InputStream getContent(Context context) { return new ByteArrayInputStream(content.getBytes()); }
}
