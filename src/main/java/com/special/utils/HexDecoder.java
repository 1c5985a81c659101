package com.special.utils;

public class HexDecoder {

    /**
     * Turns a string of hex digit pairs into its bytes ("7069" gives {0x70, 0x69}).
     */
    public static byte[] decode(String hex) {
        // A trailing odd digit is ignored; a non-hex pair throws NumberFormatException.
        int len = hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
