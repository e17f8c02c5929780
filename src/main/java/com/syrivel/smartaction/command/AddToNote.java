package com.syrivel.smartaction.command;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.syrivel.atouch.domain.login.LoginDSL;
import com.syrivel.atouch.domain.login.LoginListener;
import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.infrastructure.android.intent.NoteIntentFactory;
import com.syrivel.infrastructure.android.utils.PageUtils;

/**
 * Opens the note of the current page's entity ("addtonote/&lt;pageIdIndex&gt;"), as the toolbar's note button does.
 */
class AddToNote implements SmartAction {

    private final String pageIdIndex;

    AddToNote(final String pageIdIndex) {
        this.pageIdIndex = pageIdIndex;
    }

    @Override
    public void execute(final Context context) {
        final String entityId = PageUtils.resolveEntityId(context);
        if (TextUtils.isEmpty(entityId)) {
            android.widget.Toast.makeText(context, "Invalid item id", android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        final String dataType = PageUtils.resolvePageParameter(context, "DATA_TYPE_KEY");
        final TargetType targetType = dataType == null ? TargetType.NONE : TargetType.fromString(dataType);
        LoginDSL.login(context, new LoginListener() {
            @Override
            public void onSuccess() {
                context.sendBroadcast(NoteIntentFactory.buildAnnotateEntityIntent(context, entityId, targetType));
            }

            @Override
            public void onError() {
            }
        });
    }

    @Override
    public void execute(final Context context, final Bundle bundle) {
        execute(context);
    }
}
