/*
 * Stores and removes the push token as a user-data entity through UserDataQuery and
 * UserDataProvider. Both operations look up a DatabaseToken of the entity's class and group whose
 * first string column equals the new entity's content, then a result strategy acts on the outcome.
 * Saving refreshes the edit date of a found record or inserts the new one; removing deletes a
 * found record and does nothing otherwise. The factory passed to each query creates empty
 * DatabaseToken instances.
 */
package com.syrivel.atouch.plugin.pushnotification;

import android.content.Context;

import com.syrivel.domain.entity.userdata.IUserDataEntity;
import com.syrivel.domain.entity.userdata.UserDataFactory;
import com.syrivel.domain.entity.userdata.annotation.DataField;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider;
import com.syrivel.infrastructure.android.dataprovider.query.UserDataQuery;

import java.util.Date;

public class DatabaseReader {

    private final Context context;

    public DatabaseReader(final Context context) {
        this.context = context;
    }

    /**
     * Method add new token if no one exists, otherwise the old one is updated
     */
    public void onSaveToken(final String token) {
        // The timestamp on this new entity matters only when no match exists and it is inserted.
        final DatabaseToken newData = new DatabaseToken(token, new Date());
        UserDataQuery.newQuery(context)
                .forClass(newData.getClassType())
                .andGroupName(newData.getGroupType())
                .filter(DataField.ColumnType.PARAM_STRING_1, newData.getContent())
                .execute(createUserDataResultInsertStrategy(newData), createUserDataFactory());
    }

    /**
     * Same lookup as onSaveToken; a found record is deleted and a missing one is ignored.
     */
    public void onRemoveToken(final String token) {
        DatabaseToken newData = new DatabaseToken(token, new Date());
        UserDataQuery.newQuery(context)
                .forClass(newData.getClassType())
                .andGroupName(newData.getGroupType())
                .filter(DataField.ColumnType.PARAM_STRING_1, newData.getContent())
                .execute(createUserDataResultDeleteStrategy(newData), createUserDataFactory());
    }

    private UserDataProvider.ResultStrategy<DatabaseToken> createUserDataResultInsertStrategy(
            DatabaseToken newData) {
        final DatabaseToken fNewData = newData;
        return new UserDataProvider.ResultStrategy<DatabaseToken>() {
            @Override
            public void onSuccess(final DatabaseToken oldData) {
                // An existing match is kept and only its edit date is refreshed, so the same token
                // is not stored twice.
                oldData.setLastEdit(new Date());

                UserDataProvider.update(context, oldData);
            }

            @Override
            public void onFail() {
                // No match was found, so the entity built in onSaveToken is inserted.
                UserDataProvider.insert(context, fNewData);
            }
        };
    }

    private UserDataProvider.ResultStrategy<DatabaseToken> createUserDataResultDeleteStrategy(
            DatabaseToken oldData) {
        return new UserDataProvider.ResultStrategy<DatabaseToken>() {
            @Override
            public void onSuccess(DatabaseToken oldData) {
                UserDataProvider.delete(context, oldData);
            }

            @Override
            public void onFail() {

            }
        };
    }

    /**
     * Static factory shared by both queries for creating DatabaseToken instances.
     */
    private static UserDataFactory createUserDataFactory() {
        return new UserDataFactory() {
            @Override
            public IUserDataEntity create() {
                return new DatabaseToken();
            }
        };
    }

}
