package app.util;

/**
 * Evaluated by Trigger2.executeTrigger each time it runs.
 */
public interface Condition {
    boolean execute();
}
