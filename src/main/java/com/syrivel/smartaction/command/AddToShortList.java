/*
 * Shortlists the entity shown on the current page, but only for a logged-in user. execute reads
 * the entity id from the page and rejects it unless it is digits only. It then resolves the target
 * type and asks LoginDSL to log in. Only when the login succeeds does FavoriteAndVisitedStrategy
 * store the shortlist entry and a confirmation toast appear. onError is empty, so a failed login
 * changes nothing.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.syrivel.atouch.domain.login.LoginDSL;
import com.syrivel.atouch.domain.login.LoginListener;
import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.infrastructure.android.utils.PageUtils;
import com.syrivel.infrastructure.android.view.Toaster;
import com.syrivel.infrastructure.android.view.favoritetoolbar.FavoriteAndVisitedStrategy;
import com.syrivel.smartaction.R;

/**
 * Shortlists the entity of the current page ("addtoshortlist/..."), as the toolbar's star does.
 * The entity type is the page's data type (DATA_TYPE_KEY), else the one the parameter names.
 */
class AddToShortList implements SmartAction {

    private final String shortListInfos;

    AddToShortList(final String shortListInfos) {
        this.shortListInfos = shortListInfos;
    }

    @Override
    public void execute(final Context context) {
        final String entityId = PageUtils.resolveEntityId(context);
        // An id such as "" or "12a" stops here with a toast, before any login prompt is shown.
        if (TextUtils.isEmpty(entityId) || !TextUtils.isDigitsOnly(entityId)) {
            android.widget.Toast.makeText(context, "Invalid item id", android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        final TargetType targetType = resolveTargetType(context);
        // The type is resolved before login, so the callback uses the page state as it was when
        // the action ran.
        LoginDSL.login(context, new LoginListener() {
            @Override
            public void onSuccess() {
                new FavoriteAndVisitedStrategy(targetType).shortList(context, entityId);
                Toaster.newInfoToast(context, R.string.alert_bar_text, R.string.icon_rich_toast_favorite).show();
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * The type is chosen in three steps: first the page's DATA_TYPE_KEY parameter, then the
     * constructor argument when the page yields NONE, and finally EXHIBITOR when both yield NONE.
     * For example, a page with no DATA_TYPE_KEY and a null argument resolves to EXHIBITOR.
     */
    private TargetType resolveTargetType(final Context context) {
        final String dataType = PageUtils.resolvePageParameter(context, "DATA_TYPE_KEY");
        TargetType targetType = dataType == null ? TargetType.NONE : TargetType.fromString(dataType);
        if (targetType == TargetType.NONE && shortListInfos != null) {
            targetType = TargetType.fromString(shortListInfos);
        }
        return targetType == TargetType.NONE ? TargetType.EXHIBITOR : targetType;
    }

    @Override
    public void execute(final Context context, final Bundle bundle) {
        execute(context);
    }
}
