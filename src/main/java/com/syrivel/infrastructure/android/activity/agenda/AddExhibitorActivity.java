/*
 * Creates an agenda appointment linked to an exhibitor. At start-up it looks the exhibitor up by
 * eventId; if found, the appointment is linked to it and the form is prefilled with the
 * exhibitor's name and booth. If none is found, the description picker opens at the end of
 * initialization. The picker is LocationSelectionActivity, whose result gives the exhibitor id
 * and, under the two picker keys, the name and booth. Saving copies the form values into the held
 * appointment and adds it through AgendaDataProvider.
 */
package com.syrivel.infrastructure.android.activity.agenda;

import android.content.Intent;
import android.view.WindowManager;

import com.syrivel.android.R;
import com.syrivel.android.gui.LocationSelectionActivity;
import com.syrivel.android.uicomponents.entitylistview.items.Exhibitor;
import com.syrivel.domain.entity.userdata.Appointment;
import com.syrivel.infrastructure.android.dataprovider.AgendaDataProvider;
import com.syrivel.infrastructure.android.dataprovider.ExhibitorDataProvider;

import java.util.Date;

public class AddExhibitorActivity extends AgendaAbstractAppointmentActivity {

    private Exhibitor exhibitor;
    private Appointment appointment = new Appointment();

    @Override
    protected String getDefaultDescription() {
        // Returns null rather than an empty string when no exhibitor is loaded, unlike the
        // location default below.
        return (exhibitor == null) ? null : exhibitor.getName();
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
    protected Boolean saveAppointment(String newLocation, String newSubject, String newDescription, Date start, Date end,
                                      int alertInterval) {

        appointment.setBegin(start);
        appointment.setEnd(end);
        appointment.setLocation(newLocation);
        appointment.setDescription(newDescription);
        appointment.setSubject(newSubject);
        appointment.setType(getAppointmentType());
        appointment.setAlertInterval(alertInterval);
        AgendaDataProvider.addAppointement(this, appointment);

        return true;
    }

    @Override
    protected void startInitComponent() {
        // An empty eventId skips the lookup, leaving exhibitor null so endInitComponent opens the
        // picker.
        if (!(eventId.equals(""))) {
            exhibitor = ExhibitorDataProvider.getExhibitorByID(getBaseContext(), eventId);
            if (exhibitor != null) {
                setOpenViewDetailsParameter(Integer.valueOf(exhibitor.getId()));
            }
        }
    }

    /**
     * Links the appointment to an exhibitor and sets the EXHIBITOR type. It is used both after the
     * start-up lookup and after a pick.
     */
    private void setOpenViewDetailsParameter(int exhibitorId) {
        appointment.setTargetID(exhibitorId);
        appointment.setType(Appointment.AgendaAppointmentType.EXHIBITOR);
    }

    @Override
    protected int RequestStatus() {
        return appointment.getRequestStatus();
    }

    @Override
    protected Intent createPickerIntent() {
        return new Intent(this, LocationSelectionActivity.class);
    }

    @Override
    protected String getPickerDescriptionIntentKey() {
        return "exhibitorName";
    }

    @Override
    protected String getPickerLocationIntentKey() {
        return "boothNumber";
    }

    @Override
    protected void onPickerResult(Intent intent) {
        // A result without exhibitorId gives 0, which is still set as the target.
        int exhibitorId = intent.getIntExtra("exhibitorId", 0);
        setOpenViewDetailsParameter(exhibitorId);
        // eventId follows the picked exhibitor, e.g. id 42 becomes "42".
        eventId = Integer.toString(exhibitorId);
    }

    @Override
    protected void endInitComponent() {
        // Runs after startInitComponent, so a null exhibitor here means no valid id came in and
        // the user must pick one.
        if (exhibitor == null) {
            showDescriptionPicker();
        }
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
    protected String getDescriptionFieldCaption() {
        return getString(R.string.agenda_description_field_exhibitor);
    }

    @Override
    protected void hideKeyboardIfRequired() {
        // Keeps the soft keyboard hidden when the form opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        storePageInHistory(false);
    }

    @Override
    protected int getAppointmentDefaultDuration() {
        return 60;
    }
}
