package app.log.bundle;

import android.content.Intent;

import app.logan.config.LogSettings;
import app.logan.settings.LoganPaths;
import text.format.LogFormat;
import text.format.ValueFormatter;

/**
 * Formats an Intent: its class, then one line for each of its parts that is set, the extras
 * last, as BundleFormatter writes them.
 */
public class BundleListFormatter implements ValueFormatter<Intent> {
  @Override public Class<Intent> getTargetClass() {
    return Intent.class;
  }

  @Override public String format(LogSettings settings, Intent value) {
    if (value == null) {
      return null;
    }
    StringBuilder msg = new StringBuilder(value.getClass().getName() + " {" + LoganPaths.lineSeparator);
    appendPart(msg, "Action", value.getAction());
    appendPart(msg, "Data", value.getDataString());
    appendPart(msg, "Type", value.getType());
    appendPart(msg, "Package", value.getPackage());
    appendPart(msg, "Component", value.getComponent() == null ? null : value.getComponent().flattenToShortString());
    appendPart(msg, "Categories", value.getCategories() == null ? null : value.getCategories().toString());
    msg.append(String.format("Flags = 0x%x", value.getFlags())).append(LoganPaths.lineSeparator);
    if (value.getExtras() != null) {
      msg.append("Extras = ").append(LogFormat.formatValue(settings, value.getExtras()))
          .append(LoganPaths.lineSeparator);
    }
    msg.append("}");
    return msg.toString();
  }

  private static void appendPart(StringBuilder msg, String name, String part) {
    if (part != null) {
      msg.append(name).append(" = ").append(part).append(LoganPaths.lineSeparator);
    }
  }
}
