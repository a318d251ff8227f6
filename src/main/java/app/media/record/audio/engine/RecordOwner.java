/*
 * Empty interface with no members; RecordEngine implements it.
 */
package app.media.record.audio.engine;

public interface RecordOwner {
}
