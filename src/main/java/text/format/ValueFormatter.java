package text.format;

import app.logan.config.LogSettings;

/**
 * Turns a value into text for logging. getTargetClass names the type it applies to.
 */
public interface ValueFormatter<T> {
    public abstract String format(LogSettings setting, T object);

    public abstract Class<T> getTargetClass();
}
