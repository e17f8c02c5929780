/*
 * Turns stored input into a finished markup string for a context.
 */
package com.syrivel.android.core.service.template;

import android.content.Context;

/**
 * Templating strategy interface
 */
public interface TemplatingEngine {

    String generateContent(Context ctx);
}
