/*
 * Executes a batch of commands given as varargs, possibly none.
 */
package com.syrivel.domain.command.runner;

import com.syrivel.domain.command.Command;

public interface CommandRunner {

	void runCommands(Command... commands);

}
