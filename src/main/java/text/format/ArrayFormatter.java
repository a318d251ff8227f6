/*
 * Renders arrays of any element type and dimension as bracketed text. format starts an empty
 * builder and hands it to appendArray, which appends one-dimensional primitive arrays through
 * Arrays.toString, passes each element of an object array through LogFormat.formatValue, and
 * recurses into each sub-array of deeper arrays, all into the same builder.
 */
package text.format;

import app.logan.config.LogSettings;
import java.util.Arrays;

public class ArrayFormatter implements ValueFormatter<Object> {

    /**
     * The nested holder class is initialised only when INSTANCE is first read, and the private
     * constructor keeps it the sole instance.
     */
    public static class Holder {
        public static final ArrayFormatter INSTANCE = new ArrayFormatter();
    }

    private ArrayFormatter() {
    }

    @Override
    public String format(LogSettings setting, Object object) {
        StringBuilder builder = new StringBuilder();
        appendArray(setting, builder, object);
        return builder.toString();
    }

    public final void appendArray(LogSettings setting, StringBuilder builder, Object object) {
        int i = 0;
        int j = 0;
        // the number of leading '[' in the array's descriptor is its dimension count
        while (i < object.toString().length() && object.toString().charAt(i) == '[') {
            j++;
            i++;
        }

        String string;

        if (j == 1) {
            char typeCode;
            if (object.getClass().isArray()) {
                String str = object.toString();
                // Takes the single character right after the last '[', so "[D@…" yields 'D'.
                str = str.substring(str.lastIndexOf("[") + 1, str.lastIndexOf("[") + 2);
                typeCode = str.charAt(0);
            } else {
                typeCode = 0;
            }

            // component type letters: 73 'I', 90 'Z', 76 'L', 70 'F', 68 'D', 74 'J', 66 'B', 83 'S',
            // 67 'C'
            if (typeCode == 73) {
                string = Arrays.toString((int[]) object);
            } else if (typeCode == 90) {
                string = Arrays.toString((boolean[]) object);
            } else if (typeCode == 76) {
                // Each element goes through LogFormat.formatValue, so the elements get their own
                // formatting. They are joined with "," and no space, unlike Arrays.toString.
                Object[] delegate = (Object[]) object;
                builder.append("[");
                for (i = 0; i < delegate.length; i++) {
                    string = LogFormat.formatValue(setting, delegate[i]);
                    builder.append(string);
                    if (i != delegate.length - 1) {
                        builder.append(",");
                    }
                }
                // The elements are already in builder, so only the closing bracket remains to
                // append at the end.
                string = "]";
            } else if (typeCode == 70) {
                string = Arrays.toString((float[]) object);
            } else if (typeCode == 68) {
                string = Arrays.toString((double[]) object);
            } else if (typeCode == 74) {
                string = Arrays.toString((long[]) object);
            } else if (typeCode == 66) {
                string = Arrays.toString((byte[]) object);
            } else if (typeCode == 83) {
                string = Arrays.toString((short[]) object);
            } else if (typeCode == 67) {
                string = Arrays.toString((char[]) object);
            } else {
                string = Arrays.toString((Object[]) object);
            }
        } else {
            // Deeper arrays recurse per sub-array into the same builder, separated by ",".
            // Example: int[][]{{1,2},{3}} counts two brackets, appends "[", then "[1, 2]", ",",
            // "[3]", and finally "]", giving "[[1, 2],[3]]".
            builder.append("[");
            i = 0;

            while (true) {
                Object[] delegates = (Object[]) object;
                if (i >= delegates.length) {
                    break;
                }

                appendArray(setting, builder, delegates[i]);
                if (i != delegates.length - 1) {
                    builder.append(",");
                }

                i++;
            }

            string = "]";
        }

        builder.append(string);
    }

    @Override
    public Class getTargetClass() {
        return Arrays.class;
    }

}
