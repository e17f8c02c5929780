/*
 * Receives a JavaScript string produced by an action; DEFAULT_CALLBACK accepts it and does nothing
 * with it.
 */
package com.syrivel.infrastructure.android.view.template.js;

public interface JavascriptCallback {
    JavascriptCallback DEFAULT_CALLBACK = new JavascriptCallback() {
        @Override
        public void callback(String js) {

        }
    };

    void callback(String js);
}
