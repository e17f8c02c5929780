package com.syrivel.domain.factory;

import com.syrivel.domain.command.Command;

/**
 * 
 * Factory responsible for creating null command wich is a command
 * that does nothing
 */
public interface NullCommandFactory {
	/**
	 * Returns a command with no effect, for callers that must always hold one.
	 */
	public Command createNullCommand();
}
