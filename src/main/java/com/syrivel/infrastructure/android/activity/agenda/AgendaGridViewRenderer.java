/*
 * Lays out a day's appointments on an AgendaGridView. Timed appointments become positioned blocks
 * in an hour grid, while items lasting a day or more, or spanning several dates, go to an all-day
 * area. The renderer listens for global layout; once the layout has been invalidated, it first
 * rebuilds the cells from the appointment list (prepareLayout), then sizes and places one
 * AppointmentView per appointment (performLayout). Timed cells come from a minute-of-day
 * VirtualTable, and each cell's index and its row's cell count give the block its column and
 * column count. Zoom changes on the view redo only the placement, reusing the cells already built.
 */
package com.syrivel.infrastructure.android.activity.agenda;

import android.util.Log;
import android.view.ViewTreeObserver;

import com.syrivel.domain.entity.AgendaDay;
import com.syrivel.domain.entity.userdata.Appointment;
import com.syrivel.infrastructure.android.utils.VirtualTable;
import com.syrivel.infrastructure.android.utils.VirtualTableCell;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.time.DateUtils;

public class AgendaGridViewRenderer implements ViewTreeObserver.OnGlobalLayoutListener {
	private List<Appointment> allDayAppointments = new ArrayList<>();
	private List<Appointment> appointments;
	private AgendaDay day;
	private AgendaGridView gridView;
	private ViewTreeObserver gridViewVTO;

	private LayoutListener layoutListener;
	/**
	 * Built with 1440, the number of minutes in a day, matching the minute-of-day start values
	 * passed to addToRow.
	 */
	private VirtualTable<Appointment> layoutTable = new VirtualTable<>(1440);
	/**
	 * Cells of the timed appointments, in sorted order; a cell's position in this list is also the
	 * index of the AppointmentView drawn for it.
	 */
	private List<VirtualTableCell<Appointment>> appointmentCells = new ArrayList<>();

	private final static int MINUTES_IN_A_DAY = 1440;
	
	/*
	 * Margin du interne du holder des AppointmentView
	 */
	private final static int APPOINTMENT_PADDING = 1;
	
	/**
	 * Starts true so the first global layout after a view is attached always lays out;
	 * performLayout clears it first thing.
	 */
	private Boolean requireLayout = true;
	
	/**
	 * Set by setAppointments so the cells are rebuilt only when the list was replaced, not on
	 * every invalidation.
	 */
	private Boolean appointmentsChanged = false;

	private int minAppointmentDurationSize = 60;

	/**
	 * @param minDurationInMinutes
	 *            : durée en minutes à partir de laquelle on
	 *            commence à afficher un appointment. Permet d'éviter des
	 *            points au lieux d'une petite barre.
	 */
	public AgendaGridViewRenderer(int minDurationInMinutes) {
		super();
		minAppointmentDurationSize = minDurationInMinutes;
	}

	public AgendaGridView getGridView() {
		return gridView;
	}

	/**
	 * Detaches this listener from the previous view's tree observer, if that observer is still
	 * alive, then hooks into the new view and marks the layout as required.
	 */
	public void setView(AgendaGridView gridView) {
		if ((gridViewVTO != null) && (gridViewVTO.isAlive())) {
			gridViewVTO.removeGlobalOnLayoutListener(this);
			gridViewVTO = null;
		}
		
		if (gridView != null)
			gridView.setZoomListener(null);

		this.gridView = gridView;
		if (gridView != null) {
			gridViewVTO = gridView.getViewTreeObserver();
			gridViewVTO.addOnGlobalLayoutListener(this);
			gridView.setZoomListener(new AgendaGridView.OnZoomChangeListener() {
				public void onZoomChange(float zoomLevel) {
					// A zoom changes row sizes, so geometry is recomputed from the existing cells
					// without re-sorting or rebuilding them.
					performLayout();
				}
			});
		}
		invalidate();
	}

	public AgendaDay getDay() {
		return day;
	}

	public void setDay(AgendaDay day) {
		this.day = day;
	}

	public void setLayoutListener(LayoutListener listener) {
		this.layoutListener = listener;
	}

	public Boolean getRequireLayout() {
		return requireLayout;
	}
	
