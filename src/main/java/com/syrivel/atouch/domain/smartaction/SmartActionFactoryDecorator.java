package com.syrivel.atouch.domain.smartaction;

import com.syrivel.atouch.infrastructure.runtime.ObjectDecorator;

/**
 * Marker interface
 */
public interface SmartActionFactoryDecorator extends ObjectDecorator<SmartActionFactory> {
}
