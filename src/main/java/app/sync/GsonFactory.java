package app.sync;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;

public class GsonFactory {
    public static Gson gson;

    static {
        // The builder's defaults, except that HTML characters are written as they are.
        gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                .setLongSerializationPolicy(LongSerializationPolicy.DEFAULT)
                .disableHtmlEscaping()
                .create();
    }

    public static class LogUtils {

        /**
         * The value as JSON, as the log file stores a log record.
         */
        public static String serialize(Object value) {
            return gson.toJson(value);
        }
    }
}
