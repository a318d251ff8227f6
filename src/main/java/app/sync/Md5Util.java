/*
 * MD5 helpers that share one MessageDigest; each digest() call returns the hash and resets the
 * digest for the next use. Results are lowercase hex.
 */
package app.sync;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static MessageDigest digest = null;

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public static char[] HEX_CHARS = {
            '0', '1', '2', '3',
            '4', '5', '6', '7',
            '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f',
    };


    /**
     * Each byte becomes two characters, high nibble first, so {0x3C, 0x0A} gives "3c0a" and the
     * output is twice the input length.
     */
    public static String toHex(byte[] data) {
        int length = data.length;
        StringBuffer stringBuffer = new StringBuffer(2 * length);
        for (int i = 0, j = length + 0; i < j; i++) {
            int value = (data[i] & 0xF0) >> 4;
            stringBuffer.append(HEX_CHARS[value]);
            value = (data[i] & 0xF);
            stringBuffer.append(HEX_CHARS[value]);
        }
        return stringBuffer.toString();
    }

    public static String md5String(String str) {
        // getBytes uses the platform default charset, so the same text can hash differently under
        // another charset.
        byte[] bytes = str.getBytes();
        digest.update(bytes);
        bytes = digest.digest();
        return toHex(bytes);
    }

    public static String md5File(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        byte[] buffer = new byte[1024];
        int numRead = 0;
        // Feeds the file in chunks of up to 1024 bytes; read returns -1 at end of file, which
        // stops the loop.
        while ((numRead = in.read(buffer)) > 0) {
            digest.update(buffer, 0, numRead);
        }
        in.close();
        return toHex(digest.digest());
    }
}
