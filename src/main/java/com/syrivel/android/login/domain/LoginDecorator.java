package com.syrivel.android.login.domain;

import com.syrivel.atouch.infrastructure.runtime.ObjectDecorator;

/**
 * Implement this to create a new Login decorator.
 */
public interface LoginDecorator extends ObjectDecorator<Login> {
}
