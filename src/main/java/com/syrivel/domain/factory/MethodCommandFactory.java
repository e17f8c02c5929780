/*
 * Builds stat commands that all share the one EventStatSender given at construction, so every
 * SendStatCommand from one factory reports through the same sender; the null command takes no
 * sender at all.
 */
package com.syrivel.domain.factory;

import com.syrivel.domain.command.Command;
import com.syrivel.domain.command.NullCommand;
import com.syrivel.domain.command.SendStatCommand;
import com.syrivel.domain.service.EventStatSender;
import com.syrivel.infrastructure.android.service.data.EventStatType;

public class MethodCommandFactory implements SendStatCommandFactory {

	private EventStatSender sender;

	public MethodCommandFactory(EventStatSender sender) {
		this.sender = sender; 
	}

	@Override
	public Command createNullCommand() {
		return new NullCommand();
	}

	@Override
	public Command createSendStatCommand(EventStatType eventStatType, String param1, String param2) {
		// The event type and both parameters go into the command unchanged, together with the
		// shared sender.
		return new SendStatCommand(sender, eventStatType, param1, param2); 
	}
}
