/*
 * Runs user-data synchronization work queued through JobIntentService: static builders enqueue
 * intents, and onHandleWork maps each intent action to a bit mask of steps. Depending on that
 * mask, it sends local data to the server, applies the SQL statements the server returns in one
 * transaction, deletes user rows, and refreshes agenda reminders and the stored login and display
 * names. The field URLs and SQL strings must be loaded by initialize before any work runs. Every
 * handled intent ends by posting an OnUserDataSyncFinishedEvent that carries the intent's action
 * and timestamp, with a success flag.
 */
package com.syrivel.atouch.infrastructure.android.service;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.syrivel.android.R;
import com.syrivel.android.common.http.HttpUtil;
import com.syrivel.android.common.net.NetworkHelper;
import com.syrivel.android.core.db.SQLiteTransaction;
import com.syrivel.android.core.logger.Logger;
import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.android.core.settings.SherpaPreferences;
import com.syrivel.android.infrastructure.content.DataToJsonSerializer;
import com.syrivel.atouch.domain.login.LoginDataProvider;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnUserDataSyncFinishedEvent;
import com.syrivel.atouch.infrastructure.android.preference.DataProviderFactory;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.atouch.infrastructure.oauth.OAuthServices;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.android.service.AgendaService;
import com.syrivel.infrastructure.android.service.data.EventStatType;
import com.syrivel.infrastructure.android.view.utils.LogoutUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Synchronize user data with server.
 */
public class UserDataService extends JobIntentService {

    /**
     * Job id passed to every enqueueWork call below, so all four builders feed the same job queue.
     */
    private static final int USER_DATA_SERVICE_ID = 140479;

    /**
     * Step flags combined with bitwise OR and tested with includes; each is a distinct power of
     * two so the steps can be mixed freely, for example FULL_SYNC | UPDATE_DB = 5.
     */
    private static final int NO_ACTION = 0;
    private static final int UPDATE_DB = 1;
    private static final int PARTIAL_SYNC = 2;
    private static final int FULL_SYNC = 4;
    private static final int DELETE = 8;

    private static final String PARAM_ORIGIN = "origin";
    private static final String ORIGIN_DROID = "device-droid";
    private static final String PARAM_DATA = "data";
    private static final String JSON_RESPONSE_TRANSACTIONS = "transactions";
    private static final String JSON_RESPONSE_RESULT = "result";
    private static final String RESPONSE_SUCCESS = "success";

    /**
     * {@value}
     * Intent action reference used to sync user on demand
     */
    public static final String ACTION_FULL_SYNC = "com.syrivel.intent.action.ACTION_FULL_SYNC";

    /**
     * {@value}
     * Intent action reference used to sync related user fresh informations on demand
     */
    public static final String ACTION_PARTIAL_SYNC = "com.syrivel.intent.action.ACTION_PARTIAL_SYNC";

    /**
     * {@value}
     * Intent action reference used to log out the user on demand
     */
    public static final String ACTION_LOGOUT = "com.syrivel.intent.action.ACTION_LOGOUT";

    /**
     * {@value}
     * Intent action reference used to clear data on demand
     */
    public static final String ACTION_CLEAR_DATA = "com.syrivel.intent.action.ACTION_CLEAR_DATA";

    /**
     *  {@value}
     *  Intent timestamp reference.
     */
    public static final String TIMESTAMP = "com.syrivel.extra.TIMESTAMP";

    /**
     * Free-text label put on the intent by the builders and only written to the debug log in
     * onHandleWork, defaulting to "unknown".
     */
    public static final String ACTION_DEBUG_LABEL = "com.syrivel.extra.ACTION_DEBUG_LABEL";

    /**
     *  {@value}
     *  Intent flag to force a full sync even within the cool down.
     */
    public static final String ACTION_FORCE_SYNC = "com.syrivel.extra.ACTION_FORCE_SYNC";

    /**
     * Endpoints and SQL texts read from resources in initialize; they stay null until onCreate has
     * run.
     */
    private String urlFullSync;
    private String urlPartialSync;

    private String deleteUsers;
    private String deleteUserData;
    private String deleteUserPreferences;

    /**
     * Receives the login name and display name read back from the users table after each handled
     * intent.
     */
    private LoginDataProvider dataProvider;

    public UserDataService() {
        this.dataProvider = new DataProviderFactory().newLoginDataProvider(this);
    }

    @Override public void onCreate()
    {
        super.onCreate();
        initialize(this);
    }

