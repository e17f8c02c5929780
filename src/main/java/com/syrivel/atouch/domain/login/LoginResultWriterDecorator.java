package com.syrivel.atouch.domain.login;

import com.syrivel.atouch.infrastructure.runtime.ObjectDecorator;

/**
 * A decorator for {@link LoginResultWriter}, loaded as a plug-in.
 */
public interface LoginResultWriterDecorator extends ObjectDecorator<LoginResultWriter> {
}
