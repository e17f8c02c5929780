/*
 * CommandRunner that ignores every batch, so none of the commands run.
 */
package com.syrivel.domain.command.runner;

import com.syrivel.domain.command.Command;

public class NullCommandRunner implements CommandRunner {

	@Override
	public void runCommands(Command... commands) {
		// NOP
	}

}
