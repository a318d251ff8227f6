/*
 * Wraps a single int value in a final field, set once at construction.
 */
package app.message.model;

public final class IntHolder {

    public final int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
