/*
 * Binds Session rows into a recycler list, showing date, start and end time, location and a paid
 * marker, and greying rows whose end time has passed. The constructor reads an "actionName"
 * attribute from the XML node. When it equals "addToAgenda", each row's shortlist view turns into
 * an agenda toggle and shows the matching icon. A tap first runs a login, then looks the session
 * up again by id. Sessions already in the agenda get a yes/no removal dialog, while others go
 * through a registration dialog and then an add-event activity.
 */
package com.syrivel.android.uicomponents.entitylistview.items;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.DateUtils;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.android.uicomponents.entitylistview.utilities.DataTypeEnum;
import com.syrivel.atouch.domain.login.LoginDSL;
import com.syrivel.atouch.domain.login.LoginListener;
import com.syrivel.atouch.infrastructure.android.DialogBuilderFactory;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.infrastructure.android.broadcastreceiver.intentconsumer.GotoAgendaIntentConsumer;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider;
import com.syrivel.infrastructure.android.service.AgendaService;
import com.syrivel.infrastructure.android.service.data.EventStatType;
import com.syrivel.infrastructure.android.view.utils.FragmentUtils;
import com.syrivel.infrastructure.android.view.utils.SessionRegistrationDialogActivity;
import com.syrivel.infrastructure.plist.XMLNode;

import java.util.Date;

public class SessionViewAdapter extends AbstractRecyclerViewAdapter {

    /**
     * Used both to start the add-event activity and to filter its result callback, so a result
     * with any other request code is ignored.
     */
    private static final int ADD_APPOINTMENT_FINISHED_REQUEST_CODE = 1501;
    /**
     * Set once in the constructor and compared case-sensitively with "addToAgenda", so the default
     * "addtoshortlist" never turns on the agenda behaviour.
     */
    private String actionName;
    private static final String SUGGESTED_SESSION_LAYOUT = "suggestedSessionLayout";


