/*
 * Command that, when executed, forwards a stored stat type and two string parameters to an
 * EventStatSender.
 */
package com.syrivel.domain.command;

import com.syrivel.domain.service.EventStatSender;
import com.syrivel.infrastructure.android.service.data.EventStatType;

public class SendStatCommand implements Command {

	private EventStatSender sender;
	private final EventStatType type;
	private final String param1;
	private final String param2;

	public SendStatCommand(EventStatSender sender, EventStatType type, String param1, String param2) {
		this.sender = sender;
		this.type = type;
		this.param1 = param1;
		this.param2 = param2;
	}

	@Override
	public void execute() {
		// The values set in the constructor are never changed here, so each execute call sends the
		// same event again.
		sender.sendEventStat(type, param1, param2);
	}

}
