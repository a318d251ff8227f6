/*
 * The constructor accepts a text string but does not store it, so instances carry no data.
 */
package d.b.b.a.player;

public class Label {

    public Label(String text) {
    }
}
