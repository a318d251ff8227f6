package app.net.speed;

public class HostSpeed {
    public String host;
    public float speed;

    public HostSpeed(String str, Float f) {
        float f2;
        this.host = str;
        // A missing speed is stored as 0, which ranks the host as slowest.
        if (f == null) {
            f2 = 0.0f;
        } else {
            f2 = f.floatValue();
        }
        this.speed = f2;
    }
}
