/*
 * Shows one appointment as a coloured, clickable block: a LinearLayout holding an OverlayMarker
 * inflated from the agenda list item layout. buildInto fills in the title, location and notes,
 * sets the background by appointment type and the size, then lets the overlay cover the given area
 * of a target ViewGroup at the given offsets. A tap broadcasts an intent for the appointment and
 * then notifies the optional click listener; a long press builds a context menu. hide undoes the
 * placement and detaches the view.
 */
package com.syrivel.infrastructure.android.activity.agenda;

import android.content.Context;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.domain.entity.userdata.Appointment;
import com.syrivel.infrastructure.android.intent.AgendaIntentFactory;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.android.service.AgendaService;
import com.syrivel.infrastructure.android.utils.TargetApiFilterRunner;

import java.util.EventListener;

public class AppointmentView
	extends LinearLayout
	implements
	View.OnClickListener,
	View.OnCreateContextMenuListener {

	private Appointment currentAppointment;
	/**
	 * Field initializers run after the superclass constructor, so getContext already returns the
	 * context passed to the constructor.
	 */
	private OverlayMarker overlayLayout = new OverlayMarker(
			getContext());

	private AppointmentClickListener listener;

	private TextView notes;

	public Appointment getCurrentAppointment() {
		return currentAppointment;
	}

	public AppointmentView(Context context) {
		super(context);

		overlayLayout.setContentView(R.layout.agenda_activity_list_item);

		this.addView(overlayLayout);
	}

	public void setOnAppointementClick(AppointmentClickListener listener) {
		this.listener = listener;
	}

	/*
	 * Le overlayLayout surveille aussi le touch.
	 */
	@Override
	public void setOnTouchListener(View.OnTouchListener l) {
		super.setOnTouchListener(l);
		// The overlay is made clickable and takes touches itself, so a touch listener set on this
		// view is also set on the overlay.
		overlayLayout.setOnTouchListener(l);
	}

	private void prepareForAppointement(Appointment appointment, int width, int height) {
		this.currentAppointment = appointment;

		AgendaService.setBackgroundForEvent(overlayLayout, appointment.getType());

		overlayLayout.setClickable(true);
		overlayLayout.setOnClickListener(this);
		overlayLayout.setLongClickable(true);
		overlayLayout.setOnCreateContextMenuListener(this);

		// The four-argument buildInto passes 0 for both, so the block then gets a zero-sized
		// layout.
		ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(width, height);
		this.setLayoutParams(layoutParam);

		((TextView) overlayLayout.findViewById(R.id.agendaTextViewTitle)).setText(appointment.getSubject());

		TextView location = ((TextView) overlayLayout.findViewById(R.id.agendaTextViewLocation));
		location.setText(appointment.getLocation());
		// With no location, the line is removed from the layout instead of being shown empty.
		location.setVisibility(StringUtils.isNotNullAndNotEmpty(appointment.getLocation())
				? View.VISIBLE
				: View.GONE);

		/*
		 * La visibilité est définie au niveau du layout via l'attribut android:visibility="invisible"
		 * Si nous le posions à gone dans le cas où la ligne ne peut pas s'afficher nous casserions un algorithme prévu
		 * à base de rowHeight seulement.
		 * Si nous posions uniquement à visible, nous verrions très texte qui parfois sort de l'appointment :(
		 * Donc, on alterne entre invisible et défaut ;)
		 */
		notes = ((TextView) overlayLayout.findViewById(R.id.agendaTextNotes));
		notes.setText(appointment.getDescription());

		// The alpha comes from a string resource parsed as a float, so that resource text must be
		// a valid float.
		setAlphaValue(Float.parseFloat(getContext().getString(R.string.agenda_appointment_alpha)));
	}

	public void setAlphaValue(final float alpha) {

		// setAlpha n'existe qu'à partir de l'API 11
		TargetApiFilterRunner
			.run(new Runnable() {

				@Override
				public void run() {
					overlayLayout.setAlpha(alpha);
				}
			}, 11.0F);
	}

	public void buildInto(ViewGroup mainView, Appointment appointment, int paddingLeft, int paddingTop) {
		buildInto(mainView,
				appointment,
				0,
				0,
				paddingLeft,
				paddingTop);
	}

	/**
	 * Order matters: prepareForAppointement assigns notes and sets its text, coverUp places the
	 * block, and only then is the notes visibility chosen from the height the notes view currently
	 * has.
	 */
	public void buildInto(ViewGroup mainView, Appointment appointment, int width, int height, int paddingLeft, int paddingTop) {
	
		prepareForAppointement(appointment, width, height);
		overlayLayout.coverUp(paddingLeft, paddingTop, width, height, mainView);
		notes.setVisibility(canShowNote()
				? View.VISIBLE
				: View.INVISIBLE);

		invalidate();
	}

	private boolean canShowNote() {
		// True when the notes view is tall enough for every description line plus its padding:
		// with 20 px lines, 4 px top and bottom padding and "a\nb", it needs at least 48 px.
		// Before any layout the height is 0, so the notes stay invisible.
		return notes.getHeight() >= notes.getLineHeight() * currentAppointment.getDescription().split("\n").length
				+ notes.getPaddingTop() + notes.getPaddingBottom();
	}

	/**
	 * Removes this view from its parent only when it has one, so calling hide twice is harmless.
	 */
	public void hide() {
		overlayLayout.hide();
		if (getParent() != null)
			((ViewGroup) getParent()).removeView(this);
	}

	@Override
	public void onClick(View arg0) {
		// Meeting-connect appointments open a page through a smart-action intent built from the
		// target id; any other type broadcasts a view intent with the appointment id. The listener
		// is called after the broadcast.
		if (currentAppointment.getType() == Appointment.AgendaAppointmentType.MEETING_CONNECT) {
			getContext().sendBroadcast(
					NavigationIntentFactory.newSmartActionIntent("openPage/connectMeetingPage?id=meeting_" + currentAppointment.getTargetID(), getContext()));
		}
		else {
			getContext().sendBroadcast(
					AgendaIntentFactory.buildViewAppointmentIntent(getContext(), currentAppointment.getId()));
		}

		if (listener != null)
			listener.onAppointmentClick(currentAppointment);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View arg1,
			ContextMenu.ContextMenuInfo arg2) {
		createContextMenu(menu);
	}

	/*
	 * Public Interface
	 * Événement lorsqu'on clique sur un appointment
	 */

	public interface AppointmentClickListener
		extends EventListener {
		public void onAppointmentClick(Appointment appointment);
	}

}
