package com.syrivel.infrastructure.database;

import android.content.Context;

import com.syrivel.android.core.db.dataprovider.DataProviderFactory;
import com.syrivel.android.core.service.DatabaseService;
import com.syrivel.database.api.SQLiteAbstractDatabase;
import com.syrivel.database.api.exception.DatabaseException;
import com.syrivel.database.api.exception.DatabaseQueryException;
import com.syrivel.database.api.revision.DatabaseRevisionsStreamReader;

/**
 * The show database of the device, as a revisionable database: revisions downloaded from the server are applied to
 * it in one transaction, and its revision is the one recorded in its {@code synced_revision} table.
 */
public class DeviceSQLDatabase extends SQLiteAbstractDatabase {

    private final Context context;

    public DeviceSQLDatabase(Context context) {
        this.context = context;
    }

    @Override
    protected void execTransactionally(DatabaseRevisionsStreamReader revisionsStream) throws DatabaseException {
        DatabaseService.executeQueriesInTransaction(context, revisionsStream);
    }

    @Override
    public String execForString(String sqlQuery) throws DatabaseQueryException {
        try {
            return DataProviderFactory.getShowDatabase(context).simpleQueryForString(context, sqlQuery);
        } catch (RuntimeException e) {
            throw new DatabaseQueryException(e, sqlQuery);
        }
    }
}
