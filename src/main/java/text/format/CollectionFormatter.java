/*
 * Renders a Collection as a header line with its runtime class name and size, followed by one line
 * per element in iteration order, each as "[index]:value" with the value from
 * LogFormat.formatValue. An empty collection yields only the header.
 */
package text.format;

import app.logan.config.LogSettings;
import app.logan.settings.LoganPaths;
import java.util.Collection;

public class CollectionFormatter implements ValueFormatter {
    @Override
    public String format(LogSettings setting, Object object) {
        Collection collection = (Collection) object;
        String string = collection.getClass().getName();
        string = String.format(new StringBuilder().append("%s size = %d").append(LoganPaths.lineSeparator).toString(), string, collection.size());
        if (!collection.isEmpty()) {
            int index = 0;

            for (Object object1 : collection) {
                StringBuilder builder = new StringBuilder().append(string);
                Object[] arrayOfObject = new Object[3];
                arrayOfObject[0] = index;
                arrayOfObject[1] = LogFormat.formatValue(setting, object1);
                // Every element but the last ends with a comma before the line separator; for two
                // elements a and b the body is "[0]:a," then "[1]:b", each on its own line.
                arrayOfObject[2] = index < collection.size() - 1
                        ? new StringBuilder().append(",").append(LoganPaths.lineSeparator).toString()
                        : LoganPaths.lineSeparator;

                string = builder.append(String.format("[%d]:%s%s", arrayOfObject)).toString();

                index++;
            }
        }

        return string;
    }

    @Override
    public Class getTargetClass() {
        return Collection.class;
    }

}
