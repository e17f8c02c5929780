/*
 * Command whose execute does nothing at all when called.
 */
package com.syrivel.domain.command;

public class NullCommand implements Command {

	@Override
	public void execute() {
		// NOP
	}

}
