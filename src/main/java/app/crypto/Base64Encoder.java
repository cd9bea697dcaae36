/*
 * Converts a byte array to standard Base64 text by walking it in three-byte steps and appending
 * the four characters produced for each step, so the output length is always four times the number
 * of started blocks.
 */
package app.crypto;

public final class Base64Encoder {
    public static String encode(byte[] data) {
        StringBuffer sb = new StringBuffer();
        int pos = 0;
        while (pos < data.length) {
            sb.append(encodeBlock(data, pos));
            pos += 3;
        }
        return sb.toString();
    }

    // encodes up to three bytes into four characters, padded with '='
    private static char[] encodeBlock(byte[] array, int start) {
        // Counts the bytes after the first in this block, capped at 2; e.g. a final single byte
        // 'M' (77) gives tail 0, is packed into bits 16-23, maps to 'T' and 'Q', and the two '='
        // below yield "TQ==".
        int tail = array.length - start - 1;
        if (tail >= 2) {
            tail = 2;
        }
        int block = 0;
        for (int i = 0; i <= tail; ++i) {
            byte b = array[start + i];
            int value = b < 0 ? b + 256 : b;
            block += value << (2 - i) * 8;
        }
        char[] base64 = new char[4];
        for (int i = 0; i < 4; ++i) {
            int k = block >>> (3 - i) * 6 & 0x3F;
            if (k >= 0 && k <= 25)
                base64[i] = (char) (k + 65);
            else if (k >= 26 && k <= 51)
                base64[i] = (char) (k - 26 + 97);
            else if (k >= 52 && k <= 61)
                base64[i] = (char) (k - 52 + 48);
            else if (k == 62)
                base64[i] = 43;
            else if (k == 63)
                base64[i] = 47;
            else
                base64[i] = 63;
        }
        if (tail <= 0)
            base64[2] = 61;
        if (tail < 2)
            base64[3] = 61;
        return base64;
    }
}
