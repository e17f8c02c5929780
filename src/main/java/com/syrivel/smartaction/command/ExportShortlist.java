/*
 * Builds shareable text from a template and offers it through a chooser. execute asks
 * TemplateFactory for the SQL-backed XML data of templateID. In the callback, an XMLTemplate
 * merges that data stream with the template text loaded from the file of the same ID. The
 * generated string goes to applyContent, which wraps a text share request in a chooser and starts
 * it. Both execute overloads behave alike and never use the extras bundle.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrivel.android.core.service.template.IAbstractDataProvider;
import com.syrivel.android.core.service.template.TemplateFactory;
import com.syrivel.android.core.service.template.TemplatingEngine;
import com.syrivel.android.core.service.template.XMLTemplate;
import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.smartaction.R;

import java.io.InputStream;

class ExportShortlist implements SmartAction {

    /**
     * The same ID selects both the data query and the template file, so the two are always paired.
     */
    private final String templateID;

    ExportShortlist(String templateID) {
        this.templateID = templateID;
    }

    @Override
    public void execute(Context context, Bundle extras) {
        execute(context);
    }

    @Override
    public void execute(final Context context) {
        TemplateFactory.newSqlContentXml(templateID).getData(context, new IAbstractDataProvider.DataProcessStrategy() {
            @Override
            public void process(InputStream stream) {
                TemplatingEngine templatingEngine = new XMLTemplate(TemplateFactory.newContentFromFile(templateID).getContent(context), stream);
                applyContent(context, templatingEngine.generateContent(context));
            }
        });
    }

    public void applyContent(Context context, String filledContent) {
        Intent chooserIntent = Intent.createChooser(NavigationIntentFactory.buildTextShareRequest(context.getString(R.string.shortlist_email_subject), filledContent), context.getString(R.string.share_shortlist_dialog_title));
        // The flag is needed because context may be any Context rather than an Activity, and
        // Android requires a new task to start an activity from outside one.
        chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooserIntent);
    }

}
