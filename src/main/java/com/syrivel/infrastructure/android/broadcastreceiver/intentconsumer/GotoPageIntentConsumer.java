/*
 * Routes GO_TO and GO_TO_PREVIOUS_PAGE broadcasts to screens. The previous-page action pops the
 * last page id from the application and reopens it. GO_TO reads PAGE_KEY and tests it in a fixed
 * order: empty, note detail, map, agenda, meeting request, callback request, search, plain pages,
 * then the survey pages that need the network. An empty id falls back to the home page, passed
 * through the startup decorators, and is reported as an exception.
 */
package com.syrivel.infrastructure.android.broadcastreceiver.intentconsumer;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.syrivel.android.R;
import com.syrivel.android.common.net.NetworkHelper;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.domain.startup.StartupIntentDecorator;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.atouch.infrastructure.runtime.PluginFactory;
import com.syrivel.infrastructure.android.activity.PageFragmentActivity;
import com.syrivel.infrastructure.android.activity.SearchActivity;
import com.syrivel.infrastructure.android.activity.agenda.AddRequestAppointment;
import com.syrivel.infrastructure.android.activity.agenda.AddRequestCallback;
import com.syrivel.infrastructure.android.activity.agenda.AgendaActivity;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.BroadcastIntentDelegator;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent.DecoratedIntent;
import com.syrivel.infrastructure.android.intent.MapIntentFactory;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.android.intent.NoteIntentFactory;

import java.util.Collection;

public class GotoPageIntentConsumer extends AbstractIntentConsumer {

    @Override
    protected boolean canConsumeAction(String action, Intent intent) {
        return "com.syrivel.android.intent.GO_TO".equals(action) || "com.syrivel.android.intent.GO_TO_PREVIOUS_PAGE".equals(action);
    }

