/*
 * Wraps an Android Intent behind the ReadOnlyIntent interface, passing its action straight through
 * and exposing its extras as an IBundle built from the intent.
 */
package com.syrivel.domain.intent;

import android.content.Intent;

import com.syrivel.domain.map.utils.IBundle;
import com.syrivel.infrastructure.android.utils.IntentBundle;

public class ReadOnlyIntentImpl implements ReadOnlyIntent {

    private Intent intent;

    public ReadOnlyIntentImpl(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }

    @Override
    public String getAction() {
        return intent.getAction();
    }

    @Override
    public IBundle getExtras() {
        // Each call builds a new IntentBundle from the intent rather than reusing one.
        return new IntentBundle(intent);
    }
}
