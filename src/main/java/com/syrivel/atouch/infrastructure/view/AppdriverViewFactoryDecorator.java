/*
 * Names the ObjectDecorator type for AppDriverViewFactory, adding no members of its own.
 */
package com.syrivel.atouch.infrastructure.view;

import com.syrivel.atouch.infrastructure.runtime.ObjectDecorator;

public interface AppdriverViewFactoryDecorator extends ObjectDecorator<AppDriverViewFactory>
{
}