    @Override
    protected void doConsume(Context context, Intent intent) {
        if ("com.syrivel.android.intent.GO_TO_PREVIOUS_PAGE".equals(intent.getAction())) {
            // The popped id goes straight to redirectOnPage, skipping the GO_TO checks, so map,
            // agenda or survey ids open as plain pages.
            redirectOnPage(context, ATouchApplication.asAtouchApp(context).popPreviousPageId(), intent);
        } else {
            String pageId = intent.getStringExtra("PAGE_KEY");

            // Checked first, so the prefix and equality tests below never see null or empty.
            if (StringUtils.isNullOrEmpty(pageId)) {
                emergencyRedirectToHomePage(context, pageId);
            } else if ("notedetail".equalsIgnoreCase(pageId)) {
                redirectToNoteDetail(context, intent);
            } else if (goingToMapModule(context, pageId)) {
                redirectOnMapModule(context, intent, pageId);
            } else if (context.getString(R.string.agenda_page_id).equalsIgnoreCase(pageId)) {
                redirectOnPersonalAgendaModule(context, intent, pageId);
            } else if ("requestappointment".equalsIgnoreCase(pageId)) {
                redirectOnMeetingRequestModule(context, intent);
            } else if ("requestcallback".equalsIgnoreCase(pageId)) {
                redirectOnCallbackRequestModule(context, intent);
            } else if (context.getString(R.string.search_result_menu_page_id).equalsIgnoreCase(pageId)) {
                redirectOnSearchActivityResult(context, intent.getStringExtra("query"));
            } else if (!(context.getString(R.string.survey_session_page_id).equalsIgnoreCase(pageId) ||
                    context.getString(R.string.survey_speaker_page_id).equalsIgnoreCase(pageId))) {
                redirectOnPage(context, pageId, intent);
            } else if (NetworkHelper.isNetworkAvailable(context)) {
                redirectOnPage(context, pageId, intent);
            } else {
                Toast.makeText(context, R.string.no_internet_connection_try_again, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void emergencyRedirectToHomePage(Context context, String pageId) {
        // Navigates first, then reports. The message tells null from empty: an absent PAGE_KEY
        // gives "pageId is null in broadcastedIntent".
        redirectToHomePage(context);
        ATouchApplication.asAtouchApp(context).sendException(new GotoPageIntentConsumerException("pageId is " + (pageId == null ? "null" : "empty string") + " in broadcastedIntent"));
    }

    private void redirectToHomePage(Context context) {
        // Changes a default held by NavigationIntentFactory before the intent is built; nothing
        // here undoes it, so it can affect home intents built later.
        NavigationIntentFactory.setHomeActivityDefaultFlagAsClearTop();
        Intent intent = NavigationIntentFactory.buildGoToHomePageIntent(context);
        DecoratedIntent decoratedIntent = decorateIntentWithStartupDecorators(context, intent);
        // The decorated wrapper, not the raw intent, performs the navigation, so each startup
        // decorator can alter it.
        decoratedIntent.processIntent(context);
    }

    private void redirectToNoteDetail(Context context, Intent intent) {
        context.startActivity(NoteIntentFactory.buildGoToNoteActivityIntent(context, intent));
    }

    private boolean goingToMapModule(Context context, String pageId) {
        // A case-insensitive prefix match, so the root map id and the hall ids built from it, as
        // in ActiveTouchConsumer.viewBooth, both land here.
        return StringUtils.stringStartsWithInsensitivePrefix(pageId, context.getString(R.string.root_map_portrait_page_id));
    }

    private void redirectOnMapModule(Context context, Intent intent, String pageId) {
        // The bare root id opens as a plain page; a longer id starts the map activity for that
        // hall.
        if (context.getString(R.string.root_map_portrait_page_id).equalsIgnoreCase(pageId)) {
            redirectOnPage(context, pageId, intent);
        } else {
            context.startActivity(MapIntentFactory.buildGoToMapIntent(context, intent, pageId));
        }
    }

    private void redirectOnPersonalAgendaModule(Context context, Intent intent, String pageId) {
        Intent intentToSend = new Intent(context, AgendaActivity.class);
        // Unlike redirectOnPage, this copies the broadcast extras whether or not STICKY is set;
        // PAGE_KEY is written afterwards, so it wins over any copied value.
        NavigationIntentReceiverUtil.copyBroacastedIntentExtrasInIntent(intent, intentToSend);
        intentToSend.putExtra("PAGE_KEY", pageId);
        intentToSend.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intentToSend);
    }

    private void redirectOnMeetingRequestModule(Context context, Intent intent) {
        Intent intentToSend = new Intent(context, AddRequestAppointment.class);
        NavigationIntentReceiverUtil.copyBroacastedIntentExtrasInIntent(intent, intentToSend);
        intentToSend.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intentToSend);
    }

    private void redirectOnCallbackRequestModule(Context context, Intent intent) {
        Intent intentToSend = new Intent(context, AddRequestCallback.class);
        NavigationIntentReceiverUtil.copyBroacastedIntentExtrasInIntent(intent, intentToSend);
        intentToSend.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intentToSend);
    }

    private void redirectOnSearchActivityResult(Context context, String query) {
        Intent intentToSend = new Intent(context, SearchActivity.class);
        // A missing query is sent as an empty string, so the search activity always receives a
        // non-null query extra.
        intentToSend.putExtra("query", (query == null ? "" : query));
        intentToSend.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intentToSend);
    }


    /**
     * Always forwards TAB_ID_KEY, which is null when absent, and copies the other broadcast extras
     * only when the STICKY boolean extra is true.
     */
    private void redirectOnPage(Context context, String pageId, Intent intent) {
        Intent intentToSend = new Intent(context, PageFragmentActivity.class);
        intentToSend.putExtra("PAGE_KEY", pageId);
        intentToSend.putExtra("TAB_ID_KEY", intent.getStringExtra("TAB_ID_KEY"));
        intentToSend.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (intent.getBooleanExtra("com.syrivel.intent.STICKY", false)) {
            NavigationIntentReceiverUtil.copyBroacastedIntentExtrasInIntent(intent, intentToSend);
        }
        context.startActivity(intentToSend);
    }

    /**
     * Starts from a BroadcastIntentDelegator and lets each StartupIntentDecorator plugin wrap the
     * previous result in iteration order, so the last one becomes the outermost; with no plugins
     * the delegator is used unchanged.
     */
    private DecoratedIntent decorateIntentWithStartupDecorators(Context context, Intent intent) {
        DecoratedIntent result = new BroadcastIntentDelegator(intent);
        Iterable<StartupIntentDecorator> decorators = PluginFactory.implementationsOf(StartupIntentDecorator.class);
        for (StartupIntentDecorator decorator : decorators) {
            result = decorator.decorate(result, context);
        }
        return result;
    }

    /**
     * Created only to carry the empty-page-id message to the application's sendException.
     */
    private class GotoPageIntentConsumerException extends Exception {
        public GotoPageIntentConsumerException(String messageException) {
            super(messageException);
        }
    }
}
