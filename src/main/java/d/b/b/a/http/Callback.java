/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package d.b.b.a.http;

public interface Callback {
}
