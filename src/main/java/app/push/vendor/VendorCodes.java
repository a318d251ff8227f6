package app.push.vendor;

public class VendorCodes {
    // Maps a push channel id to the code used in the reports; -1 for an unknown channel.
    public static int toVendorCode(int pushChannel) {
        // Only channel 8 keeps its own number. Ids 30 to 35 are renumbered, and any other id gives
        // -1.
        int code = -1;
        if (8 == pushChannel) {
            code = 8;
        } else if (31 == pushChannel) {
            code = 2;
        } else if (32 == pushChannel) {
            code = 3;
        }  else if (33 == pushChannel) {
            code = 6;
        }  else if (34 == pushChannel) {
            code = 7;
        }  else if (35 == pushChannel) {
            code = 9;
        }  else if (30 == pushChannel) {
            code = 1;
        }
        return code;
    }
}
