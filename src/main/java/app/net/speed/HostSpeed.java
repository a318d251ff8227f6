/*
 * Pairs a host string with its speed for sorting, storing a null speed as 0.
 */
package app.net.speed;

public class HostSpeed {
    public String host;
    public float speed;

    public HostSpeed(String host, Float speed) {
        float value;
        this.host = host;
        if (speed == null) {
            value = 0.0f;
        } else {
            value = speed.floatValue();
        }
        this.speed = value;
    }
}