	/**
	 * La prochaine utilisation de cette instance forcera une mise à jour.
	 */
	public void invalidate() {
		requireLayout = true;
	}

	public List<Appointment> getAppointments() {
		return appointments;
	}

	private void releaseCells() {
		layoutTable.releaseCells();
		appointmentCells.clear();
	}

	public void setAppointments(List<Appointment> value) {
		this.appointments = value;
		appointmentsChanged = true;
		
		invalidate();
	}

	/**
	 * Notifies the listener before anything changes, then rebuilds the cells only if the
	 * appointments were replaced; the view counts are pushed on every call.
	 */
	private void prepareLayout() {
		if (layoutListener != null)
			layoutListener.OnPrepareLayout(this);

		if (appointmentsChanged) {
			appointmentsChanged = false;

			Log.d("AgendaLayoutManager", "prepareLayout : full");
			allDayAppointments.clear();
			// Sorts the caller's list in place by start time, longest first on ties, so cells are
			// added in start order.
			Collections.sort(appointments, new AppointmentComparator());
            releaseCells();

            Calendar firstCalendar = Calendar.getInstance();
            for (Appointment item : appointments) {
                // An item stays in the grid only if it is shorter than 1440 minutes and either has
                // no end or ends on its start date; a 23:00 to 01:00 item goes to the all-day
                // list.
                if ((item.getMinutesDuration() < MINUTES_IN_A_DAY) && ((item.getEnd() == null) || (DateUtils.isSameDay(item.getBegin(), item.getEnd())))) {
                    int size = item.getMinutesDuration();
                    firstCalendar.setTime(item.getBegin());
                    // The start is the minute of the day; the span is the duration raised to the
                    // minimum, less one. A 20-minute item at 09:05 with a 60-minute minimum gives
                    // start 545 and span 59.
                    appointmentCells.add(layoutTable.addToRow(firstCalendar.get(Calendar.HOUR_OF_DAY) * 60 + firstCalendar.get(Calendar.MINUTE), item, (size < minAppointmentDurationSize ? minAppointmentDurationSize : size) - 1));
                }
                else
                    allDayAppointments.add(item);
            }
        }

		if (gridView != null) {
			// After a rebuild, each appointment is either a cell or an all-day item, so this count
			// covers both view index ranges used in performLayout.
			gridView.setAppointmentViewCount(appointments != null ? appointments.size() : 0);
			gridView.setAllDayEventCount(allDayAppointments.size());
		}
	}

	/**
	 * Example with row heights of 60 px and a 60-minute minimum: an item at 09:30 lasting 90
	 * minutes gives top padding 30, minimum height 60-30-1 = 29, duration left 90-(60-30) = 60,
	 * height 29+60 = 89, and top 9*60+30+1 = 571.
	 */
	private void buildAppointmentIntoView(AppointmentView viewToBuild,
										  Appointment appointment,
										  int horizontalPosition,
										  int totalHorizontalPositions) {
        Calendar firstCalendar = Calendar.getInstance();
        firstCalendar.setTime(appointment.getBegin());
        int hOfDay = firstCalendar.get(Calendar.HOUR_OF_DAY);
		int cellMinutePaddingTop = (int) (gridView.getRowHeight() * (appointment.getBegin().getMinutes() / 60.0));
		int cellMinutePaddingBottom = getMinimunHeight(hOfDay, cellMinutePaddingTop);
		int duration = getDurationLeft(firstCalendar, appointment.getMinutesDuration());
		while (duration > 0) {
			if (duration >= 60) {
				cellMinutePaddingBottom += gridView.getRowHeight();
				duration = duration - 60;
			}
			else {
				cellMinutePaddingBottom = (int) (cellMinutePaddingBottom + gridView.getRowHeight() * (duration / 60.0)) + 1;
				duration = 0;
			}
		}

		// Each column is the hour row's content width divided by the column count. With a 50 px
		// header, 300 px content, 3 columns and index 1: left 151, right 250, width 99-3 = 96, and
		// left then moves to 152 for the padding.
		int rowPaddingLeft = gridView.getTableRowHeaderWidth() + 1 + (gridView.getRowContentWidth(hOfDay) / totalHorizontalPositions) * horizontalPosition;
		int rowPaddingRight = rowPaddingLeft + ((gridView.getRowContentWidth(hOfDay) / totalHorizontalPositions) - 1);
		int width = (rowPaddingRight - rowPaddingLeft) - (totalHorizontalPositions * APPOINTMENT_PADDING);
		int height = cellMinutePaddingBottom;

		rowPaddingLeft = rowPaddingLeft + (horizontalPosition * APPOINTMENT_PADDING);

		int top = 0;
		for (int i = 0; i != appointment.getBegin().getHours(); ++i)
		    top += (gridView.getRowHeight());

		top += cellMinutePaddingTop + 1;

		AgendaGridView mainView = gridView;
		viewToBuild.buildInto(mainView.getMainFrame(),
				appointment,
				width,
				height,
				rowPaddingLeft,
				top);
	}

