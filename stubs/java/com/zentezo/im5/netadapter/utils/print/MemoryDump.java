/*
 * Stand-in for the relocated IM5 network adapter (outside code): hex dump for logs.
 */
package com.zentezo.im5.netadapter.utils.print;

public final class MemoryDump {

    private MemoryDump() {
    }

    public static String dumpHex(byte[] buf) {
        if (buf == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(buf.length * 3);
        for (byte b : buf) {
            sb.append(String.format("%02x ", b & 0xff));
        }
        return sb.toString().trim();
    }
}
