/*
 * Creates a user-data row from the script's JSON and replies with it as stored. The request is
 * parsed into RawUserData and inserted. A query object holding only the key assigned by the insert
 * is then serialized and run through FindUserDataAction. The reply is therefore the JSON array of
 * rows matching that key.
 */
package com.syrivel.atouch.infrastructure.js.action;

import android.content.Context;

import com.syrivel.domain.entity.userdata.RawUserData;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider;

import org.json.JSONException;

class CreateUserDataAction extends AbstractUserDataAction {

    CreateUserDataAction(Context context) {
        super(context);
    }

    @Override
    Object getCallbackAsObject(Object requestData, String userID) throws JSONException {
        // A request that is not a String fails this cast, and the base class reports the failure
        // as an INTERNAL_ERROR.
        RawUserData rawUserData = getGson().fromJson((String) requestData, RawUserData.class);
        String assignedSherpaID = UserDataProvider.insert(getContext(), rawUserData);
        RawUserData querySearchRawUserData = new RawUserData();
        querySearchRawUserData.setSherpa_key(assignedSherpaID);
        return new FindUserDataAction(getContext()).getCallbackAsObject(getGson().toJson(querySearchRawUserData), userID);
    }
}
