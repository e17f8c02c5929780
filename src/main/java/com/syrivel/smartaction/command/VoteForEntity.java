/*
 * Casts a vote for one entity as a smart action. execute first logs the user in through LoginDSL,
 * and only a successful login starts a background task. That task reads the user's locale, UDID
 * and id from UserLoginService and passes them, with the entity id, to the injected
 * VotingStrategy. The string the strategy returns, or a localized failure text when it throws
 * IOException, is shown as a short toast on the main thread.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.syrivel.atouch.domain.login.LoginDSL;
import com.syrivel.atouch.domain.login.LoginListener;
import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.infrastructure.android.service.UserLoginService;
import com.syrivel.smartaction.R;
import com.syrivel.smartaction.command.voting.VotingStrategy;

import java.io.IOException;

class VoteForEntity implements SmartAction {
    private final String entityId;
    private final VotingStrategy votingStrategy;

    public VoteForEntity(String entityId, VotingStrategy votingStrategy) {
        this.entityId = entityId;
        this.votingStrategy = votingStrategy;
    }

    @Override
    public void execute(final Context context) {
        // A login error is ignored, so no vote is sent and the user sees no message.
        LoginDSL.login(context, new LoginListener() {
            @Override
            public void onError() {

            }

            @Override
            public void onSuccess() {
                sendVote(context);
            }
        });
    }

    @Override
    public void execute(Context context, Bundle bundle) {
        // The bundle is not read, so both execute overloads behave the same.
        execute(context);
    }


    private void sendVote(final Context context) {
        AsyncTask<String, Void, String> sendVote = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                try {
                    // The user data is read inside doInBackground, so this lookup and the
                    // strategy's network call both stay off the main thread.
                    UserLoginService service = UserLoginService.fromContext(context);
                    String userLocale = service.getUserLocale();
                    String userUDID = service.getUserUDID();
                    String userId = service.getUserId();
                    return votingStrategy.performVote(entityId, userLocale, userUDID, userId);
                } catch (IOException e) {
                    // cancel(true) makes AsyncTask deliver the returned failure text to
                    // onCancelled instead of onPostExecute, and both callbacks toast it.
                    cancel(true);
                    return context.getString(R.string.html_form_sent_failed);
                }
            }

            @Override
            protected void onCancelled(String result) {
                super.onCancelled(result);
                displayMessage(result);
            }

            private void displayMessage(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                displayMessage(result);
            }
        };
        // No arguments are passed because doInBackground ignores its varargs and reads everything
        // from the enclosing fields and the captured context.
        sendVote.execute();
    }
}
