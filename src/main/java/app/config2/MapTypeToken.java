package app.config2;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * The type of assets/conf.json as LocalConfiger reads it: environment key to that environment's
 * settings.
 */
public class MapTypeToken extends TypeToken<Map<String, Map<String, Object>>> {
}
