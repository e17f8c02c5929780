/*
 * Opens ExportAgendaActivity. The NEW_TASK flag allows starting it from a context that is not an
 * activity. The bundle variant ignores its argument and delegates.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.infrastructure.android.activity.agenda.ExportAgendaActivity;

class ExportAgenda implements SmartAction {

    @Override
    public void execute(final Context context) {
        final Intent intent = new Intent(context, ExportAgendaActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void execute(final Context context, final Bundle bundle) {
        execute(context);
    }
}
