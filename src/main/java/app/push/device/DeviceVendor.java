/*
 * Turns the device's manufacturer and brand into an integer push channel code, and turns such a
 * code back into a readable label. Each code getVendorCode can return (30 to 35, or 8) has its own
 * label in getVendorName.
 */
package app.push.device;

import app.download.CoroutineUtils;

public class DeviceVendor {
    // Picks the push channel from the device maker; 35 (geTui) when none matches.
    public static int getVendorCode() {
        // The default is also what comes back when an exception is thrown before any branch
        // assigns a value. For example, a null MANUFACTURER makes toLowerCase throw, the catch
        // logs it, and the method returns 35.
        int code = 35;
        try {
            String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
            String brand = android.os.Build.BRAND.toLowerCase();

            CoroutineUtils.logDebug(  "getPhoneModel:设备厂商=" + brand);

            // The manufacturer is matched with contains and the brand with startsWith. Checks run
            // in this order and the first match wins, so a device whose strings name two vendors
            // gets the earlier one.
            if (manufacturer.contains("huawei") || brand.startsWith("huawei")) {
                code = 31;
            } else if (manufacturer.contains("meizu") || brand.startsWith("meizu")) {
                code = 32;
            } else if (manufacturer.contains("xiaomi") || brand.startsWith("xiaomi")) {
                code = 30;
            } else if (manufacturer.contains("oppo") || brand.startsWith("oppo")) {
                code = 33;
            } else if (manufacturer.contains("vivo") || brand.startsWith("vivo")) {
                code = 34;
            } else if (manufacturer.contains("google") || brand.startsWith("google")) {
                code = 8;
            } else {
                code = 35;
            }
        } catch (Exception e) {
            CoroutineUtils.logError("getPhoneModel run exception ");
        }
        return code;
    }


    /**
     * Any code outside the seven known ones, such as the -1 that VendorCodes gives for an unknown
     * channel, yields "none".
     */
    public static String getVendorName(int vendor) {
        if (vendor == 31) {
            return "huawei(华为)";
        }

        if (vendor == 34) {
            return "vivo(VIVO)";
        }

        if (vendor == 32) {
            return "meizu(魅族)";
        }

        if (vendor == 33) {
            return "oppo(OPPO)";
        }

        if (vendor == 30) {
            return "xiaomi(小米)";
        }
        if (vendor == 8) {
            return "google(谷歌)";
        }
        if (vendor == 35) {
            return "geTui(个推)";
        }
        return "none";
    }


}