    /**
     * Loads the sync endpoints and the three delete statements that deleteUserData runs together
     * in one transaction.
     */
    protected void initialize(Context context) {

        urlFullSync = context.getString(R.string.full_sync_url);
        urlPartialSync = context.getString(R.string.partial_sync_url);

        deleteUsers = context.getString(R.string.sql_req_remove_users);
        deleteUserData = context.getString(R.string.sql_req_remove_user_data);
        deleteUserPreferences = context.getString(R.string.sql_req_remove_registration_demog_answer);

    }

    @Override
    protected void onHandleWork(Intent intent) {
        if(intent == null) return;

        // A missing force flag reads as false, so only buildFullSync(context, true, label)
        // bypasses the cool down.
        boolean forceSync = intent.getBooleanExtra(ACTION_FORCE_SYNC, false);
        String label = intent.getStringExtra(ACTION_DEBUG_LABEL);
        if (TextUtils.isEmpty(label)) {
            label = "unknown";
        }
        Log.d(UserDataService.class.getSimpleName(), "origin: " + label + ", action: " + intent.getAction());

        List<String> transactions = new ArrayList<>();

        // NO_ACTION here means the action is unknown, or its login or network conditions failed; a
        // failure event is posted and nothing else runs.
        int requestType = getRequestType(this, intent.getAction());
        if (requestType == NO_ACTION) {
            BaseEventBus.post(new OnUserDataSyncFinishedEvent(false, intent.getAction(), getTimestamp(intent)));
            return;
        }

        try {
            if (includes(requestType, FULL_SYNC)) {
                // Cool-down check compares millisecond values: with the last full sync at
                // 1,000,000, now at 1,500,000 and a cool down of 600,000, the difference of
                // 500,000 is below the limit, so the sync is skipped.
                long lastFullSynchTime = SherpaPreferences.getLastFullSynchronisationTime(this);
                long currentTime = System.currentTimeMillis();
                long finalCoolDown = getCoolDown();
                if (!forceSync && currentTime - lastFullSynchTime < finalCoolDown) {
                    Log.d(UserDataService.class.toString(), "The app full sync too much. Current full sync is skipped.");
                    // Resetting to NO_ACTION turns off every later step, including the database
                    // update, yet the names are still refreshed and a success event is still
                    // posted.
                    requestType = NO_ACTION;
                }
            }

            // The server is contacted only when the credential state reports authenticated;
            // otherwise transactions stays the empty list created above.
            if ((includes(requestType, FULL_SYNC) || includes(requestType, PARTIAL_SYNC)) &&
                    OAuthCredential.isAuthenticated(OAuthServices.getCredentialState(this))) {

                transactions = synchronize(this, requestType);
            }

            if (includes(requestType, FULL_SYNC)) {
                transactions = transactions != null ? transactions : new ArrayList<>();
                // Appends a statement recording this full sync in the user data table, in seconds
                // (1,700,000,000,000 ms becomes 1,700,000,000), so it is applied in the same
                // transaction as the server's statements.
                transactions.add(UserDataProvider
                        .buildInsertUserDataQuery(this, "last-full-sync-time", "flag", null, null, false, new Long[] {System.currentTimeMillis()/1000}, new Date[]{}, new String[]{}));
            }
            if (includes(requestType, FULL_SYNC)) {
                // The preference is updated before the database step, so a failed transaction does
                // not reset the cool down.
                SherpaPreferences.setLastFullSynchronisationTime(this, System.currentTimeMillis());
            }

            // Logout carries PARTIAL_SYNC without UPDATE_DB, so its server response is fetched but
            // its statements are never applied.
            if (includes(requestType, UPDATE_DB)) {
                updateDatabase(this, transactions);
            }

            // Reminders are cleared before the user rows are deleted, then rebuilt below from the
            // emptied data.
            if(includes(requestType, DELETE)){
                AgendaService.clearAgendaReminders(this);
                deleteUserData(this);
            }
            // Reminders are recomputed only when the user data changed: after a full sync that
            // updated the database, or after a delete.
            if((includes(requestType, FULL_SYNC) && includes(requestType, UPDATE_DB)) ||
                    (includes(requestType, DELETE))){
                AgendaService.updateAgendaReminders(this);
            }

            updateLoginName();
            updateDisplayName();

            BaseEventBus.post(new OnUserDataSyncFinishedEvent(true, intent.getAction(), getTimestamp(intent)));
            // Checked after the success event: if the stored credential state shows a failure, the
            // same toast, data clearing and logout path used for a rejected server response runs.
            if (OAuthCredential.hasCredentialFailed(LoginService.createLoginDataProvider(this).readCredentialState())) {
                String logoutText = getString(R.string.not_sync_invalid_revoked_credential);
                processResponseCredentialFailed(this, logoutText);
            }

        } catch (Throwable t) {
            Logger.getLogger().w(this.getClass(), "Unable to process intent " + intent.getAction(), t);
            BaseEventBus.post(new OnUserDataSyncFinishedEvent(false, intent.getAction(), getTimestamp(intent)));
        }
    }

