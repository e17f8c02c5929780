/*
 * Supplies a content stream that is resolved against an Android context.
 */
package com.syrivel.android.core.service.template;

import android.content.Context;

import java.io.InputStream;

public interface ContentProvider {


    InputStream getContent(Context context);
}
