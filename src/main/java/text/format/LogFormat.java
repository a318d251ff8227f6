package text.format;

import app.logan.config.LoganSettings;
import app.logan.config.LogSettings;

/**
 * Turns logged values into text and draws the box that framed log messages are printed in.
 */
public final class LogFormat {

    private static final String LINE =
            "────────────────────────────────────────────────────────────────────────────────";
    private static final String DOUBLE_LINE =
            "════════════════════════════════════════════════════════════════════════════════";

    private LogFormat() {
    }

    /**
     * Arrays go to ArrayFormatter. Other values go to the first of the settings' formatters whose
     * target class they are an instance of, or else to their own toString; null gives "null".
     */
    public static String formatValue(LogSettings settings, Object value) {
        if (value == null) {
            return "null";
        }
        if (value.getClass().isArray()) {
            return ArrayFormatter.Holder.INSTANCE.format(settings, value);
        }
        if (settings instanceof LoganSettings && ((LoganSettings) settings).writers != null) {
            for (ValueFormatter formatter : ((LoganSettings) settings).writers) {
                if (formatter.getTargetClass().isInstance(value)) {
                    return formatter.format(settings, value);
                }
            }
        }
        return value.toString();
    }

    /**
     * One part of the box: 1 the top border, 2 the bottom border, 3 the left edge that starts each
     * framed line, 4 the divider between the tag and the message.
     */
    public static String header(int part) {
        switch (part) {
            case 1:
                return "╔" + DOUBLE_LINE;
            case 2:
                return "╚" + DOUBLE_LINE;
            case 3:
                return "║ ";
            case 4:
                return "╟" + LINE;
            default:
                return "";
        }
    }
}
