import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Build step (run by pom.xml before ARouter's route processor): ARouter's compiler looks fragments
 * up as the support library's android.support.v4.app.Fragment, which Android builds rewrite to
 * AndroidX with Jetifier. This does that one rewrite in the given class file's constant pool.
 */
public class JetifyRouteProcessor {
    public static void main(String[] args) throws Exception {
        Path file = Paths.get(args[0]);
        byte[] in = Files.readAllBytes(file);
        byte[] from = utf8Entry("android.support.v4.app.Fragment");
        byte[] to = utf8Entry("androidx.fragment.app.Fragment");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int replaced = 0;
        for (int i = 0; i < in.length; ) {
            if (matches(in, i, from)) {
                out.write(to, 0, to.length);
                i += from.length;
                replaced++;
            } else {
                out.write(in[i++]);
            }
        }
        if (replaced == 0) {
            throw new IllegalStateException("no support Fragment name in " + file);
        }
        Files.write(file, out.toByteArray());
    }

    /** A CONSTANT_Utf8 entry: tag 1, two length bytes, the text. */
    private static byte[] utf8Entry(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        byte[] entry = new byte[bytes.length + 3];
        entry[0] = 1;
        entry[1] = (byte) (bytes.length >> 8);
        entry[2] = (byte) bytes.length;
        System.arraycopy(bytes, 0, entry, 3, bytes.length);
        return entry;
    }

    private static boolean matches(byte[] data, int at, byte[] part) {
        if (at < 0 || at + part.length > data.length) {
            return false;
        }
        for (int j = 0; j < part.length; j++) {
            if (data[at + j] != part[j]) {
                return false;
            }
        }
        return true;
    }
}
