/*
 * Reads a results array of shows from JSON and gives the writer the code of each show whose
 * lifecycle is active and which has a code.
 */
package com.syrivel.webservice.core.response.activtouch.listactiveshow;

import com.syrivel.common.Closure;
import com.syrivel.common.json.JSONArray;
import com.syrivel.common.json.JSONParser;
import com.syrivel.webservice.core.response.WebServiceResponse;

import java.io.IOException;
import java.io.InputStream;

import org.json.simple.JSONObject;

class ActiveShowListResponse
  implements WebServiceResponse
{
  private final Closure<String> showWriter;
  private final JSONParser jsonParser;

  ActiveShowListResponse(Closure<String> showWriter)

  {
    this.jsonParser = new JSONParser();
    this.showWriter = showWriter;
  }

  public void writeContent(InputStream responseStream) throws IOException
  {
    // The lifecycle filter runs before the code filter, and each code is made into a string with
    // String.valueOf before it is written.
    for (JSONObject jsonObject : this.jsonParser.<JSONObject>parseResultsArray(responseStream).filter(activeShow()).filter(thatContainCode()))
      this.showWriter.execute(String.valueOf((Object) jsonObject.get("code")));
  }


  private JSONArray.Filter<JSONObject> thatContainCode() {
    return new JSONArray.Filter<JSONObject>()
    {
      public boolean accept(JSONObject item)
      {
        // A key that is missing and one whose value is JSON null both fail here.
        return item.get("code") != null;
      }
    };
  }

  private JSONArray.Filter<JSONObject> activeShow() {
    return new JSONArray.Filter<JSONObject>()
    {
      public boolean accept(JSONObject item)
      {
        // A missing lifeCycle becomes the string "null", which matches no inactive name, so the
        // show counts as active.
        return LifecycleUtils.isActiveLifecycle(String.valueOf((Object) item.get("lifeCycle")));
      }
    };
  }

  public void close()
  {
  }
}
