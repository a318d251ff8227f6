/*
 * Reads the rCode field of a JSON response object.
 */
package app.stats.event;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseUtils {
  static {
    new Gson();
  }

  /**
   * Returns 0 when rCode is absent, whereas isSuccess requires the field to be present and equal
   * to 0.
   */
  public static int getRCode(JSONObject jsonObject) throws JSONException {
    if (jsonObject.has("rCode")) {
      return jsonObject.getInt("rCode");
    }
    return 0;
  }

  public static boolean isSuccess(JSONObject jsonObject) throws JSONException {
    return jsonObject.has("rCode") && jsonObject.getInt("rCode") == 0;
  }
}
