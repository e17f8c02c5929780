/*
 * Creates empty appointment holders whose public string fields callers fill in directly, and
 * offers a save method whose body does nothing with the holder it receives.
 */
package com.syrivel.android.core.service.user;

import android.content.Context;

public class AppointmentService {

	public static AppointmentDto newAppointmentDto() {
		return new AppointmentDto();
	}

	public static void saveAppointment(Context parentActivity, AppointmentDto reservation) {
		// Pas encore implémenté : ne fait rien
	}

	/**
	 * Plain mutable holder: every field starts null, and nothing checks the format of the time
	 * strings.
	 */
	public static class AppointmentDto {
		public String description;
		public String endTime;
		public String exhibitorId;
		public String location;
		public String startTime;
		public String subject;
		public String type;
	}
}
