/*
 * Creates a free-form agenda appointment of type OTHER through the shared form of
 * AgendaAbstractAppointmentActivity. It supplies empty description and location defaults, a
 * default duration of 60 and no picker. On save the form values are copied into the single
 * Appointment this activity holds, the target is cleared, and the appointment is added through
 * AgendaDataProvider.
 */
package com.syrivel.infrastructure.android.activity.agenda;

import android.content.Intent;

import com.syrivel.android.R;
import com.syrivel.domain.entity.userdata.Appointment;
import com.syrivel.infrastructure.android.dataprovider.AgendaDataProvider;

import java.util.Date;

public class AddCustomAppointmentActivity extends AgendaAbstractAppointmentActivity {
    /**
     * The form's backing object: its alert interval and request status feed the form, and save
     * writes the edited values back into it.
     */
    private Appointment appointment = new Appointment();

    @Override
    protected int getAlertInterval() {
        return appointment.getAlertInterval();
    }

    @Override
    protected int RequestStatus() {
        return appointment.getRequestStatus();
    }

    @Override
    protected Boolean saveAppointment(String newLocation, String newSubject, String newDescription, Date start, Date end,
                                      int alertInterval) {

        appointment.setBegin(start);
        appointment.setEnd(end);
        appointment.setLocation(newLocation);
        appointment.setDescription(newDescription);
        appointment.setSubject(newSubject);
        // The target is set to null, so this appointment points at no entity.
        appointment.setTargetID(null);
        appointment.setAlertInterval(alertInterval);
        appointment.setType(getAppointmentType());
        // Save reports success unconditionally; nothing from the provider call is checked.
        AgendaDataProvider.addAppointement(this, appointment);

        return true;
    }

    @Override
    protected Appointment.AgendaAppointmentType getAppointmentType() {
        return Appointment.AgendaAppointmentType.OTHER;
    }

    @Override
    protected Appointment getAppointment() {
        return appointment;
    }

    @Override
    protected String getDescriptionFieldCaption() {
        return getString(R.string.agenda_description_field_other);
    }

    @Override
    protected void startInitComponent() {

    }

    @Override
    protected String getDefaultDescription()
    {
        return "";
    }

    @Override
    protected void endInitComponent() {

    }

    @Override
    protected Intent createPickerIntent() {
        return null;//Unsupported
    }

    @Override
    protected String getPickerDescriptionIntentKey() {
        return null;//Unsupported
    }

    @Override
    protected String getPickerLocationIntentKey() {
        return null;//Unsupported
    }

    @Override
    protected void onPickerResult(Intent intent) {
        //Nothing
    }

    @Override
    protected String getDefaultLocation() {
        return "";
    }

    @Override
    protected int getAppointmentDefaultDuration() {
        // Same 60 default as the exhibitor and request screens in this package.
        return 60;
    }

    @Override
    protected void onResume() {
        super.onResume();
        storePageInHistory(false);
    }
}
