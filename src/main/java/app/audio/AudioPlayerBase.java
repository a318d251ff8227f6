/*
 * Declares an abstract type with no fields or methods.
 */
package app.audio;

public abstract class AudioPlayerBase {
}
