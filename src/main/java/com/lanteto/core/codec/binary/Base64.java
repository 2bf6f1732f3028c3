/*
 * Encodes bytes as padded standard Base64 by streaming them into BaseNCodec's output buffer.
 * process is fed chunks of input and finally a negative length that marks the end. Each 3 input
 * bytes are packed into the accumulator bits and written as 4 alphabet characters. At the end, 1
 * or 2 leftover bytes are flushed with PAD. encodeBase64 builds a new encoder per call, so
 * accumulator state is never shared between inputs.
 */
package com.lanteto.core.codec.binary;

import java.nio.charset.StandardCharsets;

/**
 * Base64 encoder (standard alphabet, padded, no line breaks) on BaseNCodec.
 */
public class Base64 extends BaseNCodec {
    private static final byte[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes(StandardCharsets.US_ASCII);

    /**
     * Accumulates input bytes by shifting left; only the low 24 bits are ever read, so older bytes
     * pushed above them do not matter.
     */
    private int bits;

    public Base64() {
        // Block sizes of 3 in and 4 out match the 3-byte groups that process writes as 4
        // characters.
        super(3, 4, 0, 0);
    }

    public static byte[] encodeBase64(byte[] data) {
        return new Base64().encode(data);
    }

    public static String encodeBase64String(byte[] data) {
        return StringUtils2.newStringUtf8(encodeBase64(data));
    }

    @Override
    void process(byte[] in, int inPos, int inAvail) {
        if (eof) {
            return;
        }
        ensureCapacity(4);
        if (inAvail < 0) {
            eof = true;
            // One leftover byte gives 8 bits: a 6-bit character, then the last 2 bits shifted up
            // to fill a character, then two pads; e.g. "M" (0x4D) gives T, Q and so "TQ==".
            if (modulusPos == 1) {
                buffer[pos++] = ALPHABET[(bits >> 2) & 0x3f];
                buffer[pos++] = ALPHABET[(bits << 4) & 0x3f];
                buffer[pos++] = PAD;
                buffer[pos++] = PAD;
            } else if (modulusPos == 2) {
                buffer[pos++] = ALPHABET[(bits >> 10) & 0x3f];
                buffer[pos++] = ALPHABET[(bits >> 4) & 0x3f];
                buffer[pos++] = ALPHABET[(bits << 2) & 0x3f];
                buffer[pos++] = PAD;
            }
            return;
        }
        for (int i = 0; i < inAvail; i++) {
            ensureCapacity(4);
            // Counts bytes in the current group as 1, 2, 0, so it returns to 0 after every third
            // byte.
            modulusPos = (modulusPos + 1) % 3;
            bits = (bits << 8) + (in[inPos++] & 0xff);
            // E.g. "Man" packs to 0x4D616E and is written as T, W, F, u.
            if (modulusPos == 0) {
                buffer[pos++] = ALPHABET[(bits >> 18) & 0x3f];
                buffer[pos++] = ALPHABET[(bits >> 12) & 0x3f];
                buffer[pos++] = ALPHABET[(bits >> 6) & 0x3f];
                buffer[pos++] = ALPHABET[bits & 0x3f];
            }
        }
    }

    @Override
    protected boolean isInAlphabet(byte octet) {
        // Linear scan over the 64 alphabet bytes.
        for (byte b : ALPHABET) {
            if (b == octet) {
                return true;
            }
        }
        return false;
    }
}
