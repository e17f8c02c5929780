/*
 * Single-method action abstraction; implementations do their work in execute, taking no arguments
 * and returning nothing.
 */
package com.syrivel.domain.command;

public interface Command {

	void execute();

}
