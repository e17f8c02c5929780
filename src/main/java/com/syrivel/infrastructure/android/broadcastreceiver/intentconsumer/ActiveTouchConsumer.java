/*
 * Handles the six activ_touch broadcast actions. Login only shows a toast, logout signs the user
 * out and starts the home activity, add-note starts the note screen, and shortlist adds an entity
 * on a background thread. View-booth opens the map, and agenda-appointment rebroadcasts an agenda
 * intent for another consumer. Any throwable from the synchronous branches is logged and answered
 * with a go-to-home broadcast.
 */
package com.syrivel.infrastructure.android.broadcastreceiver.intentconsumer;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.syrivel.android.R;
import com.syrivel.android.core.logger.Logger;
import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.domain.login.LoginProvider;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.domain.entity.userdata.ShortList;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.infrastructure.android.activity.PageFragmentActivity;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.android.intent.AgendaIntentFactory;
import com.syrivel.infrastructure.android.intent.MapIntentFactory;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.android.intent.NoteIntentFactory;
import com.syrivel.infrastructure.android.service.ShortListService;
import com.syrivel.infrastructure.android.service.data.EventStatType;

public class ActiveTouchConsumer extends AbstractIntentConsumer {

    /**
     * Values of the activ_touch_appointment_type extra read by openAgendaForm; "1" and "2" both
     * build the exhibitor form and forward the request date.
     */
    public static final String OPTION_EXHIBITOR = "1";

    public static final String OPTION_EXHIBITOR_REQUEST = "2";

    public static final String OPTION_SESSION = "3";

    /**
     * Selects the form from buildAddOtherToAgendaIntent.
     */
    private static final String OPTION_OTHER = "0";

    @Override
    protected boolean canConsumeAction(String action, Intent intent) {
        // Keep this list in step with the branches of doConsume: an action accepted here but not
        // branched on below is still reported as consumed, which stops the chain with nothing
        // done.
        return "com.syrivel.android.intent.activ_touch_login".equals(action) ||
                "com.syrivel.android.intent.activ_touch_logout".equals(action) ||
                "com.syrivel.android.intent.activ_touch_add_note".equals(action) ||
                "com.syrivel.android.intent.activ_touch_add_short_list".equals(action) ||
                "com.syrivel.android.intent.activ_touch_add_agenda_appointment".equals(action) ||
                "com.syrivel.android.intent.activ_touch_view_booth".equals(action);
    }

