/*
 * Removes an entity from the user's short list. For a logged-in user it deletes the matching
 * user-data row and confirms with a toast; otherwise it shows a long login-required toast. The
 * Bundle overload ignores its argument.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.os.Bundle;

import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider;
import com.syrivel.smartaction.R;

class UnShortListEntity implements SmartAction {

    /**
     * Unlike in ShortListEntity, the id is stored unchecked; it must parse as an int when execute
     * runs for a logged-in user.
     */
    private final String entityId;
    private final TargetType targetType;

    UnShortListEntity(final String entityId, final TargetType targetType) {
        this.entityId = entityId;
        this.targetType = targetType;
    }

    @Override
    public void execute(final Context context) {
        if (LoginService.isUserLogged(context)) {

            final Integer exhibitorID = Integer.valueOf(Integer.parseInt(entityId));
            final String whereArgsFlagEx = targetType.toString();
            final String whereFlagEx = "flag_ex";
            final String whereValue = "shortlist";
            // The delete is keyed by the numeric id, the TargetType's string form, and the
            // "flag_ex" name matched against the "shortlist" value.
            UserDataProvider.delete(context, exhibitorID, whereArgsFlagEx, whereFlagEx, whereValue);
            android.widget.Toast.makeText(context, context.getString(R.string.map_marked_as_unfavorite), android.widget.Toast.LENGTH_SHORT).show();
        } else {
            android.widget.Toast.makeText(context, R.string.login_required, android.widget.Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void execute(final Context context, final Bundle bundle) {
        this.execute(context);
    }
}
