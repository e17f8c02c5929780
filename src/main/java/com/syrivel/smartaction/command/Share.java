/*
 * Loads the XML of the page named by pageId, builds a share intent from it and starts that intent
 * as an activity; any exception along the way becomes a failure toast.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.atouch.infrastructure.appdriver.PageLoaderFacade;
import com.syrivel.infrastructure.android.view.Toaster;
import com.syrivel.smartaction.R;
import com.syrivel.smartaction.command.share.ShareIntentBuilder;

class Share implements SmartAction {

    private final String pageId;

    public Share(final String pageId) {
        this.pageId = pageId;
    }

    @Override
    public void execute(final Context context) {

        try {
            final PageLoaderFacade pageLoaderFacade = new PageLoaderFacade(context);
            // Page loading and intent building both sit inside the try, so an exception from
            // either ends in the toast and not in a crash.
            final Intent shareIntent = ShareIntentBuilder.buildByShareNode(context, pageLoaderFacade.loadPageXml(pageId));
            // Needed because the Context may not be an Activity, and starting an activity from a
            // non-Activity context without FLAG_ACTIVITY_NEW_TASK throws.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(shareIntent);
        } catch (Exception e) {
            Toaster.newFailedMessage(context, R.string.smart_action_cannot_be_performed).show();
        }
    }

    @Override
    public void execute(final Context context, final Bundle bundle) {
        this.execute(context);
    }
}
