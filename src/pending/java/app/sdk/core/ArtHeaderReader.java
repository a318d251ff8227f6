package app.sdk.core;

import android.content.Context;

import app.sdk.util.DexFileReader;
import java.io.IOException;
import java.util.UnknownFormatConversionException;

public class ArtHeaderReader {

    public static char[] buffer = new char[16];

    public static String readDex2oatCmdline(Context context, String filePath) throws IOException {
        DexFileReader dexFileReader = new DexFileReader(filePath);
        try {
        dexFileReader.readChars(buffer);
        // byte 5 of the identification header selects the byte order
        dexFileReader.littleEndian = buffer[5] == '\u0001';
        dexFileReader.file.seek(4096L);
        char[] magic = new char[4];
        char[] version = new char[4];
        dexFileReader.readChars(magic);
        if (magic[0] != 'o' || magic[1] != 'a' || magic[2] != 't') {
            throw new UnknownFormatConversionException(
                String.format("Invalid art magic %c%c%c", magic[0], magic[1], magic[2]));
        }
        dexFileReader.readChars(version);
        // skip the fixed header fields; older versions carry three more
        dexFileReader.readInt();
        dexFileReader.readInt();
        dexFileReader.readInt();
        dexFileReader.readInt();
        dexFileReader.readInt();
        dexFileReader.readInt();
        dexFileReader.readInt();
        dexFileReader.readInt();
        if (version[1] <= '4') {
            dexFileReader.readInt();
            dexFileReader.readInt();
            dexFileReader.readInt();
        }
        dexFileReader.readInt();
        dexFileReader.readInt();
        dexFileReader.readInt();
        dexFileReader.readInt();
        dexFileReader.readInt();
        dexFileReader.readInt();
        dexFileReader.readInt();
        char[] keyValueStore = new char[dexFileReader.readInt()];
        dexFileReader.readChars(keyValueStore);
        // the store holds alternating keys and values separated by NUL
        String[] split = new String(keyValueStore).split(new String("\u0000"));
        for (int i = 0; i + 1 < split.length; i += 2) {
            String key = split[i];
            String value = split[i + 1];
            if (key.equals("dex2oat-cmdline")) {
                return value;
            }
        }
        return "";
        } finally {
            dexFileReader.file.close();
        }
    }

}