    @Override
    protected void doConsume(Context context, Intent intent) {
        // Catching Throwable turns any failure, Errors included, into the home-page broadcast. The
        // shortlist work runs on its own thread after this method returns, so it is outside this
        // block.
        try {
            String action = intent.getAction();
            if (action.equals("com.syrivel.android.intent.activ_touch_login")) {
                // No login is performed for this action; only a toast is shown.
                Toast.makeText(context, context.getString(R.string.login_accessible_just_from_login), Toast.LENGTH_SHORT).show();

            } else if (action.equals("com.syrivel.android.intent.activ_touch_logout")) {
                LoginProvider loginService = LoginService.createProvider(context);

                // Logout is skipped when no one is logged in, but the home activity starts either
                // way.
                if (loginService.isLogged()) {
                    loginService.logout();
                }
                Intent broadcastedIntent = NavigationIntentFactory.buildStartHomeActivityIntent(context);
                context.startActivity(broadcastedIntent);
            } else if (action.equals("com.syrivel.android.intent.activ_touch_add_note")) {
                Intent addNoteIntent = NoteIntentFactory.buildAddNoteIntent(context, intent);
                // The flags are ORed onto those the factory set. NEW_TASK lets the activity start
                // from a non-activity context, and NO_HISTORY with EXCLUDE_FROM_RECENTS keep the
                // note screen out of the back stack and the recents list.
                addNoteIntent.setFlags(addNoteIntent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(addNoteIntent);
            } else if (action.equals("com.syrivel.android.intent.activ_touch_add_short_list")) {
                addToShortlist(context, intent);
            } else if (action.equals("com.syrivel.android.intent.activ_touch_view_booth")) {
                viewBooth(context, intent);
            } else if ("com.syrivel.android.intent.activ_touch_add_agenda_appointment".equals(action)) {
                openAgendaForm(context, intent);
            }
        } catch (Throwable e) {
            Logger.getLogger().w(ActiveTouchConsumer.class, "Unable to process action ", e);
            // Sent as a broadcast rather than started directly, so the go-home request passes back
            // through the consumer chain.
            context.sendBroadcast(NavigationIntentFactory.buildGoToHomePageIntent(context));
        }
    }

    /**
     * Maps the appointment type extra to an agenda intent and broadcasts it; a missing or unknown
     * type returns without sending anything. Example: type "3" builds the session form from
     * targetParameterValue and sends no request date.
     */
    private void openAgendaForm(Context context, Intent intent) {
        String appointmentType = intent.getStringExtra("activ_touch_appointment_type");
        Intent intentToSend;

        if (OPTION_EXHIBITOR.equals(appointmentType)) {
            intentToSend = AgendaIntentFactory.buildAddExhibitorToAgendaIntent(context, intent.getStringExtra("targetParameterValue"));

            intentToSend.putExtra("activ_touch_request_info_date", intent.getStringExtra("activ_touch_request_info_date"));
        } else if (OPTION_SESSION.equals(appointmentType)) {
            intentToSend = AgendaIntentFactory.buildAddSessionToAgendaIntent(context, intent.getStringExtra("targetParameterValue"));

        } else if (OPTION_EXHIBITOR_REQUEST.equals(appointmentType)) {
            intentToSend = AgendaIntentFactory.buildAddExhibitorToAgendaIntent(context, intent.getStringExtra("targetParameterValue"));

            intentToSend.putExtra("activ_touch_request_info_date", intent.getStringExtra("activ_touch_request_info_date"));
        } else if (OPTION_OTHER.equals(appointmentType)) {
            intentToSend = AgendaIntentFactory.buildAddOtherToAgendaIntent(context);

            intentToSend.putExtra("activ_touch_request_info_date", intent.getStringExtra("activ_touch_request_info_date"));
        } else {
            return;
        }

        // A consumer that reads this marker, such as GotoAgendaIntentConsumer, copies it only when
        // it is non-empty, so any non-empty value works.
        intentToSend.putExtra("activ_touch_request_go_home", "activ_touch_request_go_home");
        context.sendBroadcast(intentToSend);
    }

    /**
     * The login check, shortlist lookup and insert run on a new thread, so doConsume returns
     * before they finish.
     */
    private void addToShortlist(final Context context, final Intent broadcastedIntent) {
        Runnable runnable = new Runnable() {
            public void run() {
                // Users who are not logged in get the login page with a login-required toast
                // instead of a shortlist entry.
                if (!LoginService.isUserLogged(context)) {
                    Intent intent = NavigationIntentFactory.buildGoToLoginPageIntent(context);
                    goToPage(context, context.getString(R.string.login_required_page_id), intent, R.string.login_required);
                } else {
                    String targetEntityType = broadcastedIntent.getStringExtra("activ_touch_shortlist_entity_type");
                    String addedByForm = broadcastedIntent.getStringExtra("activ_touch_shortlist_added_by");
                    String targetEntityId = broadcastedIntent.getStringExtra("activ_touch_shortlist_entity_id");
                    TargetType entityType = TargetType.fromString(targetEntityType);

                    // A missing type or id, or a type that TargetType maps to NONE, ends the
                    // thread with no navigation at all.
                    if (targetEntityType == null || targetEntityId == null || entityType == TargetType.NONE) {
                        return;
                    }

                    // An entity that is already shortlisted gets no new insert and no statistic,
                    // but the home broadcast below still fires.
                    if (!ShortListService.isShortlisted(context, Integer.parseInt(targetEntityId), entityType)) {
                        StatisticSender.sendFromCurrentPage(context, EventStatType.ADD_TO_SHORTLIST, targetEntityType.toLowerCase(), targetEntityId);

                        ShortList shortList;
                        // The origin is "regular" when the added-by extra is absent or "0", and
                        // "by qr scan" for any other value, such as "1".
                        if (addedByForm == null || addedByForm.equals("0")) {
                            shortList = new ShortList(Integer.parseInt(targetEntityId), entityType, "regular");
                        } else {
                            shortList = new ShortList(Integer.parseInt(targetEntityId), entityType, "by qr scan");
                        }
                        UserDataProvider.insert(context, shortList);
                    }
                    Intent intent = NavigationIntentFactory.buildGoToHomePageIntent(context);
                    context.sendBroadcast(intent);
                }
            }
        };
        new Thread(runnable).start();
    }

    private void viewBooth(Context context, Intent intent) {
        String foreignId = intent.getStringExtra("activ_touch_view_booth_id");
        StringBuilder pageId = new StringBuilder();
        pageId.append(context.getString((R.string.root_map_portrait_page_id)));

        SQLiteQuery sqliteQuery;
        sqliteQuery = SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_select_booth_exhibit_hall_name);
        sqliteQuery.addRawParam(":id", foreignId);
        String mapCode = sqliteQuery.execForString();
        sqliteQuery = SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_booth_foreignid_from_id);
        sqliteQuery.addRawParam(":id", foreignId);
        String boothForeignId = sqliteQuery.execForString();

        // With a null or empty map code, pageId stays equal to the root map page id.
        if (StringUtils.isNotNullAndNotEmpty(mapCode)) {
            pageId.append(mapCode);
        }

        // Equal means no hall code was found, so the root map page is broadcast. Otherwise, with
        // root id R and code A, pageId is RA and the map activity opens on A, with the booth
        // foreign id passed as targetParameterValue.
        if (context.getString(R.string.root_map_portrait_page_id).equals(pageId.toString())) {
            context.sendBroadcast(NavigationIntentFactory.buildGoToPageIntent(context, pageId.toString()));
        } else {

            Intent mapIntent = MapIntentFactory.buildGoToMapIntent(context, mapCode);
            mapIntent.putExtra("targetParameterValue", boothForeignId);
            context.startActivity(mapIntent);
        }
    }

    /**
     * Starts PageFragmentActivity on pageId and passes the toast resource id for it to show. The
     * given intent's extras are copied only when that intent carries the STICKY flag.
     */
    private void goToPage(Context context, String pageId, Intent intent, int toastId) {
        Intent intentToSend = new Intent(context, PageFragmentActivity.class);
        intentToSend.putExtra("PAGE_KEY", pageId);
        // setFlags replaces any earlier flags; NEW_TASK lets the start work from a worker thread
        // and a non-activity context.
        intentToSend.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (intent.getBooleanExtra("com.syrivel.intent.STICKY", false)) {
            NavigationIntentReceiverUtil.copyBroacastedIntentExtrasInIntent(intent, intentToSend);
        }
        intentToSend.putExtra("com.syrivel.android.toast_page_activity", toastId);
        context.startActivity(intentToSend);
    }
}
