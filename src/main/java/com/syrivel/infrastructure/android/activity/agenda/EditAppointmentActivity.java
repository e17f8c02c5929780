/*
 * Edits one existing agenda appointment through the hook methods of
 * AgendaAbstractAppointmentActivity. The appointment field is handed to UserDataProvider with
 * appointmentId in startInitComponent, and endInitComponent then copies its values into the form.
 * Most hooks branch on the appointment type (SESSION, EXHIBITOR, MEETING, OTHER) to pick captions,
 * picker activities, intent keys and extra views. Saving writes the form values back into the same
 * object and passes it to AgendaDataProvider. Deleting asks for confirmation, deletes by
 * appointmentId, updates reminders, sends a statistic and finishes the activity.
 */
package com.syrivel.infrastructure.android.activity.agenda;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.android.gui.LocationSelectionActivity;
import com.syrivel.atouch.infrastructure.android.DialogBuilderFactory;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.domain.entity.userdata.Appointment;
import com.syrivel.domain.entity.userdata.Appointment.AgendaAppointmentType;
import com.syrivel.infrastructure.android.activity.SessionSelectorActivity;
import com.syrivel.infrastructure.android.dataprovider.AgendaDataProvider;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider;
import com.syrivel.infrastructure.android.service.AgendaService;
import com.syrivel.infrastructure.android.service.data.EventStatType;

import java.util.Date;

public class EditAppointmentActivity extends AgendaAbstractAppointmentActivity {

	/**
	 * Single instance shared by every hook: it is filled at startup, read for type-dependent
	 * choices, overwritten by saveAppointment and still read by sendStat after deletion.
	 */
	private Appointment appointment = new Appointment();
	
	@Override
	protected void startInitComponent() {
		UserDataProvider.getEntityBySherpaKey(this, appointmentId, appointment);
	}

	@Override
	protected void endInitComponent() {
		
		if (appointment.getType() == Appointment.AgendaAppointmentType.SESSION) {
			// the date/time of a session appointment cannot be edited
			setDateReadOnly();
		}
		
		// Form fields take the loaded values, so they depend on startInitComponent having run
		// first.
		setNotesText(appointment.getDescription());
		setStartDate(appointment.getBegin());
		setEndDate(appointment.getEnd());
		initExtraFields();
	}

	
	/**
	 * For MEETING and booked SESSION appointments, sets up the explanation text and the portal
	 * link; for EXHIBITOR, OTHER or unbooked sessions, both views keep the visibility the layout
	 * gives them.
	 */
	private void initExtraFields()
	{
		TextView link = (TextView)this.findViewById(R.id.txtlink);
		TextView explain = (TextView)this.findViewById(R.id.explain);
		if ((appointment.getType()==Appointment.AgendaAppointmentType.MEETING)){
			explain.setVisibility(View.VISIBLE);
			link.setVisibility(View.VISIBLE);
			// The link text is an HTML anchor built from a format string with the base URL and a
			// label; LinkMovementMethod is what makes the anchor respond to taps in a TextView.
			link.setText(Html.fromHtml(getString(R.string.agenda_meeting_open_portal_format, getString(R.string.base_url), getString(R.string.agenda_meeting_open_portal))));
			link.setMovementMethod(LinkMovementMethod.getInstance());

			// 3: pending, 4: request, otherwise approved
			if (appointment.getRequestStatus()==3){
				
				explain.setText(Html.fromHtml(getString(R.string.agenda_meeting_explain_pending)));
			}
			else if (appointment.getRequestStatus()==4){
				
				explain.setText(Html.fromHtml(getString(R.string.agenda_meeting_explain_request)));
			

			}
			else {
				explain.setText(Html.fromHtml(getString(R.string.agenda_meeting_explain_approved)));
			}
			
		}
		else if (appointment.getType()==Appointment.AgendaAppointmentType.SESSION){
			String group = UserDataProvider.getGroupName(this, appointmentId);
			// Only a group name equal to "booked", ignoring case, shows the extra views.
			if(group.equalsIgnoreCase("booked")){
				explain.setVisibility(View.VISIBLE);
				String url = UserDataProvider.getPlstr4(this, appointmentId);
				// With no URL, only the explanation is shown and the link is set to GONE so it
				// takes no space.
				if (StringUtils.isNullOrEmpty(url)){
					explain.setText(getString(R.string.agenda_session_explain_nolink));
					link.setVisibility(View.GONE);
					
				}
				else {
					link.setVisibility(View.VISIBLE);
					link.setClickable(true);
					// Builds the anchor by hand around the stored URL, labelled with a string
					// resource.
					link.setText(Html.fromHtml("<a href='"+url+"'>"+getString(R.string.agenda_session_open_portal)+"</a>"));
					link.setMovementMethod(LinkMovementMethod.getInstance());
					explain.setText(Html.fromHtml(getString(R.string.agenda_session_explain)));
				}
			}
		}
	}
	
	@Override
	protected String getDefaultDescription() {
		return appointment.getSubject();
	}

