/*
 * Exports the user's stored appointments into a device calendar the user picks, through the
 * Android calendar provider. onCreate runs a login, and a successful login sets a flag. The next
 * onResume consumes that flag to request calendar read and write permissions. A grant leads to
 * buildView, which loads the calendars the user owns and the appointments, then shows a chooser.
 * Picking a calendar resets the export state and starts export, which walks userAppointments by
 * currentAppointmentIndex, inserts missing events and, on a differing match, applies a saved
 * choice or pauses on a conflict dialog whose dismissal advances the index and re-enters export.
 * When the index reaches the end, a summary toast is shown and the activity finishes.
 */
package com.syrivel.infrastructure.android.activity.agenda;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.DateUtils;
import com.syrivel.atouch.domain.login.LoginDSL;
import com.syrivel.atouch.domain.login.LoginListener;
import com.syrivel.atouch.infrastructure.android.DialogBuilderFactory;
import com.syrivel.atouch.infrastructure.android.util.ProgressDialogUtil;
import com.syrivel.domain.entity.userdata.Appointment;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;
import com.syrivel.infrastructure.android.view.Toaster;
import com.syrivel.infrastructure.android.view.utils.FragmentUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class ExportAgendaActivity extends FragmentActivity {

    /**
     * Incremented by each insert or update, and read by displayResults to choose and format the
     * summary.
     */
    private int processedAppointmentsCount;
    /**
     * Incremented for each skipped conflict, whether it was skipped in the dialog or through
     * SKIP_ALL, so displayResults can tell "all skipped" from "nothing to do".
     */
    private int skippedAppointmentsCount;
    /**
     * Decides what export does with a differing match. It is ALWAYS_PROMPT at each export start
     * and is replaced only when the dialog's apply-to-all box is ticked.
     */
    private UserChoice savedUserChoice;
    /**
     * Set by the dialog's stop button so the dismiss listener, which also runs after that click,
     * does not resume export.
     */
    private boolean stopExport;

    /**
     * Conflict dialog content, inflated once by initDialogControls and reused for every conflict,
     * so the radio and checkbox selections carry over from the previous dialog.
     */
    private View dialogContentView;
    private TextView dialogAppointmentTitleView;
    private TextView dialogAppointmentDateView;
    private CheckBox dialogCheckboxView;
    private RadioGroup dialogChoiceGroup;
    /**
     * View ids of the replace and copy radio buttons, compared with the group's checked id. Any
     * other checked id counts as skip.
     */
    private int dialogReplaceId;
    private int dialogCopyId;


    /**
     * Holds only rows that had both a begin and an end. export walks them in list order through
     * currentAppointmentIndex.
     */
    List<Appointment> userAppointments;
    /**
     * Position of the appointment being handled. It stays on a conflicting appointment while its
     * dialog is open and is advanced by the dismiss listener.
     */
    private int currentAppointmentIndex;

    /**
     * Column names read from the appointment query's cursor in getUserAppointments.
     */
    public static final String BEGIN = "begin";
    public static final String SUBJECT = "subject";
    public static final String LOCAL = "local";
    public static final String DESCRIPTION = "description";
    public static final String ALERT_INTERVAL = "alert_interval";
    public static final String END = "end";

    /**
     * The column order here must match the PROJECTION_*_INDEX constants used in loadCalendars.
     */
    public static final String[] EVENT_PROJECTION = new String[]{
            CalendarContract.Calendars._ID,
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
            CalendarContract.Calendars.CALENDAR_COLOR,
            CalendarContract.Calendars.OWNER_ACCOUNT,
            CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
            CalendarContract.Calendars.ACCOUNT_TYPE
    };

    /**
     * Read by position in getRecordStatus: 0 is the event id, 1 the location and 2 the
     * description.
     */
    public static final String[] INSTANCE_PROJECTION = new String[]{
            CalendarContract.Instances.EVENT_ID,
            CalendarContract.Instances.EVENT_LOCATION,
            CalendarContract.Instances.DESCRIPTION
    };

    private static final int PROJECTION_ID_INDEX = 0;
    private static final int PROJECTION_DISPLAY_NAME_INDEX = 1;
    private static final int PROJECTION_COLOR_INDEX = 2;
    private static final int PROJECTION_OWNER_ACCOUNT_INDEX = 3;
    /**
     * Index 5 skips the access-level column at index 4, which is only used in the selection.
     */
    private static final int PROJECTION_ACCOUNT_TYPE = 5;
    /**
     * Requested together. The result callback checks both grants by position, read first and then
     * write.
     */
    private static final String[] permissionList = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    /**
     * Set by a successful login and consumed by onResume, so the permission request starts once
     * per successful login.
     */
    private boolean safeToUseFragmentManager = false;

    @SuppressWarnings("unused")
    private enum UserChoice {
        REPLACE_ALL, COPY_ALL, SKIP_ALL, ALWAYS_PROMPT
    }

    /**
     * Return codes of getRecordStatus. EXACT_MATCH is unassigned and so 0, and NOT_FOUND is -1.
     * Any other value is the event id of a matching event whose location or description differs.
     */
    private static final class RecordStatus {
        static int EXACT_MATCH;
        static int NOT_FOUND = -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The login result only sets a flag or finishes the activity. The export itself is started
        // from onResume.
        LoginDSL.login(this, new LoginListener() {
            @Override
            public void onSuccess() {
                safeToUseFragmentManager = true;
            }

            @Override
            public void onError() {
                ExportAgendaActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        ExportAgendaActivity.this.finish();
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {

        super.onResume();

        // Checking and clearing the flag makes a later resume skip a second request, for example
        // the resume after the permission prompt closes.
        if (safeToUseFragmentManager) {

            safeToUseFragmentManager = false;

            requestCalendarPermissionAndExportData();
        }
    }

    private void requestCalendarPermissionAndExportData() {

        // The callback goes on only when request code 106 comes back with both permissions
        // granted. Anything else, including an empty result array, shows a denial toast and
        // finishes.
        FragmentUtils.requestPermissionsResult(this, permissionList, 106, new FragmentUtils.RequestPermissionsResultCallback() {
            @Override
            public void onResult(int requestCode, String[] permissions, int[] grantResults) {
                // check permissions
                if (requestCode == 106
                        && grantResults.length == permissionList.length
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    buildView();

                } else {
                    Toaster.newFailedMessage(getApplicationContext(), R.string.agenda_calendar_permission_denied).show();
                    finish();
                }
            }
        });
    }

    private void buildView() {

        final ArrayList<ListCalendarEntity> calendars = loadCalendars(this);

        // Only calendars the user owns are listed. With none, there is nowhere to write, so the
        // activity finishes.
        if (calendars.size() == 0) {
            Toaster.newFailedMessage(getApplicationContext(), R.string.agenda_calendar_permission_empty).show();
            finish();
        } else {

            // NB Prérequis: userAppointments est accédé depuis la méthode export()
            userAppointments = getUserAppointments();

            if (userAppointments.size() > 0) {
                // Le layout export_agenda_select_calendar_layout contient
                // la liste des agendas disponibles dans l’application Agenda du smartphone.
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                View dialogView = layoutInflater.inflate(R.layout.export_agenda_select_calendar_layout, null);

                AlertDialog.Builder builder = DialogBuilderFactory.newAlertDialogBuilder(this)
                        .setTitle(R.string.export_agenda_select_calendar_title)
                        .setView(dialogView)
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });

                // The adapter is built from the same list the click handler reads, so the clicked
                // position maps directly to a calendar.
                final ListCalendarAdapter adapter = new ListCalendarAdapter(this, calendars);
                ListView calendarListView = (ListView) dialogView.findViewById(R.id.agenda_export_calendar_listview);

                calendarListView.setAdapter(adapter);

                final AlertDialog calendarChooserDialog = builder.create();

                calendarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The chooser is closed before export starts, since export can open a
                        // conflict dialog of its own.
                        calendarChooserDialog.dismiss();
                        exportAgenda(calendars.get(position).getId());
                    }
                });

                calendarChooserDialog.show();
            } else {
                Toaster.newFailedMessage(this, R.string.export_agenda_no_appointments).show();
                finish();
            }
        }
    }

    /**
     * Queries calendars whose access level equals owner, ordered by id ascending. For non-local
     * accounts the owner account becomes the second caption unless it equals the display name, in
     * which case it is left empty. Local calendars always get an empty second caption.
     */
    private ArrayList<ListCalendarEntity> loadCalendars(Context context) {

        ArrayList<ListCalendarEntity> mAccounts = new ArrayList<ListCalendarEntity>();

        String where = CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + "=" + CalendarContract.Calendars.CAL_ACCESS_OWNER;
        Cursor cursor = context.getContentResolver()
                .query(CalendarContract.Calendars.CONTENT_URI,
                        EVENT_PROJECTION, where, null, CalendarContract.Calendars._ID + " ASC");

        // A null cursor yields an empty list, which buildView treats as having no calendar.
        if (cursor != null) {

            while (cursor.moveToNext()) {
                final long calendarID = cursor.getLong(PROJECTION_ID_INDEX);
                final String displayName = cursor.getString(PROJECTION_DISPLAY_NAME_INDEX);
                final Integer color = fixNullColor(cursor);
                String secondCaption = "";
                final String accountType = cursor.getString(PROJECTION_ACCOUNT_TYPE);

                if (!accountType.equals(CalendarContract.ACCOUNT_TYPE_LOCAL)) {
                    secondCaption = cursor.getString(PROJECTION_OWNER_ACCOUNT_INDEX);
                    if (secondCaption.equals(displayName)) {
                        secondCaption = "";
                    }
                }

                mAccounts.add(new ListCalendarEntity(calendarID, displayName, secondCaption, color));
            }

            cursor.close();
        }
        return mAccounts;
    }

    @NonNull
    private Integer fixNullColor(Cursor cursor) {

        String cursorColor = cursor.getString(PROJECTION_COLOR_INDEX);
        Integer color;

        try {
            color = Integer.parseInt(cursorColor);
        }
        catch (Exception ex) {
            color = ContextCompat.getColor(this, R.color.orange);
        }

        return color;
    }

    /**
     * Resets the per-run state so the saved choice and the processed count start fresh for this
     * calendar. The time zone is read once and used for every inserted event.
     */
    private void exportAgenda(long id) {

        currentAppointmentIndex = 0;
        processedAppointmentsCount = 0;
        savedUserChoice = UserChoice.ALWAYS_PROMPT;
        stopExport = false;

        String userTimezone = getTimeZone();

        export(id, userTimezone);
    }

    /**
     * Runs the time-zone SQL resource and returns its single string value, which addCalendarEntry
     * stores as each event's time zone.
     */
    private String getTimeZone() {
        SQLiteQuery queryForData = SQLiteQueryFactory.buildShowDataQueryWithNoParameter(this, R.string.sql_req_get_timezone);

        return queryForData.execForString();
    }

    /**
     * Rows missing begin or end are dropped. Begin and end of the rest are parsed by
     * Timestamp.valueOf, which expects the JDBC yyyy-mm-dd hh:mm:ss[.f] form and throws
     * IllegalArgumentException otherwise.
     */
    private List<Appointment> getUserAppointments() {
        SQLiteQuery queryForData = SQLiteQueryFactory.buildShowDataQueryWithNoParameter(this, R.string.sql_req_list_appointments);

        List<Appointment> appointments = new ArrayList<>();

        String begin, end;
        Appointment currentAppointment;

        Cursor c = queryForData.execForCursor();

        while (c.moveToNext()) {

            // A missing text column defaults to an empty string, which the isEmpty check then
            // rejects.
            begin = SQLiteQueryUtils.getString(c, BEGIN, "");
            end = SQLiteQueryUtils.getString(c, END, "");
            if (!TextUtils.isEmpty(begin) && !TextUtils.isEmpty(end)) {

                currentAppointment = new Appointment();
                currentAppointment.setBegin(Timestamp.valueOf(begin));
                currentAppointment.setEnd(Timestamp.valueOf(end));
                currentAppointment.setSubject(SQLiteQueryUtils.getString(c, SUBJECT, ""));
                currentAppointment.setLocation(SQLiteQueryUtils.getString(c, LOCAL, ""));
                currentAppointment.setDescription(SQLiteQueryUtils.getString(c, DESCRIPTION, ""));
                currentAppointment.setAlertInterval(SQLiteQueryUtils.getInt(c, ALERT_INTERVAL));
                appointments.add(currentAppointment);
            }
        }
        c.close();

        return appointments;
    }

    /**
     * Handles appointments from currentAppointmentIndex onward. If none is found the appointment
     * is inserted, an exact match is left alone, and a differing match gets the saved choice or a
     * dialog. For example, with three appointments and a conflict at index 1 under ALWAYS_PROMPT,
     * index 0 is handled, the loop returns at 1, and after the dialog closes export runs again
     * with the index at 2.
     */
    private void export(long id, String userTimezone) {

        while (currentAppointmentIndex < userAppointments.size()) {
            Appointment appointment = userAppointments.get(currentAppointmentIndex);
            int recordStatus = getRecordStatus(id, appointment);
            if (recordStatus == RecordStatus.NOT_FOUND) {
                // il n’y a aucune entrée dans le calendrier pour ce rendez-vous, on ajoute un nouvel enregistrement
                addCalendarEntry(id, userTimezone, appointment);
            }
            else if (recordStatus != RecordStatus.EXACT_MATCH) {
                // on a trouvé un enregistrement correspondant mais avec des champs différents
                if (savedUserChoice == UserChoice.ALWAYS_PROMPT) {
                    askUserToResolveConflict(id, userTimezone, appointment, recordStatus);
                    // sortie anticipée, l’utilisateur
                    // doit faire un choix et cliquer sur "Continuer"
                    return;
                }
                else if (savedUserChoice == UserChoice.REPLACE_ALL) {

                    // recordStatus is the matching event's id here, so only that event is
                    // rewritten.
                    updateCalendarEntry(recordStatus, appointment);
                }
                else if (savedUserChoice == UserChoice.COPY_ALL) {
                    addCalendarEntry(id, userTimezone, appointment);
                }
                else if(savedUserChoice == UserChoice.SKIP_ALL) {
                    skippedAppointmentsCount++;
                }
            }
            // passe au rendez-vous suivant
            currentAppointmentIndex++;
        }

        // tous les rendez-vous ont été traités; indique les résultats à l’utilisateur
        if (currentAppointmentIndex == userAppointments.size()) {
            // The loop exits only once the index reaches the size, and the early return skips this
            // point, so the summary is shown once, after the last appointment.
            displayResults();
        }
    }

    /**
     * @return Un entier qui vaut 0 s’il existe un enregistrement correspondant dans le calendrier
     * pour le rendez-vous donné, ou l'identifiant de l’enregistrement le plus proche, ou -1
     * s’il n’existe aucun enregistrement
     */
    private int getRecordStatus(long id, Appointment appointment) {

        int recordStatus = RecordStatus.NOT_FOUND;
        Cursor cursor = getCursor(id, appointment);

        if (cursor != null) {

            // Every row already shares the title, calendar and times, and the last row read
            // decides the result. For example, if the first row matches location and description
            // but the second does not, the second row's event id is returned.
            while (cursor.moveToNext()) {
                recordStatus = sameText(cursor.getString(1), appointment.getLocation())
                        && sameText(cursor.getString(2), appointment.getDescription()) ? RecordStatus.EXACT_MATCH : cursor.getInt(0);
            }

            cursor.close();
        }
        return recordStatus;
    }

    private static boolean sameText(String first, String second) {
        // Null is treated as empty, so a null location from the provider equals an empty location
        // in the appointment.
        return TextUtils.equals(first == null ? "" : first, second == null ? "" : second);
    }

    /**
     * Fills the shared dialog view with the appointment's subject and date, then offers replace,
     * copy and skip. The positive button applies the choice. Dismissal follows either button and
     * moves on to the next appointment unless stop was pressed.
     */
    private void askUserToResolveConflict(final long id, final String userTimezone,
                                          final Appointment appointment, final int recordStatus
    ) {
        // valeurs des éléments du dialog posées dans initDialogControls
        initDialogControls();
        // Formats the short day plus the begin and end times into the conflict date string.
        final String displayDay = getString(R.string.export_agenda_user_conflict_date,
                DateUtils.formatShortDayShortMonth(this, appointment.getBegin()),
                DateUtils.formatHourMinute(this, appointment.getBegin()),
                DateUtils.formatHourMinute(this, appointment.getEnd())
        );
        dialogAppointmentTitleView.setText(appointment.getSubject());
        dialogAppointmentDateView.setText(displayDay);

        DialogBuilderFactory.newAlertDialogBuilder(this)
                            .setTitle(R.string.export_agenda_user_conflict_title)
                            .setView(dialogContentView)
                            .setPositiveButton(R.string.continueButton, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // choix utilisateur
                                    int checkedId = dialogChoiceGroup.getCheckedRadioButtonId();
                                    boolean useForAllAppointments = dialogCheckboxView.isChecked();
                                    // Replace overwrites the existing event's location and
                                    // description, and copy inserts a second event. With the box
                                    // ticked, the choice is saved so export stops prompting for
                                    // later conflicts.
                                    if (checkedId == dialogReplaceId) {
                                        updateCalendarEntry(recordStatus, appointment);
                                        // enregistre le choix s’il est appliqué à tous les rendez-vous
                                        if(useForAllAppointments ) savedUserChoice = UserChoice.REPLACE_ALL;
                                    }
                                    else if (checkedId == dialogCopyId) {
                                        addCalendarEntry(id, userTimezone, appointment);
                                        // enregistre le choix s’il est appliqué à tous les rendez-vous
                                        if(useForAllAppointments) savedUserChoice = UserChoice.COPY_ALL;
                                    }
                                    else {
                                        // la valeur du bouton radio sélectionné
                                        // est <agenda_export_choice_skip>
                                        skippedAppointmentsCount++;
                                        // enregistre le choix s’il est appliqué à tous les
                                        // rendez-vous
                                        if(useForAllAppointments) savedUserChoice = UserChoice.SKIP_ALL;
                                    }
                                }
                            })
                            .setNegativeButton(R.string.export_agenda_stop_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The dismiss listener runs after this click and sees the
                                    // flag, so export is not resumed.
                                    stopExport = true;
                                    finish();
                                }
                            })
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Without this increment, export would re-read the same
                                    // conflicting appointment and prompt again.
                                    if(!stopExport) {
                                        currentAppointmentIndex++;
                                        export(id, userTimezone);
                                    }
                                }
                            })
                            .create()
                            .show();
    }

    private void initDialogControls() {
        // Inflated once with the device default theme. Later calls only detach the view from its
        // previous dialog.
        if (dialogContentView == null) {

            dialogContentView = View.inflate(ProgressDialogUtil.getDefaultDeviceTheme(this), R.layout.export_agenda_activity_layout, null);

            dialogAppointmentDateView = (TextView) dialogContentView.findViewById(R.id.agenda_export_appointment_date);
            dialogAppointmentTitleView = (TextView) dialogContentView.findViewById(R.id.agenda_export_appointment_subject);
            dialogCheckboxView = (CheckBox) dialogContentView.findViewById(R.id.agenda_export_choice_apply_to_all);
            dialogChoiceGroup = (RadioGroup) dialogContentView.findViewById(R.id.agenda_export_user_action_group);
            dialogReplaceId = dialogContentView.findViewById(R.id.agenda_export_choice_overwrite).getId();
            dialogCopyId = dialogContentView.findViewById(R.id.agenda_export_choice_make_copy).getId();
        }

        // must remove from a potential parent
        // otherwise the second show attempt will crash
        // because the view already has a parent
        ViewGroup parent = (ViewGroup)dialogContentView.getParent();
        if(parent != null) {
            parent.removeView(dialogContentView);
        }
    }

    /**
     * Builds an Instances query limited to the appointment's begin-to-end window. It then filters
     * on the same title, calendar id and exact start and end in milliseconds passed as strings, so
     * a begin of 1500000000000 ms is sent as "1500000000000".
     */
    private Cursor getCursor(long id, Appointment appointment) {

        long userBegin = appointment.getBegin().getTime();
        long userEnd = appointment.getEnd().getTime();

        String conditions = "((" + CalendarContract.Instances.TITLE + " = ?) AND ("
                + CalendarContract.Instances.CALENDAR_ID + " = ?) AND ("
                + CalendarContract.Instances.DTSTART + " = ?) AND ("
                + CalendarContract.Instances.DTEND + " = ?))";
        String[] args = new String[]{
                appointment.getSubject(),
                Long.toString(id),
                Long.toString(appointment.getBegin().getTime()),
                Long.toString(appointment.getEnd().getTime())
        };

        // The Instances URI needs the begin and end of the search window appended as path
        // segments.
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, userBegin);
        ContentUris.appendId(builder, userEnd);

        ContentResolver contentResolver = getContentResolver();

        return contentResolver.query(builder.build(), INSTANCE_PROJECTION, conditions, args, null);
    }

    /**
     * Inserts a new event into the chosen calendar with the appointment's times, title, location
     * and description plus the user time zone, and counts it as processed.
     */
    private void addCalendarEntry(long id, String timeZone, Appointment appointment) {

        long userBegin = appointment.getBegin().getTime();
        long userEnd = appointment.getEnd().getTime();
        ContentResolver contentResolver = getContentResolver();
        ContentValues contentValues = new ContentValues();

        contentValues.put(CalendarContract.Events.DTSTART, userBegin);
        contentValues.put(CalendarContract.Events.DTEND, userEnd);
        contentValues.put(CalendarContract.Events.TITLE, appointment.getSubject());
        contentValues.put(CalendarContract.Events.EVENT_LOCATION, appointment.getLocation());
        contentValues.put(CalendarContract.Events.DESCRIPTION, appointment.getDescription());
        contentValues.put(CalendarContract.Events.CALENDAR_ID, id);
        contentValues.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone);

        contentResolver.insert(CalendarContract.Events.CONTENT_URI, contentValues);

        processedAppointmentsCount++;
    }

    /**
     * recordStatus carries the event id from getRecordStatus. Only location and description are
     * written, because title and times already matched in the query.
     */
    private void updateCalendarEntry(int recordStatus, Appointment appointment) {
        ContentValues contentValues = new ContentValues();
        long updateId = recordStatus;
        contentValues.put(CalendarContract.Events.EVENT_LOCATION, appointment.getLocation());
        contentValues.put(CalendarContract.Events.DESCRIPTION, appointment.getDescription());
        Uri updateUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, updateId);
        getContentResolver().update(updateUri, contentValues, null, null);
        processedAppointmentsCount++;
    }

    /**
     * With 3 processed, the processed message is formatted with 3. With 0 processed and 2 skipped,
     * the skip message is shown. With 0 of both, the no-update message is shown.
     */
    private void displayResults() {
        final String message;
        // @formatter:off
        if(processedAppointmentsCount > 0) {
            message = String.format(getString(R.string.export_agenda_appointments_processed_msg), processedAppointmentsCount);
        } else if(processedAppointmentsCount == 0 && skippedAppointmentsCount > 0) {
            message = getString(R.string.export_agenda_skip_update_msg);
        } else {
            message = getString(R.string.export_agenda_no_update_msg);
        }
        // @formatter:on

        Toaster.newInfoToast(getApplicationContext(), message).show();

        finish();
    }
}
