/*
 * Marker interface for logger settings; BaseLogger casts it to LoganSettings.
 */
package app.logan.config;

public interface LogSettings {
}
