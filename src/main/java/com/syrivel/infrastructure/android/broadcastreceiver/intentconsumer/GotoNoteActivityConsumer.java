/*
 * Handles ADD_NOTE by starting the note activity for the annotated entity named in the extras. The
 * type string goes through TargetType.fromString, and a missing id extra is passed on as null.
 */
package com.syrivel.infrastructure.android.broadcastreceiver.intentconsumer;

import android.content.Context;
import android.content.Intent;

import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.infrastructure.android.intent.NoteIntentFactory;

public class GotoNoteActivityConsumer extends AbstractIntentConsumer {

    @Override
    protected boolean canConsumeAction(String action, Intent intent) {
        return "com.syrivel.android.intent.ADD_NOTE".equals(action);
    }

    @Override
    protected void doConsume(Context context, Intent intent) {
        context.startActivity(NoteIntentFactory.buildStartNoteActivityIntent(context, intent.getStringExtra("com.syrivel.intent.ANNOTATED_ENTITY_ID_KEY"), TargetType.fromString(intent.getStringExtra("com.syrivel.intent.ANNOTATED_ENTITY_TYPE_KEY"))));
    }
}
