/*
 * A login-result writer that takes part in a decorator chain: decorate wraps a given next writer
 * in a new instance, and write hands the context and login JSON unchanged to that wrapped writer.
 * The no-argument constructor ends the chain at LoginResultWriter.NULL. Private helpers read the
 * registration id and the demographic answers from a login result and insert one row per answer
 * through an SQL resource, binding the answer id and registration id to the two tokens.
 */
package com.syrivel.suggestion.login;

import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.android.common.json.JSONUtils;
import com.syrivel.atouch.domain.login.AbstractLoginResultWriter;
import com.syrivel.atouch.domain.login.LoginResultWriter;
import com.syrivel.atouch.domain.login.LoginResultWriterDecorator;
import com.syrivel.common.util.StringUtil;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login result writer decorator for the suggestion engine.
 */
public class NearMeLoginDataWriter extends AbstractLoginResultWriter implements LoginResultWriterDecorator {

    /**
     * Next writer in the chain; write delegates to it without changes.
     */
    private final LoginResultWriter decoratedWriter;

    public NearMeLoginDataWriter() {
        decoratedWriter = LoginResultWriter.NULL;
    }

    @Override
    public LoginResultWriter decorate(LoginResultWriter nextWriter) {
        // Returns a new instance instead of changing this one, because decoratedWriter is final.
        return new NearMeLoginDataWriter(nextWriter);
    }

    public NearMeLoginDataWriter(LoginResultWriter decoratedWriter) {
        this.decoratedWriter = decoratedWriter;
    }

    @Override
    public void write(Context context, JSONObject loginResultWrapper) throws JSONException {
        decoratedWriter.write(context, loginResultWrapper);
    }

    private String readRegistrationId(JSONObject loginResult) throws JSONException {
        // Throws JSONException when the "registration" object or its "id" is absent.
        return loginResult.getJSONObject("registration").getString("id");
    }

    private List<String> readAnswers(JSONObject loginResult, int listSize) throws JSONException {
        // A size of zero or less returns an empty list without reading the JSON, so a missing
        // answer key cannot throw here.
        return listSize > 0 ? readAnswers(loginResult) : new ArrayList<String>();
    }

    private List<String> readAnswers(JSONObject loginResult) throws JSONException {
        // The answer key may hold one object or an array. optJSONObject returns null for an array,
        // and the array branch then throws if the key is absent.
        JSONObject answerAsJsonObject = loginResult.optJSONObject("registrationDemogAnswer");
        List<String> answers;
        if (null != answerAsJsonObject) {
            answers = new ArrayList<String>();
            // Adds the same "answerId":" prefix that extractAnswerId's lookbehind looks for, so
            // both JSON shapes go through one extraction.
            answers.add("\"answerId\":\"" + answerAsJsonObject.getString("answerId"));
        } else {
            answers = JSONUtils.toStringList(loginResult.getJSONArray("registrationDemogAnswer"));
        }
        return answers;
    }

    private void saveAnswers(Context context, String registrationId, List<String> answers) throws JSONException {
        for (String answer : answers) {
            // Runs one insert per answer; an empty list runs no query.
            SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_insert_demog_answers) //
                    .addStringParam(ANSWER_ID_TOKEN, extractAnswerId(answer)) //
                    .addStringParam(REGISTRATION_ID_TOKEN, registrationId) //
                    .exec();
        }
    }

    private String extractAnswerId(String answer) {
        // The lookbehind keeps the prefix out of the match. For example, "answerId":"42 with its
        // quotes yields "42".
        return StringUtil.extract(answer, "(?<=\"answerId\":\")[0-9]+");
    }

    /**
     * Both tokens name placeholders in the sql_insert_demog_answers statement.
     */
    public static final String ANSWER_ID_TOKEN = ":answerId";

    public static final String REGISTRATION_ID_TOKEN = ":registrationId";

}
