/*
 * Base form for adding or editing an agenda appointment; subclasses supply the defaults, the
 * subject picker and the saving. Start and end dates come from intent extras when they parse.
 * Otherwise the start keeps the picker's date, and the end follows the start by the subclass's
 * default duration. Save closes the form with RESULT_OK only when saveAppointment reports success.
 */
package com.syrivel.infrastructure.android.activity.agenda;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.android.activity.AbstractFragmentActivity;
import com.syrivel.domain.entity.userdata.Appointment;
import com.syrivel.infrastructure.android.intent.AgendaIntentFactory;
import com.syrivel.infrastructure.android.utils.AgendaIntentUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Base of the agenda forms (custom, exhibitor, session, edit, meeting and callback requests): subject, location,
 * start/end, alert and notes; Save stores the appointment through {@link #saveAppointment}, Delete calls
 * {@link #delete()}. The subject can be picked from another screen ({@link #createPickerIntent()}).
 */
public abstract class AgendaAbstractAppointmentActivity extends AbstractFragmentActivity {

    /**
     * Request code of the subject picker, checked in onActivityResult.
     */
    private static final int PICKER_REQUEST_CODE = 1;

    /** Id of the target (exhibitor, session) given by the caller, "" if none. */
    protected String eventId;

    /** Key of the appointment user data being edited, "" if none. */
    protected String appointmentId;

    private EditText subjectEdit;
    private EditText locationEdit;
    private EditText notesEdit;
    private Spinner alertSpinner;
    private Button deleteButton;
    private DateTimePickerView startPicker;
    private DateTimePickerView endPicker;
    private int[] alertValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agenda_appointment_activity);

        eventId = AgendaIntentUtils.extractEventID(getIntent());
        appointmentId = AgendaIntentUtils.extractAppointmentID(getIntent());

        // Order matters: every view field stays null until initComponent runs, so
        // startInitComponent must not call setters such as setDateReadOnly or setNotesText, while
        // endInitComponent can.
        hideKeyboardIfRequired();
        startInitComponent();
        initComponent();
        endInitComponent();
    }

    private void initComponent() {
        setTitle(getCaption());

        subjectEdit = (EditText) findViewById(R.id.agendaEditSubject);
        locationEdit = (EditText) findViewById(R.id.agendaEditLocation);
        notesEdit = (EditText) findViewById(R.id.agendaEditNotes);
        alertSpinner = (Spinner) findViewById(R.id.agendaAlertSpinner);
        deleteButton = (Button) findViewById(R.id.agendaDeleteButton);
        startPicker = new DateTimePickerView(findViewById(R.id.agendaStartPicker));
        endPicker = new DateTimePickerView(findViewById(R.id.agendaEndPicker));

        ((TextView) findViewById(R.id.agendaDescriptionCaption)).setText(getDescriptionFieldCaption());
        // Null defaults become empty text.
        String description = getDefaultDescription();
        subjectEdit.setText(description == null ? "" : description);
        String location = getDefaultLocation();
        locationEdit.setText(location == null ? "" : location);

        // Tapping the subject opens the picker; a subclass whose createPickerIntent returns null
        // makes the tap do nothing.
        subjectEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDescriptionPicker();
            }
        });

        // A missing or unparsable extra gives null. With only a start, the end becomes start plus
        // the default duration; an end extra is applied after the start, so it overrides that
        // default.
        Date start = parseExtraDate(AgendaIntentFactory.EVENT_START);
        Date end = parseExtraDate(AgendaIntentFactory.EVENT_END);
        if (start != null) {
            setStartDate(start);
        } else {
            // With no start extra, the picker's current date is set again so that the end is still
            // moved to start plus the default duration.
            setStartDate(startPicker.getDate());
        }
        if (end != null) {
            setEndDate(end);
        }

        // The values and captions arrays must match in order and length, because save indexes
        // alertValues with the spinner position.
        alertValues = getResources().getIntArray(R.array.agenda_alert_values);
        ArrayAdapter<CharSequence> alertAdapter = ArrayAdapter.createFromResource(this, R.array.agenda_alert_captions,
                android.R.layout.simple_spinner_item);
        alertAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        alertSpinner.setAdapter(alertAdapter);
        int alertInterval = getAlertInterval();
        // If no value equals the interval, the spinner keeps its first item; if several do, the
        // last match is selected.
        for (int i = 0; i < alertValues.length; i++) {
            if (alertValues[i] == alertInterval) {
                alertSpinner.setSelection(i);
            }
        }

        findViewById(R.id.agendaSaveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });
    }

    /**
     * Returns null instead of failing on a missing, empty or malformed extra, so the form falls
     * back to its defaults.
     */
    private Date parseExtraDate(String key) {
        String value = getIntent().getStringExtra(key);
        if (value == null || value.length() == 0) {
            return null;
        }
        try {
            return AgendaIntentFactory.DATE_AND_HOURS_FORMAT.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    private void save() {
        // Maps the selected caption back to its alert value through the shared position.
        int alertInterval = alertValues[alertSpinner.getSelectedItemPosition()];
        // On false the form stays open with the user's input; saveAppointment is responsible for
        // telling the user why.
        if (saveAppointment(locationEdit.getText().toString(), subjectEdit.getText().toString(),
                notesEdit.getText().toString(), startPicker.getDate(), endPicker.getDate(), alertInterval)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Sets the start and moves the end to start + {@link #getAppointmentDefaultDuration()}.
     */
    protected void setStartDate(Date date) {
        // Null is ignored, leaving both pickers unchanged.
        if (date == null) {
            return;
        }
        startPicker.setDate(date);
        // Example: start 10:00 with a default duration of 30 gives an end of 10:30; Calendar
        // carries past the hour or the day, so 23:45 plus 30 becomes 00:15 the next day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, getAppointmentDefaultDuration());
        endPicker.setDate(calendar.getTime());
    }

    protected void setEndDate(Date date) {
        if (date == null) {
            return;
        }
        endPicker.setDate(date);
    }

    protected void setDateReadOnly() {
        startPicker.setReadOnly(true);
        endPicker.setReadOnly(true);
    }

    protected void setDescriptionReadOnly() {
        subjectEdit.setEnabled(false);
    }

    protected void setNotesText(String text) {
        notesEdit.setText(text);
    }

    protected void setDeleteButtonVisible(boolean visible) {
        deleteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the picker of the subject, if this form has one.
     */
    protected void showDescriptionPicker() {
        Intent intent = createPickerIntent();
        if (intent != null) {
            startActivityForResult(intent, PICKER_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data leaves the subject and location as typed.
        if (requestCode == PICKER_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            subjectEdit.setText(data.getStringExtra(getPickerDescriptionIntentKey()));
            locationEdit.setText(data.getStringExtra(getPickerLocationIntentKey()));
            // Runs after both text fields are filled, so the subclass can read further extras of
            // the pick, or overwrite those fields.
            onPickerResult(data);
        }
    }

    /**
     * Delete button: a new appointment is only dropped.
     */
    protected void delete() {
        // The default only closes the form; nothing is saved or removed.
        finish();
    }

    protected String getCaption() {
        return getString(R.string.agenda_add_form_caption);
    }

    /**
     * Empty hook, run before the views are bound.
     */
    protected void hideKeyboardIfRequired() {
    }

    protected abstract int getAlertInterval();

    protected abstract int RequestStatus();

    protected abstract Boolean saveAppointment(String location, String subject, String description, Date start, Date end,
                                               int alertInterval);

    protected abstract Appointment.AgendaAppointmentType getAppointmentType();

    protected abstract Appointment getAppointment();

    protected abstract String getDescriptionFieldCaption();

    protected abstract void startInitComponent();

    protected abstract String getDefaultDescription();

    protected abstract void endInitComponent();

    protected abstract Intent createPickerIntent();

    protected abstract String getPickerDescriptionIntentKey();

    protected abstract String getPickerLocationIntentKey();

    protected abstract void onPickerResult(Intent intent);

    protected abstract String getDefaultLocation();

    /**
     * Minutes added to the start to set the end, applied with Calendar.MINUTE.
     */
    protected abstract int getAppointmentDefaultDuration();
}
