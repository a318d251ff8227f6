import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Build step (run by pom.xml before ARouter's route processor): ARouter's compiler looks fragments
 * up as the support library's android.support.v4.app.Fragment, which Android builds rewrite to
 * AndroidX with Jetifier. This does that rewrite in the given class file's constant pool; further
 * arguments give other pairs of names to rewrite instead (ARouter's runtime calls the support
 * library's ActivityCompat and checks for its Fragment).
 */
public class JetifyRouteProcessor {
    public static void main(String[] args) throws Exception {
        Path file = Paths.get(args[0]);
        byte[] in = Files.readAllBytes(file);
        String[] pairs = args.length > 1 ? args
                : new String[]{args[0], "android.support.v4.app.Fragment", "androidx.fragment.app.Fragment"};
        for (int p = 1; p + 1 < pairs.length; p += 2) {
            in = replace(in, utf8Entry(pairs[p]), utf8Entry(pairs[p + 1]), file);
        }
        Files.write(file, in);
    }

    private static byte[] replace(byte[] in, byte[] from, byte[] to, Path file) {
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
            throw new IllegalStateException("no support library name in " + file);
        }
        return out.toByteArray();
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
