/*
 * Creates Loggers tagged with the runtime class of the given object, and a null object throws.
 */
package com.syrivel.android.common.log.factory;

import com.syrivel.android.common.log.AndroidClientLogger;
import com.syrivel.common.log.Logger;

public class LoggerFactory
{
	public Logger createLoggerFor(Object thisObject)
	{
		return new AndroidClientLogger(thisObject.getClass());
	}
}
