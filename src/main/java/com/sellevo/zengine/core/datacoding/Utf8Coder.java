/*
 * Converts between Java chars and a UTF-8 style byte form in which the char 0 is written as two
 * zero bytes and every other char is encoded on its own in one to three bytes. decode fills a byte
 * array first and switches to a char array only at the first multi-byte sequence, so ASCII-only
 * input comes back as byte[] and anything else as char[]. store, toChars and trim accept either
 * array type through Object. decode16 always returns char[], and test reports whether a byte array
 * has any byte with the high bit set.
 */
package com.sellevo.zengine.core.datacoding;

import java.io.ByteArrayOutputStream;

/**
 * @Description UTF-8
 */
public class Utf8Coder {

    /**
     * Stops at the first byte with bit 7 set; an empty array or any object that is not a byte[]
     * gives false.
     */
    public static boolean test(Object object) {
        boolean nonAscii = false;

        if (object instanceof byte[]) {
            byte[] bytes = (byte[]) object;

            for (int i = 0; i < bytes.length; i++) {
                if ((bytes[i] & 0x80) != 0) {
                    nonAscii = true;
                    break;
                }
            }
        }

        return nonAscii;
    }

    public static byte[] encode(char[] chars, int offset, int size) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        for (int i = offset; i < (offset + size); i++) {
            int ch = chars[i];

            // The char 0 becomes two zero bytes, and decode consumes that pair as a single value.
            if (ch == 0) {
                stream.write(0);
                stream.write(0);
            } else {
                if (ch < 128) {                  // 1 byte [0xxxxxxx]
                    stream.write(ch);
                } else if (ch < 2048) {          // 2 byte [110xxxxx 10xxxxxx]
                    // For example 'é' (233) gives 3 | 0xC0 = 0xC3, then 41 | 0x80 = 0xA9.
                    stream.write((ch >>> 6) | 0xC0);
                    stream.write((ch & 63) | 0x80);
                } else {                           // 3 byte [1110xxxx 10xxxxxx 10xxxxxx]
                    // Every char from 2048 up takes three bytes, surrogates included; 0x4E2D gives
                    // 0xE4 0xB8 0xAD.
                    stream.write(((ch >>> 12) & 15) | 0xE0);
                    stream.write(((ch >>> 6) & 63) | 0x80);
                    stream.write((ch & 63) | 0x80);
                }
            }
        }

        return stream.toByteArray();
    }

    public static Object decode(byte[] bytes, int offset, int size) {
        // Sized to the input length because every output value consumes at least one input byte.
        Object result = new byte[size];
        int read = offset;
        int write = 0;
        int val1;
        int val2;
        int val3;
        boolean nonAscii = false;

        // A lead byte that matches none of the three patterns, such as a stray 10xxxxxx, is
        // consumed with no output.
        while (read < (offset + size)) {
            val1 = bytes[read++] & 0xFF;

            if ((val1 & 0x80) == 0) { // 1 byte [0xxxxxxx]
                // Skips the second zero byte of an encoded 0 so the pair yields one value.
                if (val1 == 0)
                    read++;

                store(result, write++, val1);
            } else if ((val1 & 0xE0) == 0xC0) { // 2 byte [110xxxxx 10xxxxxx]
                if (!nonAscii) {
                    // Copies the values written so far into a char array. A two-byte sequence
                    // turns two bytes into one value, so at most size - 1 outputs fit.
                    result = toChars(result, write, size - 1);
                    nonAscii = true;
                }

                val2 = bytes[read++] & 0xFF;

                store(result, write++, ((val1 & 0x1F) << 6) | ((val2 & 0x3F)));
            } else if ((val1 & 0xF0) == 0xE0) { // 3 byte [1110xxxx 10xxxxxx 10xxxxxx]
                if (!nonAscii) {
                    // A three-byte sequence turns three bytes into one value, so at most size - 2
                    // outputs fit.
                    result = toChars(result, write, size - 2);
                    nonAscii = true;
                }

                val2 = bytes[read++] & 0xFF;
                val3 = bytes[read++] & 0xFF;

                store(result, write++, ((val1 & 0x0F) << 12) | ((val2 & 0x3F) << 6) | (val3 & 0x3F));
            }
        }

        // A byte[] result is returned as allocated; a char[] is cut down to the write count.
        return trim(result, write);
    }

    public static char[] decode16(byte[] bytes, int offset, int size) {
        Object result = decode(bytes, offset, size);

        if (result instanceof char[])
            result = (char[]) result;
        else
            result = toChars(result, size, size);

        return (char[]) result;
    }

    private static void store(Object array, int pos, int val) {
        if (array instanceof byte[])
            ((byte[]) array)[pos] = (byte) val;
        else
            ((char[]) array)[pos] = (char) val;
    }

    /**
     * Widens the first write bytes as unsigned values into a new char array whose capacity is
     * size.
     */
    private static Object toChars(Object bytes, int write, int size) {
        byte[] bb = (byte[]) bytes;
        char[] result = new char[size];

        for (int i = 0; i < write; i++) {
            result[i] = (char) (bb[i] & 0xFF);
        }
        return result;
    }

    private static Object trim(Object array, int size) {
        if (!(array instanceof byte[])) {
            if (((char[]) array).length != size) {
                char[] newArray = new char[size];

                System.arraycopy(array, 0, newArray, 0, size);

                array = newArray;
            }
        }

        return array;
    }
}