    /**
     * The resource value is passed to execForLong as its argument and the query result is
     * returned; onHandleWork compares it against a difference of millisecond timestamps.
     */
    private long getCoolDown() {
        int coolDown = getResources().getInteger(R.integer.cooldown_default);
        return SQLiteQueryFactory.buildShowDataQuery(this, R.string.sql_full_user_data_sync).execForLong(coolDown);
    }

    /**
     * Copies the first column of the first users row into the login data provider; with no rows
     * nothing is stored.
     */
    private void updateLoginName() {
        Cursor cursor = SQLiteQueryFactory.buildShowDataCursor(this, getString(R.string.sql_req_get_login_from_users));
        if (cursor.moveToFirst()) {
            String loginName = cursor.getString(0);
            dataProvider.storeLoginName(loginName);
        }
    }
    
    private void updateDisplayName() {
        Cursor cursor = SQLiteQueryFactory.buildShowDataCursor(
                this, getString(R.string.sql_req_get_display_name_from_users));
        if (cursor.moveToFirst()) {
            // Joins the first two columns with one space, so "Ann" and "Lee" become "Ann Lee".
            String displayName = cursor.getString(0) + " " + cursor.getString(1);
            dataProvider.storeUserName(displayName);
        }
    }

    /**
     * Three outcomes: a "success" result (any letter case) yields the flattened statement list, a
     * credential failure yields an empty list after logging out, and anything else throws with the
     * raw body.
     */
    private List<String> processResponse(Context context, String response) throws JSONException, ConnectException {
        Logger.getLogger().i(UserDataService.class, "process SyncData Response");

        JSONObject jObject = new JSONObject(response);
        String result = jObject.getString(JSON_RESPONSE_RESULT);
        if(result.equalsIgnoreCase(RESPONSE_SUCCESS)){
            List<String> transactions = processResponseSuccess(jObject);
            return transactions;
        } else if (OAuthCredential.hasCredentialFailed(jObject)) {
            String errorMsg = jObject.getString("error");
            return processResponseCredentialFailed(context, errorMsg);
        }
        throw new ConnectException(response);
    }

    @NonNull
    private List<String> processResponseCredentialFailed(Context context, final String responseErrorMsg) {
        // onHandleWork runs on a background thread, so the toast is posted to the main looper.
        Handler mainHandler = new Handler(context.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override public void run() {
                Toast.makeText(UserDataService.this.getApplicationContext(), responseErrorMsg, Toast.LENGTH_LONG).show();
            }
        });

