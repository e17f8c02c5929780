/*
 * Marks the exhibitor of the current page as visited once the user is logged in. The entity id
 * comes from the page and must be digits only. After a successful login, a
 * FavoriteAndVisitedStrategy for exhibitors sets the visited flag and a toast confirms it. The
 * empty onError leaves everything unchanged when login fails.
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
 * Marks the entity of the current page (an exhibitor) as visited ("addtovisited/&lt;pageId&gt;"),
 * as the toolbar's visited button does.
 */
class AddToVisited implements SmartAction {

    private final String pageId;

    AddToVisited(final String pageId) {
        this.pageId = pageId;
    }

    @Override
    public void execute(final Context context) {
        final String entityId = PageUtils.resolveEntityId(context);
        // An empty or non-numeric id is refused with a toast before login is requested.
        if (TextUtils.isEmpty(entityId) || !TextUtils.isDigitsOnly(entityId)) {
            android.widget.Toast.makeText(context, "Invalid item id", android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        LoginDSL.login(context, new LoginListener() {
            @Override
            public void onSuccess() {
                FavoriteAndVisitedStrategy strategy = new FavoriteAndVisitedStrategy(TargetType.EXHIBITOR);
                // Checking first means an exhibitor that is already visited is not set again. The
                // confirmation toast still shows in either case.
                if (!strategy.isVisited(context, entityId)) {
                    strategy.setAsVisited(context, entityId);
                }
                Toaster.newInfoToast(context, R.string.alert_bar_exhibitor_set_visited, R.string.icon_rich_toast_visited).show();
            }

            @Override
            public void onError() {
            }
        });
    }

    @Override
    public void execute(final Context context, final Bundle bundle) {
        execute(context);
    }
}
