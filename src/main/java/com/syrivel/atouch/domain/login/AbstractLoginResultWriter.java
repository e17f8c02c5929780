package com.syrivel.atouch.domain.login;

/**
 * Base class of the login result writers.
 */
public abstract class AbstractLoginResultWriter implements LoginResultWriter {
}
