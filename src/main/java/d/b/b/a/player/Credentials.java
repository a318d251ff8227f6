/*
 * The constructor accepts an app id, key and token but stores none of them, so instances carry no
 * data.
 */
package d.b.b.a.player;

public class Credentials {
    public Credentials(String appId, String appKey, String token) {
    }
}
