/*
 * A resolver whose factory is either given by the caller or is the default one.
 */
package com.syrivel.webservice.core.response.activtouch;

import com.syrivel.webservice.core.response.ResponseResolver;
import com.syrivel.webservice.core.response.failure.AbstractResponseFactory;

public class WebServiceResponseResolver extends ResponseResolver {


	public WebServiceResponseResolver (final AbstractResponseFactory factory){
		super(factory);
	}

	/**
	 * With no factory given, success responses are DefaultResponse objects that copy into the
	 * resolver's stream.
	 */
	public WebServiceResponseResolver () {
		super(new WebServiceResponseFactory());
	}
}
