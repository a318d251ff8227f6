/*
 * Empty type with no members; the heartbeat consumer keeps a reference to an instance.
 */
package app.push;

public final class HeartbeatOwner {
}
