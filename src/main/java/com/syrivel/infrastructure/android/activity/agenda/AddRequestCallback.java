/*
 * Asks an exhibitor for a callback using the shared appointment form. The exhibitor comes from the
 * targetParameterValue extra. At the end of initialization the description is locked and an extra
 * layout is added. Earlier callback requests to the same exhibitor are then loaded and listed in a
 * warning, and a date and notes passed by the caller are applied. Because existing requests load
 * first, the caller's notes override the notes copied from the last request. Saving sets a fixed
 * subject, links the exhibitor, keeps only the start date and description from the form, and
 * stores request code 1.
 */
package com.syrivel.infrastructure.android.activity.agenda;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.android.core.logger.Logger;
import com.syrivel.android.core.utils.SimpleDateFormatCache;
import com.syrivel.android.uicomponents.entitylistview.items.Exhibitor;
import com.syrivel.domain.entity.userdata.Appointment;
import com.syrivel.domain.entity.userdata.IUserDataEntity;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.infrastructure.android.dataprovider.AgendaDataProvider;
import com.syrivel.infrastructure.android.dataprovider.ExhibitorDataProvider;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddRequestCallback extends AgendaAbstractAppointmentActivity {
    private Exhibitor exhibitor;
    private Appointment appointment = new Appointment();
    /**
     * Filled in place by the data provider in loadExistingRequest. It is final, so the list handed
     * to the provider stays the same object.
     */
    private final List<Appointment> existingRequests = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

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
    protected Boolean saveAppointment(String newLocation, String newSubject, String newDescription,
                                      Date start, Date end, int alertInterval) {
        // The subject comes from a string resource, and newSubject is not used. Location, end and
        // alert interval are also not copied from the form.
        appointment.setSubject(getString(R.string.request_callback_appointment_subject));
        appointment.setTargetID(Integer.valueOf(exhibitor.getId()));
        appointment.setType(getAppointmentType());
        appointment.setBegin(start);
        appointment.setDescription(newDescription);
        appointment.setRequestStatus(RequestStatus());

        AgendaDataProvider.addAppointement(this, appointment);

        return true;
    }

    @Override
    protected void startInitComponent() {

        Bundle extras = getIntent().getExtras();
        eventId = extras.getString("targetParameterValue");
        exhibitor = ExhibitorDataProvider.getExhibitorByID(getBaseContext(), eventId);
    }

    @Override
    protected void endInitComponent() {
        setDescriptionReadOnly();
        LinearLayout topExtraInformationLayout = (LinearLayout) findViewById(R.id.topExtraInformationLayout);
        LayoutInflater.from(this).inflate(R.layout.agenda_request_callback_extra, topExtraInformationLayout);
        // Existing requests load before the caller's extras so a notes extra wins over the last
        // request's description.
        loadExistingRequest();
        loadExtraInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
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
        return getString(R.string.agenda_add_callback_request_form_caption);
    }

    private void loadExtraInfo() {
        Intent intent = getIntent();

        // Both extras are optional; a missing or empty value leaves the form as it is.
        String calendarDateString = intent.getStringExtra("activ_touch_callback_info_date");
        if (!TextUtils.isEmpty(calendarDateString)) {
            try {
                // The date must be in SQL date format. A parse failure is only logged at debug
                // level and the start date is left unchanged.
                setStartDate(SimpleDateFormatCache.getSQLDateFormat().parse(calendarDateString));
            } catch (ParseException e) {
                Logger.getLogger().d(getClass(), "Unable to parse received date:", e);
            }
        }

        String notesText = intent.getStringExtra("activ_touch_callback_info_content");
        if (!TextUtils.isEmpty(notesText)) {
            setNotesText(notesText);
        }
    }


    private Appointment getLastExistingRequest() {
        // Takes the last entry in the order the provider filled the list, so the list must not be
        // empty.
        return existingRequests.get(existingRequests.size() - 1);
    }

    private void loadExistingRequest() {
        // Fetches stored user data targeting this exhibitor; eventId must parse as an integer.
        UserDataProvider.getEntitiesByTarget(this, Integer.valueOf(eventId), TargetType.EXHIBITOR, existingRequests,
                new UserDataProvider.IUserDataFactory() {
                    @Override
                    public IUserDataEntity create() {
                        // Each matching row is built as an Appointment preset to the callback
                        // code.
                        Appointment appointment = new Appointment();
                        appointment.setRequestStatus(RequestStatus());
                        return appointment;
                    }
                },
                new UserDataProvider.IDataFilter() {
                    @Override
                    public Boolean filter(Cursor cursor) {
                        // The filter returns true when the row's pl_int value equals the callback
                        // code 1.
                        int requestStatusIndex = cursor.getColumnIndex("pl_int");

                        int code = cursor.getInt(requestStatusIndex);

                        return code == RequestStatus();
                    }
                });

        // When earlier requests exist, each one's start time goes on its own line in the warning's
        // placeholder; two requests give two dated lines. The notes are then prefilled from the
        // last request.
        if (existingRequests.size() > 0) {
            String warning = getString(R.string.agenda_already_made_callback_warning);
            StringBuilder dateString = new StringBuilder();
            // The date format comes from a string resource and is resolved for the current locale.
            SimpleDateFormat format = SimpleDateFormatCache.getSimpleDateFormatForCurrentLocale(this,
                    R.string.date_format_weekdayshort_monthshort_day_hour_minute);
            for (Appointment request : existingRequests) {
                dateString.append(format.format(request.getBegin()));
                dateString.append("\n");
            }
            TextView txtlink = (TextView) findViewById(R.id.txtlink);
            txtlink.setText(String.format(warning, dateString.toString()));
            // The warning view is shown only when earlier requests exist.
            txtlink.setVisibility(View.VISIBLE);

            //possible improve: use a template for request appointment text
            setNotesText(getLastExistingRequest().getDescription());
        }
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
    protected int RequestStatus() {
        // Fixed callback code used when saving, when creating loaded rows, and when filtering
        // them.
        return 1;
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