    public SessionViewAdapter(Context context, XMLNode xmlNode) {
        super(context, xmlNode, SUGGESTED_SESSION_LAYOUT);
        // A missing or empty attribute falls back to "addtoshortlist" through getActionName.
        actionName = getActionName(xmlNode.getAttribute("actionName"));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflateItemLayout(getLayoutId());
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AbstractViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The cast relies on every row in dataRows being a Session, which matches getEntityClass.
        final Session entity = (Session) dataRows.get(position);

        // Outside agenda mode this method adds no listener beyond whatever super.onBindViewHolder
        // sets.
        if(isActionName("addToAgenda")) {
            // Only the id is captured, so the click later works on whatever Session object holds
            // that id at that moment, not the one bound here.
            setAddToAgendaClickListener(holder, entity.getId());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_sessions;
    }

    @Override
    public Class getEntityClass() {
        return Session.class;
    }

    /**
     * For example, null or "" yields "addtoshortlist", while "addToAgenda" is returned unchanged.
     */
    private String getActionName(String actionName) {
        return TextUtils.isEmpty(actionName) ? "addtoshortlist" : actionName;
    }
    private boolean isActionName(String actionName) {
        return this.actionName.equals(actionName);
    }

    private void setAddToAgendaClickListener(AbstractViewHolder holder, final String entityId) {
        holder.shortlistedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The agenda action only continues after a successful login; on failure the row
                // and its icon stay as they are.
                LoginDSL.login(context, new LoginListener() {
                    @Override
                    public void onSuccess() {
                        // Posting to the clicked view runs the lookup and dialogs through that
                        // view's message queue, on the UI thread, whichever thread the login
                        // callback arrives on.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                // The lookup happens here because the list may have changed during
                                // login; if the id is gone, the tap does nothing.
                                final Session entity = (Session) findEntityById(entityId);
                                if (entity == null) {
                                    return;
                                }
                                // The in-memory agenda flag picks the direction: present means
                                // confirm removal, absent means register and then add.
                                if(entity.existsInAgenda()){
                                    showDeleteDialog(entity);
                                } else {
                                    // addToAgenda runs only when the registration dialog reports a
                                    // result through this listener.
                                    SessionRegistrationDialogActivity.show(view, context, TargetType.SESSION, entity.getId(), new SessionRegistrationDialogActivity.ResultListener() {
                                        @Override
                                        public void onResult(Context context) {
                                            addToAgenda(view, entity.getId());
                                        }
                                    });
                                }
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        // do nothing, login is unsuccessful
                    }
                });
            }
        });
    }

    /**
     * The cast needs the clicked view's context to be a FragmentActivity; any other context fails
     * with ClassCastException.
     */
    private void addToAgenda(View view, final String entityId) {
        Intent addEventIntent = GotoAgendaIntentConsumer.buildAddEventIntent(context, entityId);
        FragmentUtils.startActivityForResult((FragmentActivity) view.getContext(), addEventIntent,
                ADD_APPOINTMENT_FINISHED_REQUEST_CODE, new FragmentUtils.ActivityResultCallback() {
                    @Override
                    public void onInit() {
                        // Not needed
                    }

                    @Override
                    public void onResult(int requestCode, int resultCode, Intent data) {
                        if (requestCode == ADD_APPOINTMENT_FINISHED_REQUEST_CODE) {
                            if (resultCode == Activity.RESULT_OK) {
                                // Only an OK result with the matching request code records the id;
                                // a cancelled activity leaves nothing marked.
                                setClickedEntityToUpdateOnResume(entityId);
                            }
                        }
                    }
                });
    }

    /**
     * "Yes" removes the session; the "No" handler is empty, so the dialog just closes.
     */
    private void showDeleteDialog(final Session entity) {
        DialogBuilderFactory.newAlertDialogBuilder(context).setMessage(context.getString(R.string.remove_event_from_agenda)).setPositiveButton(context.getString(android.R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteEventsFromAgenda(entity);
            }
        }).setNegativeButton(context.getString(android.R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // this dialog will be canceled
            }
        }).create().show();
    }

    /**
     * The stored record is deleted first so the reminder update sees it gone. Afterwards the
     * in-memory flag is cleared and the list redrawn, so rebinding shows the off icon without
     * reloading data.
     */
    private void deleteEventsFromAgenda(Session session) {
        UserDataProvider.delete(context, session.getSherpaKey());
        AgendaService.updateAgendaReminders(context);
        sendStatDeleteSessionFromAgenda(session.getId());
        session.setInAgenda(false);
        notifyDataSetChanged();
    }

    private void sendStatDeleteSessionFromAgenda(String id) {
        // The statistic carries the REMOVE_APPOINTMENT type, the "Agenda" label, the session data
        // type name and the session id.
        StatisticSender.send(context, EventStatType.REMOVE_APPOINTMENT, "Agenda", DataTypeEnum.SESSION.toString(), id);
    }

    private class ViewHolder extends AbstractViewHolder {

        private TextView startDate;
        private TextView startTime;
        private TextView endTime;
        private TextView location;
        private ImageView paid;

        public ViewHolder(View itemView) {
            super(itemView);
            startDate = (TextView) itemView.findViewById(R.id.db_startdate);
            startTime = (TextView) itemView.findViewById(R.id.db_starttime);
            endTime = (TextView) itemView.findViewById(R.id.db_endtime);
            location = (TextView) itemView.findViewById(R.id.db_location);
            // The paid marker uses the view with id db_free and is shown only for sessions that
            // are not free.
            paid = (ImageView) itemView.findViewById(R.id.db_free);
        }

        @Override
        public void populate(final AbstractEntity abstractEntity) {
            super.populate(abstractEntity);

            final Session session = (Session) abstractEntity;

            // Date and start time both come from getStartDate; only the end time uses getEndTime.
            startDate.setText(DateUtils.formatShortDayShortMonth(context, session.getStartDate()));
            startTime.setText(DateUtils.formatHourMinute(context, session.getStartDate()));
            endTime.setText(DateUtils.formatHourMinute(context, session.getEndTime()));
            // A null or empty location is hidden with GONE so it takes no space. Setting
            // visibility in both branches resets views recycled from other rows.
            if (StringUtils.isNotNullAndNotEmpty(session.getLocation())) {
                location.setText(session.getLocation());
                location.setVisibility(View.VISIBLE);
            } else {
                location.setVisibility(View.GONE);
            }
            paid.setVisibility(session.isFree() ? View.GONE : View.VISIBLE);

            if (isActionName("addToAgenda")) {
                // The icon follows the in-memory flag, which deleteEventsFromAgenda clears after a
                // removal.
                shortlistedView.setImageResource(session.existsInAgenda() ? ADD_TO_AGENDA_ON : ADD_TO_AGENDA_OFF);
            }

            applyColorStyle(abstractEntity);
        }

        @Override
        protected void applyColorStyle(AbstractEntity entity) {
            Session session = (Session) entity;

            // The current time is compared with the end time at bind. For example, an end of 10:00
            // viewed at 10:01 gives the grey style, and an end exactly equal to now keeps the
            // normal style. Both branches set the same five views, so a recycled holder never
            // keeps the other style.
            if(new Date().after(session.getEndTime())) {
                backgroundView.setBackgroundResource(R.color.grey_ton1);
                name.setTextColor(ContextCompat.getColor(context, R.color.grey_ton8));
                startDate.setTextColor(ContextCompat.getColor(context, R.color.grey_ton6));
                startTime.setTextColor(ContextCompat.getColor(context, R.color.grey_ton6));
                endTime.setTextColor(ContextCompat.getColor(context, R.color.grey_ton6));
            }
            else {
                backgroundView.setBackgroundResource(R.drawable.data_list_cell_background);
                name.setTextAppearance(context, R.style.SessionTitle);
                startDate.setTextAppearance(context, R.style.SessionSubtitle);
                startTime.setTextAppearance(context, R.style.SessionSubtitle);
                endTime.setTextAppearance(context, R.style.SessionSubtitle);
            }

            // The entity's explicit time and subtitle colours below come after both the time-based
            // styling and this call, so they take precedence over either.
            super.applyColorStyle(entity);

            if (!TextUtils.isEmpty(session.getTimeTextColor())) {
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse. A
                // non-empty time colour overrides the grey on past sessions too.
                int timeTextColor = Color.parseColor(session.getTimeTextColor());
                startDate.setTextColor(timeTextColor);
                startTime.setTextColor(timeTextColor);
                endTime.setTextColor(timeTextColor);
            }

            String subtitleTextColor = entity.getSubtitleTextColor();
            if (!TextUtils.isEmpty(subtitleTextColor)) {
                // In this holder the subtitle colour applies only to the location line.
                int subtitleColor = Color.parseColor(subtitleTextColor);
                location.setTextColor(subtitleColor);
            }
        }
    }
}
