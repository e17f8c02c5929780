package com.syrivel.infrastructure.android.view.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.syrivel.android.R;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.infrastructure.android.dataprovider.AgendaDataProvider;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

/**
 * Before a session is shortlisted or added to the agenda: when the session asks for a registration
 * (AgendaDataProvider.isSessionNeedWarning), the user is warned (the show's paid-session message) and confirms first; otherwise the result comes at once.
 */
public class SessionRegistrationDialogActivity {

    public interface ResultListener {
        void onResult(Context context);
    }

    public static void show(final View view, final Context context, final TargetType targetType, final String entityId,
                            final ResultListener listener) {
        view.post(new Runnable() {
            @Override
            public void run() {
                show(context, targetType, entityId, listener);
            }
        });
    }

    public static void show(final Context context, final TargetType targetType, final String entityId,
                            final ResultListener listener) {
        if (!needsWarning(context, targetType, entityId)) {
            listener.onResult(context);
            return;
        }
        final Runnable showDialog = new Runnable() {
            @Override
            public void run() {
                CharSequence message = SQLiteQueryFactory.buildShowDataQueryWithNoParameter(context,
                        R.string.sql_req_paid_session_warning_message).execForString();
                if (TextUtils.isEmpty(message)) {
                    message = context.getString(R.string.session_registration_warning_message);
                }
                new AlertDialog.Builder(context)
                        .setTitle(R.string.session_registration_warning_title)
                        .setMessage(message)
                        .setCancelable(true)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onResult(context);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showDialog.run();
        } else {
            new Handler(Looper.getMainLooper()).post(showDialog);
        }
    }

    private static boolean needsWarning(Context context, TargetType targetType, String entityId) {
        if (targetType != TargetType.SESSION) {
            return false;
        }
        try {
            return AgendaDataProvider.isSessionNeedWarning(context, Integer.parseInt(entityId));
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
