/*
 * Runs a background job that downloads SQL statements for a table from a data aggregate endpoint
 * and applies them to the local database in one transaction. sync enqueues the work with the
 * max-records, table and timestamp extras. onHandleWork then calls synchronize, which sends the
 * request and turns a successful reply into a flat list of statements, and updateDatabase executes
 * them. Whether the work succeeds or fails, an OnDataAggregateSyncFinishedEvent is posted with the
 * outcome, the intent action and the intent's timestamp, so listeners can match the event to its
 * request.
 */
package com.syrivel.atouch.infrastructure.android.service;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.JobIntentService;

import com.syrivel.android.R;
import com.syrivel.android.common.http.HttpUtil;
import com.syrivel.android.core.db.SQLiteTransaction;
import com.syrivel.android.core.logger.Logger;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnDataAggregateSyncFinishedEvent;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataAggregateService extends JobIntentService {

    /**
     * Action set on every intent built by sync and echoed back in the finished event.
     */
    public final static String DATA_AGGREGATE_SYNC = "com.syrivel.intent.action.DATA_AGGREGATE_SYNC";

    public static final String ACTION_MAX_RECORDS = "com.syrivel.extra.ACTION_MAX_RECORDS";
    public static final String ACTION_TABLE = "com.syrivel.extra.ACTION_TABLE";
    /**
     * Set to the enqueue time by sync; if the extra is missing, getTimestamp reads it as 0.
     */
    public static final String TIMESTAMP = "com.syrivel.extra.TIMESTAMP";

    private static final String RESPONSE_SUCCESS = "success";
    private static final String JSON_RESPONSE_RESULT = "result";
    private static final String JSON_RESPONSE_TRANSACTIONS = "transactions";

    /**
     * Job id passed to enqueueWork; every enqueued sync uses this one id, since JobIntentService
     * expects a single id per service class.
     */
    private static final int SERVICE_ID = 210685;


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleWork(@Nullable Intent intent) {
        // A null intent ends the work silently, without posting any event.
        if(intent == null) {
            return;
        }

        try {
            final List<String> sql = synchronize(intent);
            updateDatabase(this, sql);
            BaseEventBus.post(new OnDataAggregateSyncFinishedEvent(true, intent.getAction(), getTimestamp(intent)));
        } catch (Throwable e) {
            Logger.getLogger().w(this.getClass(), "Unable to process intent " + intent.getAction(), e);
            BaseEventBus.post(new OnDataAggregateSyncFinishedEvent(false, intent.getAction(), getTimestamp(intent)));
        }
    }

    private List<String> processResponse(String serviceResult) throws JSONException, ConnectException{
        Logger.getLogger().i(DataAggregateService.class, "process SyncData Response");
        JSONObject response = new JSONObject(serviceResult);
        // A reply whose result field is not success, compared ignoring case, is treated as a
        // failure, with the whole body as the exception message. getString throws if result is
        // absent.
        if (!response.getString(JSON_RESPONSE_RESULT).equalsIgnoreCase(RESPONSE_SUCCESS)) {
            throw new ConnectException(serviceResult);
        }
        return processResponseSuccess(response);
    }

    @NonNull
    private List<String> processResponseSuccess(JSONObject response) throws JSONException {
        List<String> sqls = new ArrayList<String>();
        JSONArray transactions = response.getJSONArray(JSON_RESPONSE_TRANSACTIONS);
        // transactions is an array of arrays, and its statements are flattened in order. Example:
        // [[a,b],[c]] gives [a,b,c].
        if(transactions != null && transactions.length() > 0) {
            for (int i = 0; i < transactions.length(); i++){
                JSONArray tx = transactions.getJSONArray(i);
                for (int j=0; j < tx.length(); j++){
                    String sql = tx.getString(j);
                    sqls.add(sql);
                }
            }
        }
        return sqls;
    }

    private void updateDatabase(Context context, List<String> sqls){
        Logger.getLogger().i(DataAggregateService.class, "UPDATE Database with Data Aggregate");
        // All statements run through one SQLiteTransaction. An unsuccessful run throws, so
        // onHandleWork reports failure.
        SQLiteTransaction transaction = new SQLiteTransaction(context);
        transaction.execute(sqls);
        if (transaction.isSuccessFul()) {
            Logger.getLogger().i(DataAggregateService.class, "data aggregate synchronization was successful");
        } else {
            Logger.getLogger().e(DataAggregateService.class, "data aggregate synchronization wasn't successful");
            throw new IllegalStateException("data aggregate synchronization wasn't successful");
        }
    }

    private long getTimestamp(Intent intent){
        return intent.getLongExtra(TIMESTAMP, 0);
    }

    private List<String> synchronize(Intent intent) throws IOException, JSONException {
        Response webServiceResponse = sendRequestSync(intent);
        // The body is read before the status check so that both branches can use or log it.
        String serviceResult = webServiceResponse.body().string();

        if (webServiceResponse.isSuccessful()) {
            return processResponse(serviceResult);
        } else {
            Logger.getLogger().w(this.getClass(), "Response: " + serviceResult);
            throw new ConnectException(serviceResult);
        }
    }

    private Response sendRequestSync(Intent intent) throws IOException {
        // The URL template is filled with the show_code resource, then the max-records extra, then
        // the table extra, in that order.
        String url = getString(R.string.data_aggregate_url, getString(R.string.show_code), intent.getStringExtra(ACTION_MAX_RECORDS), intent.getStringExtra(ACTION_TABLE));
        // The request timeout comes from an integer resource.
        return HttpUtil.getResponse(url, getResources().getInteger(R.integer.user_data_request_sync_in_ms));
    }

    /**
     * Builds and enqueues the sync intent. The returned intent is the one enqueued, so its
     * TIMESTAMP can be matched with the finished event.
     */
    public static Intent sync(Context context, String maxRecords, String table) {
        Intent intent = new Intent(context, DataAggregateService.class);
        intent.setAction(DATA_AGGREGATE_SYNC);
        intent.putExtra(TIMESTAMP, System.currentTimeMillis());
        intent.putExtra(ACTION_MAX_RECORDS, maxRecords);
        intent.putExtra(ACTION_TABLE, table);
        enqueueWork(context, DataAggregateService.class, SERVICE_ID, intent);
        return intent;
    }
}
