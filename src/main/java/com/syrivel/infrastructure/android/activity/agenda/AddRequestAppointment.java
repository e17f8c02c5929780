/*
 * Builds a meeting request to an exhibitor on top of the shared appointment form. The exhibitor
 * comes from the targetParameterValue extra and supplies the description and location defaults.
 * The description is locked and an extra layout is shown above the form. On save, a note with the
 * current date is appended to the description, and the appointment is linked to the exhibitor with
 * request code 2. It is then stored through AgendaDataProvider and confirmed with a toast.
 */
package com.syrivel.infrastructure.android.activity.agenda;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.DateUtils;
import com.syrivel.android.uicomponents.entitylistview.items.Exhibitor;
import com.syrivel.domain.entity.userdata.Appointment;
import com.syrivel.infrastructure.android.dataprovider.AgendaDataProvider;
import com.syrivel.infrastructure.android.dataprovider.ExhibitorDataProvider;
import com.syrivel.infrastructure.android.view.Toaster;

import java.util.Date;

public class AddRequestAppointment extends AgendaAbstractAppointmentActivity {
    private Exhibitor exhibitor;
    private Appointment appointment = new Appointment();

    @Override
    protected String getDefaultDescription() {
        return (exhibitor == null) ? "" : exhibitor.getName();
    }

    @Override
    protected String getDefaultLocation() {
        return (exhibitor == null) ? "" : exhibitor.getBooth();
    }

    @Override
    protected int getAlertInterval() {
        return appointment.getAlertInterval();
    }

    @Override
    protected Boolean saveAppointment(String newLocation, String newSubject, String newDescription, Date start, Date end, int alertInterval) {

        // The request time is the moment of saving, not the appointment start, formatted with
        // weekday, month and hour.
        String requestDateLocal = DateUtils.formatLongWeekdayLongMonthAndHour(this, new Date());

        appointment.setBegin(start);
        appointment.setEnd(end);
        appointment.setLocation(newLocation);

        // A line break separates the user's text from the note only when the text is non-empty. An
        // empty description gives just the note; "Demo" gives "Demo\r\n" followed by the note.
        String appointmentDescription = newDescription + ((!newDescription.equals("")) ? "\r\n" : "") +
                String.format(getString(R.string.agenda_request_meeting_note_format), requestDateLocal);

        appointment.setDescription(appointmentDescription);
        appointment.setSubject(newSubject);
        appointment.setType(Appointment.AgendaAppointmentType.EXHIBITOR);
        // The target is the exhibitor loaded at start-up, its id string parsed to an Integer.
        appointment.setTargetID(Integer.valueOf(exhibitor.getId()));
        // Stores this class's fixed code 2, which differs from the callback screen's code 1.
        appointment.setRequestStatus(RequestStatus());
        appointment.setAlertInterval(alertInterval);

        AgendaDataProvider.addAppointement(this, appointment);

        Toaster.newInfoToast(this, R.string.request_in_queue, R.string.icon_rich_toast_success_smiley).show();

        return true;
    }

    @Override
    protected void startInitComponent() {

        Bundle extras = getIntent().getExtras();
        // The exhibitor id arrives as a string under targetParameterValue and is kept in eventId
        // before the lookup.
        eventId = extras.getString("targetParameterValue");
        exhibitor = ExhibitorDataProvider.getExhibitorByID(getBaseContext(), eventId);
    }

    @Override
    protected void endInitComponent() {
        // The description starts as the exhibitor's name and is locked so the user cannot replace
        // it.
        setDescriptionReadOnly();
        LinearLayout topExtraInformationLayout = (LinearLayout) findViewById(R.id.topExtraInformationLayout);
        // Inflated straight into the container given as parent.
        LayoutInflater.from(this).inflate(R.layout.agenda_request_appointment_extra, topExtraInformationLayout);
    }

    @Override
    protected void hideKeyboardIfRequired() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Runs after the base menu is built, then hides the delete button; the method returns true
        // so the menu is shown.
        setDeleteButtonVisible(false);
        return true;
    }

    @Override
    protected Appointment.AgendaAppointmentType getAppointmentType() {
        return Appointment.AgendaAppointmentType.EXHIBITOR;
    }

    @Override
    protected Appointment getAppointment() {
        return appointment;
    }

    @Override
    protected String getCaption() {
        return getString(R.string.agenda_add_exhibitor_request_form_caption);
    }

    @Override
    protected String getDescriptionFieldCaption() {
        return getString(R.string.agenda_add_exhibitor_request_form_subtitle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        storePageInHistory(false);
    }

    @Override
    protected int RequestStatus() {
        // Fixed request code written on saved meeting requests.
        return 2;
    }

    @Override
    protected Intent createPickerIntent() {
        return null;//unsupported
    }

    @Override
    protected String getPickerDescriptionIntentKey() {
        return null;//unsupported
    }

    @Override
    protected String getPickerLocationIntentKey() {
        return null;//unsupported
    }

    @Override
    protected void onPickerResult(Intent intent) {
        //unsupported
    }

    @Override
    protected int getAppointmentDefaultDuration() {
        return 60;
    }
}
