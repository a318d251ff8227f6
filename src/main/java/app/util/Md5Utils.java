/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex digits, or the input itself
 * if hashing throws.
 */
package app.util;

import java.security.MessageDigest;

public class Md5Utils {
    public static char[] hexDigits = { '0', '1', '2', '3', '4',    '5', '6', '7',    '8', '9', 'a', 'b',    'c', 'd', 'e', 'f'  };

    public static String toHex(byte[] data) {
        StringBuilder r = new StringBuilder(data.length*2);
        for (byte b : data) {
            // Masking after the shift drops sign extension: byte -1 (0xFF) shifts to -1 and masks
            // to 15, and with the low nibble gives "ff".
            r.append(hexDigits[(b >> 4) & 0xF]);
            r.append(hexDigits[b & 0xF]);
        }
        return r.toString();
    }

    public static String md5(String string) {
        byte[] hash;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes("utf8"));
            hash = md.digest();
            return toHex(hash);
        } catch (Exception e) {
            e.printStackTrace();
            // A null input also lands here and comes back as null.
            return string;
        }
    }
}
