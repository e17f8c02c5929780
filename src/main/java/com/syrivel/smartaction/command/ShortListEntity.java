/*
 * Adds an entity of the given TargetType to the user's short list after login. The constructor
 * reduces a non-numeric id to a fallback, and execute rejects that with a toast. Otherwise execute
 * logs in and shows the session registration dialog; only when the dialog reports a result is a
 * ShortList row inserted and confirmed with a toast.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.syrivel.atouch.domain.login.LoginDSL;
import com.syrivel.atouch.domain.login.LoginListener;
import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.domain.Constants;
import com.syrivel.domain.entity.userdata.ShortList;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider;
import com.syrivel.infrastructure.android.view.utils.SessionRegistrationDialogActivity;
import com.syrivel.smartaction.R;

class ShortListEntity implements SmartAction {

    private final TargetType targetType;
    /**
     * Either a string that Integer.parseInt accepts or the Constants.EMPTY_STRING fallback; the
     * later parse relies on this.
     */
    private String entityId;

    ShortListEntity(final String entityId, final TargetType targetType) {
        try {
            //This is just to validate the entityId
            Integer.parseInt(entityId);
            this.entityId = entityId;
        } catch (final Exception e) {
            this.entityId = Constants.EMPTY_STRING;

        }
        this.targetType = targetType;
    }

    @Override
    public void execute(final Context context) {
        if (TextUtils.isEmpty(entityId)) {
            // Fully qualified because this package has its own Toast class, which would otherwise
            // shadow android.widget.Toast.
            android.widget.Toast.makeText(context, "Invalid item id", android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        LoginDSL.login(context, new LoginListener() {
            @Override
            public void onSuccess() {
                SessionRegistrationDialogActivity.show(context, targetType, entityId, new SessionRegistrationDialogActivity.ResultListener() {
                    @Override
                    public void onResult(Context context) {
                        onSessionRegistrationDialogListenerResult(context);
                    }
                });
            }

            @Override
            public void onError() {
            }
        });
    }

    private void onSessionRegistrationDialogListenerResult(final Context context) {
        // Repeats the constructor's check, which execute has already required to have passed.
        final int id = Integer.parseInt(entityId);
        UserDataProvider.insert(context, new ShortList(id, targetType, "regular"));
        android.widget.Toast.makeText(context, context.getString(R.string.map_marked_as_favorite), android.widget.Toast.LENGTH_SHORT).show();
    }

    @Override
    public void execute(final Context context, final Bundle bundle) {
        execute(context);
    }

}
