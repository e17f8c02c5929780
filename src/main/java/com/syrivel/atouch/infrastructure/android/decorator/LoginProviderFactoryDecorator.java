package com.syrivel.atouch.infrastructure.android.decorator;

import com.syrivel.atouch.domain.login.LoginProviderFactory;
import com.syrivel.atouch.infrastructure.runtime.ObjectDecorator;

/**
 * A decorator for {@link com.syrivel.atouch.domain.login.LoginProviderFactory}.
 */
public interface LoginProviderFactoryDecorator extends ObjectDecorator<LoginProviderFactory>{

}
