/*
 * Starts annotating an entity by broadcasting an intent from NoteIntentFactory. The target type
 * and entity id are parsed once in the constructor. The bundle variant just delegates.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.os.Bundle;

import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.infrastructure.android.intent.NoteIntentFactory;

/**
 * Annotates an entity: the argument is {@code <targetType>/<id>} (or {@code <targetType>?id=<id>}),
 * e.g. {@code addtonote/exhibitor/1}.
 */
class AddToNote implements SmartAction {

    private final String targetType;
    private final String entityId;

    AddToNote(final String parameter) {
        // The split happens at the first "/" or "?id=", and the limit of 2 keeps the rest whole.
        // For example, "exhibitor/1" gives ["exhibitor", "1"] and "session?id=12" gives
        // ["session", "12"]. With neither separator there is one part, and the id becomes "".
        final String[] parts = parameter.split("/|\\?id=", 2);
        this.targetType = parts[0];
        this.entityId = parts.length > 1 ? parts[1] : "";
    }

    @Override
    public void execute(final Context context) {
        context.sendBroadcast(NoteIntentFactory.buildAnnotateEntityIntent(context, entityId, TargetType.fromString(targetType)));
    }

    @Override
    public void execute(final Context context, final Bundle bundle) {
        execute(context);
    }
}
