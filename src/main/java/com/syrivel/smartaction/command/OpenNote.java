/*
 * Opens the note stored under a sherpa key. execute queries UserDataProvider by that key, maps the
 * result with UserNote.FACTORY and hands it to a result strategy. On success, the note's target ID
 * and type open the note activity. On failure, a toast with unable_to_find_note_message is shown.
 * Extras are not used.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.domain.entity.userdata.UserNote;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider;
import com.syrivel.infrastructure.android.intent.NoteIntentFactory;
import com.syrivel.infrastructure.android.view.Toaster;
import com.syrivel.smartaction.R;

public class OpenNote implements SmartAction {

    private final String sherpaKey;

    OpenNote(String sherpaKey) {
        this.sherpaKey = sherpaKey;
    }

    @Override
    public void execute(final Context context) {
        execute(context, Bundle.EMPTY);
    }

    @Override
    public void execute(final Context context, Bundle extras) {
        UserDataProvider.queryBySherpaKey(context, sherpaKey)
                .execute(UserNote.FACTORY)
                .apply(new UserDataProvider.ResultStrategy<UserNote>() {
                    @Override
                    public void onSuccess(UserNote note) {
                        // String.valueOf turns the target ID into the text the intent factory
                        // takes.
                        Intent intent = NoteIntentFactory.buildStartNoteActivityIntent(context, String.valueOf(note.getTargetID()), note.getTargetType());
                        context.startActivity(intent);
                    }

                    @Override
                    public void onFail() {
                        Toaster.newFailedMessage(context, R.string.unable_to_find_note_message).show();
                    }
                });
    }
}