	private int getMinimunHeight(int fStartHour, int cellMinutePaddingTop) {
		return (gridView.getRowContentHeight() * minAppointmentDurationSize / 60) - cellMinutePaddingTop - 1;
	}

	/**
	 * Minutes still to draw after the first, minimum-sized stretch, which the minute offset within
	 * the hour shortens: a 60-minute item at :30 with a 60-minute minimum leaves 60-30 = 30.
	 */
	private int getDurationLeft(Calendar firstCalendar, int minutesDuration) {
		return (minutesDuration < minAppointmentDurationSize ? minAppointmentDurationSize : minutesDuration) - (minAppointmentDurationSize - firstCalendar.get(Calendar.MINUTE));
	}

	/**
	 * Uses the cells from the last prepareLayout. All-day items take the view indices after the
	 * timed ones and fill the holder with their own index, at full row width and one row's content
	 * height.
	 */
	private void performLayout() {
		requireLayout = false;

		if (layoutListener != null)
			layoutListener.OnPerformLayout(this);

        int position = 0;
		while (position != appointmentCells.size()) {
            VirtualTableCell<Appointment> appointmentCell = appointmentCells.get(position);
            AppointmentView currentView = gridView.getAppointmentView(position);
            Appointment value = appointmentCell.getValue();
            buildAppointmentIntoView(currentView,
                    value,
                    appointmentCell.getIndex(),
                    appointmentCell.getOwner().getCellCount());
            ++position;
        }
			
		position = 0;
		while (position != allDayAppointments.size()) {
			AppointmentView currentView = gridView.getAppointmentView(appointmentCells.size() + position);
			currentView.buildInto(gridView.getAllDayAppointmentHolder(position),
					allDayAppointments.get(position),
					gridView.getRowContentWidth(0),
					gridView.getRowContentHeight(),
					0,
					1);
			++position;
		}

		gridView.refreshNowMarkup();
	}
	
	@Override
	public void onGlobalLayout() {
		// Fires on every layout pass but does nothing until a view is set and the layout has been
		// invalidated.
		if ((gridView != null) && (getRequireLayout())) {
			prepareLayout();
			performLayout();
		}
	}
	
	/**
	 * Orders by start hour, then by start minute, then by duration (end minus begin), longer
	 * first.
	 */
	private class AppointmentComparator implements Comparator<Appointment> {
		@Override
		public int compare(Appointment lAppointment, Appointment rAppointment) {
			if (lAppointment.getBegin().getHours() != rAppointment.getBegin().getHours()) {
				return lAppointment.getBegin().getHours() > rAppointment.getBegin().getHours() ? 1 : -1;
			}
			
			if (lAppointment.getBegin().getMinutes() != rAppointment.getBegin().getMinutes()) {
				return lAppointment.getBegin().getMinutes() > rAppointment.getBegin().getMinutes() ? 1 : -1;
			}
			
			Long lDuration = lAppointment.getEnd().getTime() - lAppointment.getBegin().getTime();
			Long rDuration = rAppointment.getEnd().getTime() - rAppointment.getBegin().getTime();
			return rDuration.compareTo(lDuration);
		}
		
	}
	
	/*
	 * Public Interface
	 * 		Event Listener
	 */
	public interface LayoutListener {
		/**
		 * OnPrepareLayout is called before the cells are rebuilt; OnPerformLayout is called before
		 * the views are placed, including on zoom.
		 */
		void OnPrepareLayout(AgendaGridViewRenderer sender);
		void OnPerformLayout(AgendaGridViewRenderer sender);
	}
}
