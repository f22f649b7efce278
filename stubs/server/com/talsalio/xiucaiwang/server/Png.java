package com.talsalio.xiucaiwang.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Plain one-colour PNG pictures for the stand-in's image addresses, and the image code's digits. */
final class Png {

    private Png() {
    }

    static byte[] solid(int width, int height, int argb) {
        int[] pixels = new int[width * height];
        java.util.Arrays.fill(pixels, argb);
        return encode(width, height, pixels);
    }

    /** Rows of the digits 0-9 in a 3x5 font, three bits a row. */
    private static final int[][] DIGITS = {{7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7},
            {5, 5, 7, 1, 1}, {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

    /** An image code: the digits drawn dark on a light ground, four pixels a font dot. */
    static byte[] digits(String code) {
        int scale = 4;
        int width = (code.length() * 4 + 1) * scale;
        int height = 7 * scale;
        int[] pixels = new int[width * height];
        java.util.Arrays.fill(pixels, 0xFFEEF2F7);
        for (int i = 0; i < code.length(); i++) {
            int[] rows = DIGITS[code.charAt(i) - '0'];
            for (int y = 0; y < 5 * scale; y++) {
                for (int x = 0; x < 3 * scale; x++) {
                    if ((rows[y / scale] >> (2 - x / scale) & 1) == 1) {
                        pixels[(y + scale) * width + (i * 4 + 1) * scale + x] = 0xFF1F3A68;
                    }
                }
            }
        }
        return encode(width, height, pixels);
    }

    static byte[] encode(int width, int height, int[] argb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < height; y++) {
                    z.write(0);
                    for (int x = 0; x < width; x++) {
                        int p = argb[y * width + x];
                        z.write(p >> 16);
                        z.write(p >> 8);
                        z.write(p);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(head);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", head.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(body.length);
        byte[] t = type.getBytes("US-ASCII");
        d.write(t);
        d.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        d.writeInt((int) crc.getValue());
    }
}
