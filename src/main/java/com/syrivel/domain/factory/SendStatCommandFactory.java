/*
 * Any implementation must supply both a stat-sending command for an event type with two string
 * parameters and the no-op command.
 */
package com.syrivel.domain.factory;

import com.syrivel.domain.command.Command;
import com.syrivel.infrastructure.android.service.data.EventStatType;

/**
 * 
 * Factory responsible for creating stats commands 
 *
 */
public interface SendStatCommandFactory extends NullCommandFactory { 
	public Command createSendStatCommand(EventStatType eventStatType, String param1, String param2);
}
