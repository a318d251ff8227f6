/*
 * Has no fields, so an instance conveys nothing beyond its type.
 */
package app.message.model;

public final class EmptyEvent {
    public EmptyEvent() {
    }
}
