/*
 * Builds and saves a session-type agenda appointment on top of a shared appointment form. On init
 * it looks up the session for eventId to prefill description, location, duration and start date,
 * and links the appointment to it. Without a session it shows the picker, and onPickerResult takes
 * dates and a session id from the returned intent. A single Appointment instance collects the
 * target, type and form values and is handed to AgendaDataProvider in saveAppointment. A warning
 * panel above the form is rebuilt after init and after each pick.
 */
package com.syrivel.infrastructure.android.activity.agenda;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.android.core.service.SessionService;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.android.uicomponents.entitylistview.items.Session;
import com.syrivel.domain.entity.userdata.Appointment;
import com.syrivel.infrastructure.android.activity.SessionSelectorActivity;
import com.syrivel.infrastructure.android.dataprovider.AgendaDataProvider;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

import java.util.Date;

public class AddSessionActivity extends AgendaAbstractAppointmentActivity {
    private Session defaultSession;
    /**
     * Created in the constructor, so it is never null; picker results and saveAppointment all
     * write into this same instance.
     */
    private Appointment appointment;

    public AddSessionActivity(){
        this.appointment = new Appointment();
    }

    @Override
    protected String getDefaultDescription() {
        return defaultSession == null ? null : defaultSession.getName();
    }

    @Override
    protected String getDefaultLocation() {
        return defaultSession == null ? "" : defaultSession.getLocation();
    }

    @Override
    protected int getAlertInterval() {
        return appointment.getAlertInterval();
    }

    @Override
    protected int getAppointmentDefaultDuration() {
        // Session length in minutes
        int duration = 0;
        if (defaultSession != null && defaultSession.getStartTime() != null && defaultSession.getEndTime() != null) {
            // Each timestamp is cut to whole minutes before subtracting, so a start at 600000 ms
            // (minute 10) and an end at 5100000 ms (minute 85) give 75. Without both times the
            // duration stays 0.
            duration = (int) (defaultSession.getEndTime().getTime() / 60000 - defaultSession.getStartTime().getTime() / 60000);
        }
        return duration;
    }

    @Override
    protected int RequestStatus() {
        return appointment.getRequestStatus();
    }

    @Override
    protected void startInitComponent() {
        // The session lookup runs only for a non-empty eventId; if it finds nothing, the target id
        // and type stay unset until a pick.
        if (!"".equals(eventId)){
            defaultSession = SessionService.getSessionByID(getBaseContext(), eventId);
            if (defaultSession != null) {
                setOpenViewDetailsParameter(Integer.valueOf(defaultSession.getId()));
            }
        }
    }

    private void setOpenViewDetailsParameter(int id) {
        appointment.setTargetID(id);
        appointment.setType(Appointment.AgendaAppointmentType.SESSION);
    }

    @Override
    protected Intent createPickerIntent() {
        Intent intent = new Intent(this, SessionSelectorActivity.class);
        Bundle extras = getIntent().getExtras();
        String dateFilter = "";

        // The date filter is passed to the selector only when the caller supplied a non-empty
        // dateFilter extra.
        if (extras.containsKey("dateFilter")) {
            dateFilter = extras.getString("dateFilter");
        }

        if (StringUtils.isNotNullAndNotEmpty(dateFilter)) {
            intent.putExtra("filter", dateFilter);
        }
        return intent;
    }

    @Override
    protected Boolean saveAppointment(String appointmentLoc, String appointmentTitle, String appointmentDescription, Date beginTime, Date endTime, int alertTime) {
        appointment.setBegin(beginTime);
        appointment.setEnd(endTime);
        appointment.setLocation(appointmentLoc);
        appointment.setDescription(appointmentDescription);
        appointment.setSubject(appointmentTitle);
        appointment.setType(getAppointmentType());
        appointment.setAlertInterval(alertTime);
        AgendaDataProvider.addAppointement(this, appointment);
        return true;
    }

    @Override
    protected void onPickerResult(Intent intent) {
        setStartDate((Date) intent.getSerializableExtra("startDate"));
        setEndDate((Date) intent.getSerializableExtra("endDate"));
        // A missing id extra falls back to 0. eventId is updated too, so it names the picked
        // session rather than the one from init.
        int sessionId = intent.getIntExtra("id", 0);
        setOpenViewDetailsParameter(sessionId);
        eventId = Integer.toString(sessionId);
        refreshWarningMessage();
    }

    private void refreshWarningMessage() {
        // A picked target id wins over the default session's id; with neither, id is null and no
        // warning is added.
        Integer id = (appointment.getTargetID() == null ? (defaultSession == null ? null : Integer.valueOf(defaultSession.getId())) : appointment.getTargetID());
        LinearLayout topLayout = (LinearLayout) findViewById(R.id.topExtraInformationLayout);
        // Old panel content is cleared first, so repeated calls after each pick never stack
        // warnings.
        topLayout.removeAllViews();

        if (id != null && AgendaDataProvider.isSessionNeedWarning(this, id)) {
            LayoutInflater.from(this).inflate(R.layout.agenda_session_appointment_extra, topLayout);
            CharSequence message = SQLiteQueryFactory.buildShowDataQueryWithNoParameter(this, R.string.sql_req_paid_session_warning_message).execForString();

            // The query result is preferred, with the string resource as fallback; the panel is
            // hidden only when both are empty.
            if (TextUtils.isEmpty(message)) {
                message = topLayout.getContext().getString(R.string.agenda_event_footer_message);
            }

            if (TextUtils.isEmpty(message)) {
                topLayout.setVisibility(View.GONE);
            } else {
                TextView messageTextView = (TextView) topLayout.findViewById(R.id.sessionAppointmentExtraText);
                messageTextView.setText(message);
                topLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void endInitComponent() {
        // Dates are locked here, so for a known session the start date is set from the session,
        // not typed by the user.
        setDateReadOnly();

        if (defaultSession != null) {
            setStartDate(defaultSession.getStartTime());
        } else {
            showDescriptionPicker();
        }

        // Runs last so the warning reflects the session found by startInitComponent.
        refreshWarningMessage();
    }

    @Override
    protected Appointment.AgendaAppointmentType getAppointmentType() {
        return Appointment.AgendaAppointmentType.SESSION;
    }

    @Override
    protected Appointment getAppointment() {
        return appointment;
    }

    @Override
    protected String getDescriptionFieldCaption() {
        return getString(R.string.agenda_description_field_session);
    }


    @Override
    protected void hideKeyboardIfRequired() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        storePageInHistory(false);
    }

    @Override
    protected String getPickerDescriptionIntentKey() {
        return "sessionName";
    }

    @Override
    protected String getPickerLocationIntentKey() {
        return "location";
    }
}
