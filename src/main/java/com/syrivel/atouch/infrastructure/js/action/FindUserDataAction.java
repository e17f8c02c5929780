/*
 * Selects the user's data rows matching a JSON query object and returns them as an org.json
 * JSONArray. The request is parsed into RawUserData and passed, with the user id and the select
 * SQL resource, to queryFromEntity. UserDataProvider.getEntities then fills the list with one new
 * RawUserData per row. The list is serialized with the action's Gson and reparsed, so two rows
 * give a two-element array and no rows give []. CreateUserDataAction reuses this method to return
 * a freshly inserted row.
 */
package com.syrivel.atouch.infrastructure.js.action;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.syrivel.android.R;
import com.syrivel.domain.entity.userdata.IUserDataEntity;
import com.syrivel.domain.entity.userdata.RawUserData;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider;
import com.syrivel.infrastructure.android.db.SQLiteQuery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class FindUserDataAction extends AbstractUserDataAction {

    FindUserDataAction(Context context) {
        super(context);
    }

    @Override
    Object getCallbackAsObject(Object requestData, String userID) throws JSONException {
        RawUserData rawUserData = getGson().fromJson((String) requestData, RawUserData.class);
        SQLiteQuery query = UserDataProvider.queryFromEntity(getContext(), rawUserData, userID,
                getContext().getString(R.string.sql_req_select_user_data_where)).execute();

        // The list is raw because the factory produces IUserDataEntity objects; each element is
        // cast back to RawUserData for the debug log below.
        List list = new ArrayList();
        UserDataProvider.getEntities(getContext(), query, list,
                new UserDataProvider.IUserDataFactory() {
                    @Override
                    public IUserDataEntity create() {
                        return new RawUserData();
                    }
                },
                new UserDataProvider.IDataFilter() {
                    @Override
                    public Boolean filter(Cursor cursor) {
                        // This filter accepts every row, so the select query alone decides what is
                        // returned.
                        return true;
                    }
                });

        for (Object result : list) {
            Log.d("FindUserDataAction row ", ((RawUserData)result).toString());
        }
        return new JSONArray(getGson().toJson(list));
    }
}
