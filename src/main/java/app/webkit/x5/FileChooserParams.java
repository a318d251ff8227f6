/*
 * Empty abstract type passed as file chooser parameters to onShowFileChooser.
 */
package app.webkit.x5;

@Deprecated
public abstract class FileChooserParams {
}
