package com.syrivel.infrastructure.android.activity.agenda;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.DateUtils;
import com.syrivel.atouch.infrastructure.android.util.ProgressDialogUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.EventListener;
import java.util.GregorianCalendar;

/**
 * Calendrier pour le début d'un rendez-vous
 * 
 * Composition :
 * 		- 1 composant DatePicker
 * 		- 1 composant TimePicker
 * On gère 2 composants afin de paramétrer l'heure de façon rapide.
 */
public class DateTimePickerView
	extends LinearLayout {

	/**
	 * The order matters. parentView must be set before setEnabled looks up the text views, and
	 * they must exist before setDate writes to them. No listener is set yet, so the initial date
	 * fires to nobody.
	 */
	public DateTimePickerView(View parentView) {
		super(parentView.getContext());

		this.parentView = parentView;
		
		initEditControls();
		initDefaultDate();
	}

	private DateChangedListener listener;

	public void setOnDateChangedListener(DateChangedListener listener) {
		this.listener = listener;
	}

	private View parentView;

	private TextView dateEdit;
	private TextView timeEdit;

	/**
	 * Déclenche un appel au listener de date.
	 */
	private void fireEventDateChanged() {
		if (listener != null)
			listener.onDateChanged(getDate());
	}

	/**
	 * Field initializers, including the dialog listeners below, run before the constructor body
	 * even though they are declared after it.
	 */
	private Boolean isReadOnly = false;

	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;

	private final int DATE_DIALOG_ID = 1;
	private final int TIME_DIALOG_ID = 2;

	/**
	 * Date minimum que l'on peut sélectionner.
	 */
	private Date minDate;

	/**
	 * Date maximum que l'on peut sélectionner.
	 */
	private Date maxDate;

	private void initDefaultDate() {
		setDate(new Date());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#setVisibility(int)
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// The real controls live in parentView, so visibility is mirrored there.
		parentView.setVisibility(visibility);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		dateEdit = (TextView) parentView.findViewById(R.id.dateTimePickerEditDate);
		timeEdit = (TextView) parentView.findViewById(R.id.dateTimePickerEditTime);
		if (enabled) {
			dateEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Read-only is also checked at click time, in addition to the listeners being
					// removed.
					if (!DateTimePickerView.this.isReadOnly)
						createDialog(DATE_DIALOG_ID).show();
				}
			});

			timeEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!DateTimePickerView.this.isReadOnly)
						createDialog(TIME_DIALOG_ID).show();
				}
			});
		}
		else {
			dateEdit.setOnClickListener(null);
			timeEdit.setOnClickListener(null);
		}

		dateEdit.setEnabled(enabled);
		timeEdit.setEnabled(enabled);
	}

	private void initEditControls() {
		setEnabled(true);
	}

	/**
	 * Renvoie la date sélectionnée.
	 * 
	 * @return La date sélectionnée, secondes et millisecondes à zéro.
	 */
	public Date getDate() {
		// getInstance starts from now, so seconds and milliseconds are zeroed explicitly. month is
		// 0-based, as in Calendar.MONTH.
		Calendar aCal = Calendar.getInstance();
		aCal.set(Calendar.YEAR, year);
		aCal.set(Calendar.MONTH, month);
		aCal.set(Calendar.DAY_OF_MONTH, day);
		aCal.set(Calendar.HOUR_OF_DAY, hour);
		aCal.set(Calendar.MINUTE, minute);

		aCal.set(Calendar.SECOND, 0);
		aCal.set(Calendar.MILLISECOND, 0);

		return aCal.getTime();
	}

	/**
	 * Spécifie la date du calendrier
	 * 
	 * @param date
	 *            Nouvelle date
	 */
	public void setDate(Date date) {
		setDate(date, true);
	}

	/**
	 * Spécifie la date du calendrier
	 * 
	 * @param date
	 *            Nouvelle date
	 */
	public void setDate(Date date,
			Boolean triggerEventDateChanged) {
		// date must be non-null; Calendar.setTime throws on null.
		Calendar aCal = Calendar.getInstance();
		aCal.setTime(date);

		year = aCal.get(Calendar.YEAR);
		month = aCal.get(Calendar.MONTH);
		day = aCal.get(Calendar.DAY_OF_MONTH);
		hour = aCal.get(Calendar.HOUR_OF_DAY);
		minute = aCal.get(Calendar.MINUTE);

		updateDateDisplay();
		updateStartTimeDisplay();

		if (triggerEventDateChanged)
			fireEventDateChanged();
	}

	/*
	 * Action date set (Exemple : sélection date par calendrier)
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener =
			new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					DateTimePickerView.this.year = year;
					DateTimePickerView.this.month = monthOfYear;
					DateTimePickerView.this.day = dayOfMonth;

					Date dateEdition = getDate();
					// Only the date dialog clamps to minDate/maxDate; onTimeSet accepts any time.
					// setDate is called without firing so the event below fires once.
					if (minDate != null && minDate.after(dateEdition)) {
						setDate(minDate, false);
					}
					else if (maxDate != null && dateEdition.after(maxDate)) {
						setDate(maxDate, false);
					}
					else {
						// The time is unchanged, so only the date text needs refreshing.
						updateDateDisplay();
					}

					fireEventDateChanged();
				}
			};

	private void updateStartTimeDisplay() {
		timeEdit.setText(
				DateUtils
					.formatHourMinute(getContext(), new GregorianCalendar(year, month, day, hour, minute, 0).getTime())
				);
	}

	private void updateDateDisplay() {
		dateEdit
			.setText(
					DateUtils.formatShortDayShortMonth(getContext(), new GregorianCalendar(year, month, day).getTime()));
	}

	/**
	 * Spécifie si oui où non le composant est en lecture seul.
	 * 
	 * @param value
	 *            Lecture seul
	 */
	public void setReadOnly(Boolean value) {
		isReadOnly = value;

		setEnabled(value != true);
	}

	/**
	 * Evenement listener time set
	 */
	private TimePickerDialog.OnTimeSetListener timeSetListener =
			new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker arg0, int hourOfDay, int minuteOfHour) {
					hour = hourOfDay;
					minute = minuteOfHour;

					updateStartTimeDisplay();
					fireEventDateChanged();
				}
			};

	/**
	 * Création d'un dialog...
	 */
	public Dialog createDialog(int id) {
		if (id == DATE_DIALOG_ID) {
			// A new dialog is created on each click, starting from the current fields.
			return new DatePickerDialog(ProgressDialogUtil.getDefaultDeviceTheme(getContext()),
					dateSetListener,
					year, month, day);
		}

		if (id == TIME_DIALOG_ID) {
			// The false argument selects the 12-hour picker.
			return new TimePickerDialog(ProgressDialogUtil.getDefaultDeviceTheme(getContext()),
					timeSetListener, hour, minute, false);
		}

		// Any id other than DATE_DIALOG_ID and TIME_DIALOG_ID gives null.
		return null;
	}

	/**
	 * Renvoie la date minimale
	 * 
	 * @return La date minimale
	 */
	public Date getMinDate() {
		return minDate;
	}

	/**
	 * Spécifie la date minimale que l'on peut sélectionner.
	 * 
	 * @param minDate
	 *            La nouvelle date minimale
	 */
	public void setMinDate(Date minDate) {
		this.minDate = minDate;
	}

	/**
	 * Renvoie la date maximale
	 * 
	 * @return La date maximale
	 */
	public Date getMaxDate() {
		return maxDate;
	}

	/**
	 * Spécifie la date maximale que l'on peut sélectionner.
	 * 
	 * @param maxDate
	 *            La nouvelle date maximale
	 */
	public void setMaxDate(Date maxDate) {
		this.maxDate = maxDate;
	}

	/*
	 * Événement lors d'un changement de date
	 */
	public interface DateChangedListener
		extends EventListener {
		public void onDateChanged(Date newDate);
	}

}
