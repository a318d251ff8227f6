/*
 * Declares an empty interface with no members.
 */
package app.log.backend;

public interface LogSink {

}