	@Override
	protected String getDefaultLocation() {
		return appointment.getLocation();
	}
	
	
	@Override
	protected int  getAlertInterval(){
		return appointment.getAlertInterval();
	}
	
	@Override
	protected int getAppointmentDefaultDuration() {
		// sessions keep their own duration, other types default to 60 minutes
		return (appointment.getType() == AgendaAppointmentType.SESSION) ?
				appointment.getMinutesDuration(): 60;
	}
	
	@Override
	protected Intent createPickerIntent() {
		// OTHER gets no picker; SESSION opens SessionSelectorActivity, while EXHIBITOR and MEETING
		// open LocationSelectionActivity.
		if (appointment.getType().equals(AgendaAppointmentType.OTHER))
			return null; // no picker

		return new Intent(this, (appointment.getType() == AgendaAppointmentType.SESSION) ? SessionSelectorActivity.class : LocationSelectionActivity.class);
	}

	@Override
	protected String getPickerDescriptionIntentKey() {
		// MEETING and OTHER return null, since only sessions and exhibitors have a description
		// key.
		return (appointment.getType() == AgendaAppointmentType.SESSION) ?
				"sessionName" :
				(appointment.getType() == AgendaAppointmentType.EXHIBITOR) ?
						"exhibitorName" : null;
	}

	@Override
	protected String getPickerLocationIntentKey() {
		return (appointment.getType() == AgendaAppointmentType.SESSION) ?
				"location" :
				(appointment.getType() == AgendaAppointmentType.EXHIBITOR) ?
						"boothNumber" : null;
	}
	
	@Override
	protected void onPickerResult(Intent data) {
		// A session result replaces both dates and the target id, while an exhibitor result only
		// changes the target id; a missing id extra yields 0, and other types ignore the result.
		if (appointment.getType() == Appointment.AgendaAppointmentType.SESSION) {
			setStartDate((Date)data.getSerializableExtra("startDate"));
			setEndDate((Date)data.getSerializableExtra("endDate"));
			appointment.setTargetID(data.getIntExtra("id", 0));
		}
		else if (appointment.getType() == Appointment.AgendaAppointmentType.EXHIBITOR) {
			appointment.setTargetID(data.getIntExtra("exhibitorId", 0));
		}
	}
	
	@Override
	protected Boolean saveAppointment(String location, String subject, String description, Date begin, Date end, int alertInterval) {
		// Overwrites six fields of the loaded appointment, leaving type, target id and request
		// status as they were; the method always reports success.
		appointment.setBegin(begin);
		appointment.setEnd(end);
		appointment.setLocation(location);
		appointment.setDescription(description);
		appointment.setSubject(subject);
		appointment.setAlertInterval(alertInterval);
		
		AgendaDataProvider.updateAppointement(this, appointment);
		return true;
	}

	
	@Override
	protected AgendaAppointmentType getAppointmentType() {
		return appointment.getType();
	}

	@Override
	protected Appointment getAppointment() {
		return appointment;
	}

	@Override
	protected int RequestStatus() {
		return appointment.getRequestStatus();
	}

	@Override
	protected String getCaption() {
		return getString(R.string.agenda_edit_form_caption);
	}

	@Override
	protected String getDescriptionFieldCaption() {
		// Any type not matched by the first three tests falls through to the OTHER caption.
		return getString(
				(appointment.getType() == Appointment.AgendaAppointmentType.SESSION) ? R.string.agenda_description_field_session :
				(appointment.getType() == Appointment.AgendaAppointmentType.EXHIBITOR) ? R.string.agenda_description_field_exhibitor :
				(appointment.getType() == Appointment.AgendaAppointmentType.MEETING) ? R.string.agenda_description_field_meeting :
				R.string.agenda_description_field_other
				);
	}
	
	@Override
	protected void hideKeyboardIfRequired() {
		// the keyboard is hidden by default when editing
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	
	@Override
	protected void delete()
	{
		showDeleteDialog();
	}
	
	private void showDeleteDialog() {
		// Yes deletes and closes the activity; no only dismisses the dialog and leaves the form
		// open.
		DialogBuilderFactory.newAlertDialogBuilder(this).setMessage(
				getString(R.string.delete_event)
				)
				.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						deleteAppointement();
						EditAppointmentActivity.this.finish();
					}
				}).setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).create().show();
	}

	/**
	 * remove an appointment
	 */
	private void deleteAppointement(){
		// The delete goes by appointmentId; reminders are updated afterwards, and the statistic
		// comes last, using the appointment object still held in memory.
		UserDataProvider.delete(this, appointmentId);
		AgendaService.updateAgendaReminders(this);
		sendStat();
	}

	private void sendStat() {
		// removal of a user appointment
		if (appointment.getRequestStatus() == 0) {
			// Sent under "Agenda" with the type caption; a null target id is sent as null,
			// otherwise as its string form.
			StatisticSender.send(this, EventStatType.REMOVE_APPOINTMENT, "Agenda", appointment.getType().getCaption(), (this.appointment.getTargetID() == null) ? null : this.appointment.getTargetID().toString());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Called on every resume, after the superclass has resumed.
		storePageInHistory(false);
	}
}
