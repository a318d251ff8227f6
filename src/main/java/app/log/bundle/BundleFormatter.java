/*
 * Renders an Android Bundle as its class name and an opening brace, then one line per key with the
 * value passed through LogFormat.formatValue, then a closing brace. A null bundle yields null.
 */
package app.log.bundle;

import android.os.Bundle;

import text.format.LogFormat;
import app.logan.config.LogSettings;
import text.format.ValueFormatter;
import app.logan.settings.LoganPaths;

public class BundleFormatter implements ValueFormatter<Bundle> {
  @Override public Class<Bundle> getTargetClass() {
    return Bundle.class;
  }

  @Override public String format(LogSettings settings, Bundle value) {
    if (value != null) {
      // append class and the open brace
      StringBuilder msg = new StringBuilder(value.getClass().getName() + " {" + LoganPaths.lineSeparator);
      // append each key => value pair on its own line
      for (String key : value.keySet()) {
        // The key is a format argument rather than part of the pattern, so a percent sign in a key
        // prints as is. Each line ends with a space before the separator.
        msg.append(String.format(new StringBuilder().append("'%s' => %s ")
                .append(LoganPaths.lineSeparator)
                .toString(), key, LogFormat.formatValue(settings,
            value.get(key))));
      }
      // closing brace
      msg.append("}");

      return msg.toString();
    }
    return null;
  }
}
