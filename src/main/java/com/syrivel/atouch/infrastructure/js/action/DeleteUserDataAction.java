/*
 * Deletes the user's data rows that match a JSON query object and replies with an empty string.
 * The parsed RawUserData, the user id and the delete SQL resource are passed to
 * UserDataProvider.queryFromEntity, and the resulting query is executed.
 */
package com.syrivel.atouch.infrastructure.js.action;

import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.common.util.StringUtil;
import com.syrivel.domain.entity.userdata.RawUserData;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteUserDataAction extends AbstractUserDataAction {
    DeleteUserDataAction(Context context) {
        super(context);
    }

    @Override
    Object getCallbackAsObject(Object requestData, String userID) throws Exception {
        // isValidType runs first so the cast and JSON parse in isRequestEmpty only see a non-empty
        // string. Null, a non-string, "" and "{}" are all rejected with this exception. Malformed
        // JSON throws a JSONException instead; the base class reports either one as an
        // INTERNAL_ERROR.
        if (!isValidType(requestData) || isRequestEmpty(requestData)) {
            throw new Exception("Query object can not be null or empty");
        }
        RawUserData rawUserData = getGson().fromJson((String) requestData, RawUserData.class);
        UserDataProvider.queryFromEntity(getContext(), rawUserData, userID,
                getContext().getString(R.string.sql_req_delete_user_data_by_any)).execute().exec();
        return StringUtil.EMPTY_STRING;
    }

    private boolean isRequestEmpty(Object requestData) throws JSONException {
        return new JSONObject((String) requestData).length() == 0;
    }

    private boolean isValidType(Object requestData) {
        return requestData != null && requestData instanceof String && StringUtils.isNotNullAndNotEmpty((String) requestData);
    }
}
