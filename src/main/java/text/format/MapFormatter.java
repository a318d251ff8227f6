/*
 * Renders a Map as its runtime class name on one line, then one "key -> value" line per key in
 * keySet order, with both sides passed through LogFormat.formatValue.
 */
package text.format;

import app.logan.config.LogSettings;
import app.logan.settings.LoganPaths;
import java.util.Map;

public class MapFormatter implements ValueFormatter {
    @Override
    public String format(LogSettings setting, Object object) {
        Map map = (Map) object;
        String string = map.getClass().getName() + LoganPaths.lineSeparator;
        for (Object object1 : map.keySet()) {
            String format = new StringBuilder().append("%s -> %s").append(LoganPaths.lineSeparator).toString();
            Object object2 = map.get(object1);
            // Null values skip the quoting and reach formatValue as null; String values get double
            // quotes and Character values single quotes, while keys are never quoted.
            if (object2 != null) {
                if (object2 instanceof String) {
                    object2 = "\"" + object2 + "\"";
                } else if (object2 instanceof Character) {
                    object2 = "'" + object2 + "'";
                }
            }
            string = new StringBuilder().append(string).append(String.format(format, LogFormat.formatValue(setting, object1), LogFormat.formatValue(setting, object2))).toString();
        }
        return string;
    }

    @Override
    public Class getTargetClass() {
        return Map.class;
    }

}
