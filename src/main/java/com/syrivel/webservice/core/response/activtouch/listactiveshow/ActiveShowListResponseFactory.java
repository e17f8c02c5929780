/*
 * Sends successful show-list calls to ActiveShowListResponse, which feeds show codes to the given
 * writer.
 */
package com.syrivel.webservice.core.response.activtouch.listactiveshow;

import com.syrivel.common.Closure;
import com.syrivel.webservice.core.response.WebServiceResponse;
import com.syrivel.webservice.core.response.failure.AbstractResponseFactory;

import java.io.OutputStream;

public class ActiveShowListResponseFactory extends AbstractResponseFactory
{
  private final Closure<String> showWriter;

  public ActiveShowListResponseFactory(Closure<String> showWriter)
  {
    this.showWriter = showWriter;
  }

  public WebServiceResponse createSuccessfulResponse(String url, OutputStream stream)
  {
    // The URL and stream are unused, because codes go only to the writer.
    return new ActiveShowListResponse(this.showWriter);
  }
}