        // Queues a clear-data intent on the same job id and finalizes the logout; the empty list
        // returned keeps an update step from applying anything.
        buildDeleteSync(context, "INVALID_CREDENTIAL");
        new LogoutUtils(context, null).finalizeLogout();
        List<String> transactions = new ArrayList<>();
        return transactions;
    }

    @NonNull
    private List<String> processResponseSuccess(JSONObject jObject) throws JSONException {
        List<String> transactions = new ArrayList<>();
        // Flattens an array of arrays of statements in order: [["A","B"],["C"]] becomes [A, B, C].
        JSONArray jArray = jObject.getJSONArray(JSON_RESPONSE_TRANSACTIONS);

        if (jArray != null && jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    org.json.JSONArray jTransactions = jArray.getJSONArray(i);

                    for (int j = 0; j < jTransactions.length(); j++) {
                        String transaction = jTransactions.getString(j);
                        transactions.add(transaction);

                    }
                }
            }
        return transactions;
    }

    private void deleteUserData(Context context){
        Logger.getLogger().i(UserDataService.class,"delete UserData");

        // The three delete statements loaded in initialize run together in one transaction.
        SQLiteTransaction transaction = new SQLiteTransaction(context);
        transaction.execute(deleteUsers, deleteUserData, deleteUserPreferences);
    }

    private void updateDatabase(Context context, List<String> untrustedTransactions) {
        Logger.getLogger().i(UserDataService.class, "UPDATE Database with UserData");

        // All server statements plus the sync-time insert run in one transaction; the success
        // statistic reports how many statements were executed.
        SQLiteTransaction transaction = new SQLiteTransaction(context);
        transaction.execute(untrustedTransactions);

        if(transaction.isSuccessFul()){
            sendStat(context, EventStatType.SYNC_USER_DATA_SUCCESS, Integer.toString(untrustedTransactions.size()));
            Logger.getLogger().i(UserDataService.class,"User data synchronization was successfull");
        }
        else{
            sendStat(context, EventStatType.SYNC_USER_DATA_FAILURE, "SQL transaction execution failed");
            Logger.getLogger().e(UserDataService.class, "User data synchronization wasn't successfull");
        }
    }


    private long getTimestamp(Intent intent) {
        // Intents without the extra report a timestamp of 0 in their finish event.
        return intent.getLongExtra(TIMESTAMP, 0);
    }

    private int getRequestType(Context context, String action)
    {
        if (action == null) {
            return NO_ACTION;
        }
        // Boot, connectivity change and explicit full sync are handled alike: they need a
        // logged-in user and a network, and result in FULL_SYNC | UPDATE_DB.
        switch (action) {
            case Intent.ACTION_BOOT_COMPLETED:
            case ConnectivityManager.CONNECTIVITY_ACTION:
            case ACTION_FULL_SYNC:
                if (LoginService.isUserLogged(context) && NetworkHelper.isNetworkAvailable(context)) {
                    return FULL_SYNC | UPDATE_DB;
                }
                break;
            case ACTION_PARTIAL_SYNC:
                if (LoginService.isUserLogged(context) && NetworkHelper.isNetworkAvailable(context)) {
                    return PARTIAL_SYNC | UPDATE_DB;
                }
                break;
            case ACTION_LOGOUT:
                // Logout checks only the network, not the login state, since its partial sync runs
                // before the data is deleted.
                if (NetworkHelper.isNetworkAvailable(context)) {
                    return PARTIAL_SYNC | DELETE;
                }
                break;
            case ACTION_CLEAR_DATA:
                // Clearing data needs neither a network nor a logged-in user.
                return DELETE;
        }

        return NO_ACTION;
    }

    /**
     * FULL_SYNC is tested first, so a mask carrying both sync flags would send the full payload.
     */
    private String getContent(Context context, int requestType) {
        if (includes(requestType, FULL_SYNC)) {
            return DataToJsonSerializer.buildFullSync(context);
        }

        if (includes(requestType, PARTIAL_SYNC)) {
            return DataToJsonSerializer.buildPartialSync(context);
        }

        return "";
    }

    private List<String> synchronize(Context context, int requestType) throws IOException, JSONException {
        // The attempt statistic is sent before any network call, so it is counted even if the
        // request later fails.
        sendUserSynchronizationAttemptStat(context, requestType);

        List<String> untrustedTransactions = new ArrayList<>();

        String content = getContent(context, requestType);
        Response response = sendRequestSync(requestType, LoginService.getToken(context), content,
                context.getResources().getInteger(R.integer.user_data_request_sync_in_ms));
        // The body is read before the status check so that failing responses can be logged,
        // reported and carried in the exception.
        String responseBody = response.body().string();
        if (!response.isSuccessful()) {
            sendStat(context, EventStatType.SYNC_USER_DATA_FAILURE, responseBody);

            Logger.getLogger().w(this.getClass(), "Response: " + responseBody);

            throw new ConnectException(responseBody);
        }

        // A successful HTTP status can still carry a non-success result; processResponse handles
        // that case.
        untrustedTransactions.addAll(processResponse(context, responseBody));

        return untrustedTransactions;
    }

    private Response sendRequestSync(int requestType, String accessToke,
                                     String content, int requestTimeoutInMilli) throws IOException {

        // Uri.Builder with only query parameters renders as
        // "?jwt=...&origin=device-droid&version=2", which is appended directly to the endpoint
        // URL.
        Uri.Builder paramsForToken = new Uri.Builder();
        paramsForToken.appendQueryParameter("jwt", accessToke);
        paramsForToken.appendQueryParameter(PARAM_ORIGIN, ORIGIN_DROID);
        paramsForToken.appendQueryParameter("version", "2");
        String paramsForTokenToStr = paramsForToken.toString();
        
        // The same encoding builds the form body, with the leading "?" stripped, giving
        // "origin=device-droid&version=2&data=...".
        Uri.Builder paramsForBody = new Uri.Builder();
        paramsForBody.appendQueryParameter(PARAM_ORIGIN, ORIGIN_DROID);
        paramsForBody.appendQueryParameter("version", "2");
        paramsForBody.appendQueryParameter(PARAM_DATA, content);
        String paramsForBodyTostr = paramsForBody.toString();
        if(paramsForBodyTostr.startsWith("?")) {
            paramsForBodyTostr = paramsForBodyTostr.substring(1);
        }

        // The endpoint follows the same full-versus-partial choice as getContent, so the payload
        // and the URL always match.
        String urlSyncData = includes(requestType, FULL_SYNC) ? urlFullSync : urlPartialSync;
        urlSyncData += paramsForTokenToStr;
        return HttpUtil.post(urlSyncData, paramsForBodyTostr, requestTimeoutInMilli);
    }

    private boolean includes(int conditions, int typeRequest)
    {
        // True only when every bit of typeRequest is set: for 5, FULL_SYNC gives 5 & 4 = 4, which
        // is true, while PARTIAL_SYNC gives 5 & 2 = 0, which is false.
        return (conditions & typeRequest) == typeRequest;
    }

    private void sendUserSynchronizationAttemptStat(Context context, int requestType) {
        // Any request without FULL_SYNC is reported as "partial", including the logout request.
        String type = includes(requestType, FULL_SYNC) ? "full" : "partial";

        sendStat(context, EventStatType.SYNC_USER_DATA_ATTEMPT, type);
    }

    private void sendStat(Context context, EventStatType type, String content) {
        StatisticSender.send(context, type, "UserDataSynchronizer", content);
    }

    /**
     * Build and enqueue a partial synchronization intent.
     * @param context
     * @return Intent
     */
    public static Intent buildPartialSync(Context context, String label)
    {
        // Each builder stamps the enqueue time and label, queues the work, and returns the intent
        // it already queued.
        Intent intent = new Intent(context, UserDataService.class);
        intent.setAction(ACTION_PARTIAL_SYNC);
        intent.putExtra(TIMESTAMP, System.currentTimeMillis());
        intent.putExtra(ACTION_DEBUG_LABEL, label);
        JobIntentService.enqueueWork(context, UserDataService.class, USER_DATA_SERVICE_ID, intent);

        return intent;
    }

    /**
     * Build and enqueue a full synchronization intent. The sync is skipped when the last
     * full sync is within the cool down, unless it is forced.
     * @param context
     * @return Intent
     */
    public static Intent buildFullSync(Context context, boolean forceSync, String label)
    {
        // The force flag is the only difference from the two-argument overload, which passes
        // false.
        Intent intent = new Intent(context, UserDataService.class);
        intent.setAction(ACTION_FULL_SYNC);
        intent.putExtra(TIMESTAMP, System.currentTimeMillis());
        intent.putExtra(ACTION_DEBUG_LABEL, label);
        intent.putExtra(ACTION_FORCE_SYNC, forceSync);
        JobIntentService.enqueueWork(context, UserDataService.class, USER_DATA_SERVICE_ID, intent);
        return intent;
    }

    /**
     * Build and enqueue a full synchronization intent, skipped when the last
     * full sync is within the cool down.
     * @param context
     * @return Intent
     */
    public static Intent buildFullSync(Context context, String label) {
        return buildFullSync(context, false, label);
    }

    /**
     * Build and enqueue a cleaning intent which removes the user data from the database.
     * @param context
     * @return Intent
     */
    public static Intent buildDeleteSync(Context context, String label)
    {
        Intent intent = new Intent(context, UserDataService.class);
        intent.setAction(ACTION_CLEAR_DATA);
        intent.putExtra(TIMESTAMP, System.currentTimeMillis());
        intent.putExtra(ACTION_DEBUG_LABEL, label);
        JobIntentService.enqueueWork(context, UserDataService.class, USER_DATA_SERVICE_ID, intent);
        return intent;
    }

    /**
     * Build and enqueue a logout intent which sends a partial synchronization,
     * then deletes all user-related data.
     * @param context
     * @return Intent
     */
    public static Intent buildLogout(Context context, String label)
    {
        // Logout combines a partial sync with DELETE; without network, onHandleWork resolves it to
        // no action, deletes nothing and posts a failure event.
        Intent intent = new Intent(context, UserDataService.class);
        intent.setAction(ACTION_LOGOUT);
        intent.putExtra(TIMESTAMP, System.currentTimeMillis());
        intent.putExtra(ACTION_DEBUG_LABEL, label);
        JobIntentService.enqueueWork(context, UserDataService.class, USER_DATA_SERVICE_ID, intent);
        return intent;
    }




}
