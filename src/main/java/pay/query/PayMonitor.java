/*
 * Marker type with no members; PayRegistry holds one in its monitor field.
 */
package pay.query;

public interface PayMonitor {
}
