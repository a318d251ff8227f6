/*
 * The constructor accepts a width and height but stores neither, so instances carry no data.
 */
package d.b.b.a.player;

public class Dimensions {
    public Dimensions(int width, int height) {
    }
}
