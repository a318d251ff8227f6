package app.util;

/**
 * Evaluated by ConditionTrigger.executeTrigger each time it runs.
 */
public interface Condition {
    boolean execute();
}
