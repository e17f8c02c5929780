/*
 * Callback run after the intent extras injector has filled annotated fields.
 */
package com.syrivel.infrastructure.android.appdriver.injection;

public interface IntentExtrasReceiver {

    void onInjectionDone();
}
