/*
 * Shared engine for block encoders. A subclass's process writes encoded bytes into a growing
 * buffer; encode runs it once over the whole input and once more with a negative length to flush,
 * then copies out the unread part. The buffer, the write position pos, the read position readPos
 * and the line and modulus counters are instance state that encode resets, so calls on one
 * instance must not overlap. The block sizes and line settings also let getEncodedLength predict
 * the output size.
 */
package com.lanteto.core.codec.binary;

/*
 * Base codec class for the internal encoder.
 */
public abstract class BaseNCodec {

    protected final byte PAD = (byte) '=';
    protected byte[] buffer;

    protected int pos;
    private int readPos;

    protected boolean eof;
    protected int currentLinePos;
    protected int modulusPos;
    protected final int lineLength;
    private final int encodedBlockSize;

    private final int lineSeparatorLength;
    private final int unencodedBlockSize;

    protected BaseNCodec(final int unencodedBlockSize, final int encodedBlockSize,
                         final int lineLength, final int lineSeparatorLength) {
        this.unencodedBlockSize = unencodedBlockSize;
        this.encodedBlockSize = encodedBlockSize;
        // Line wrapping is on only when both the line length and the separator length are
        // positive; otherwise lineLength becomes 0, which means no wrapping.
        final int linePadding = lineLength > 0 && lineSeparatorLength > 0 ? 1 : 0;
        // Rounded down to whole encoded blocks: with 4-byte blocks, a requested length of 78
        // becomes 76.
        this.lineLength = lineLength > 0 && linePadding > 0 ? lineLength / encodedBlockSize * encodedBlockSize : 0;
        this.lineSeparatorLength = lineSeparatorLength;
    }

    private void reset() {
        buffer = null;
        pos = 0;
        readPos = 0;
        currentLinePos = 0;
        modulusPos = 0;
        eof = false;
    }

    /**
     * Grows by one step: allocates the default size when there is no buffer, otherwise doubles it
     * and copies the written bytes.
     */
    private void resizeBuffer() {
        if (buffer == null) {
            buffer = new byte[getDefaultBufferSize()];
            pos = 0;
            readPos = 0;
        } else {
            final byte[] b = new byte[buffer.length * 2];
            System.arraycopy(buffer, 0, b, 0, buffer.length);
            buffer = b;
        }
    }

    abstract void process(final byte[] in, final int inPos, final int inAvail);

    int available() {
        return buffer != null ? pos - readPos : 0;
    }

    protected int getDefaultBufferSize() {
        return 8192;
    }

    /**
     * Checks every byte and reports whether any is the pad byte or in the subclass alphabet; null
     * or empty input gives false.
     */
    protected boolean containsEncodedData(byte[] arrayOctet) {
        boolean result = false;
        if (arrayOctet == null) {
            return false;
        }
        for (final byte element : arrayOctet) {
            if (PAD == element || isInAlphabet(element)) {
                result = true;
            }
        }
        return result;
    }

    abstract protected boolean isInAlphabet(byte arrayOctet);

    public byte[] encode(byte[] input) {
        reset();
        // Null and empty arrays are returned as given, with no processing.
        if (input == null || input.length == 0) {
            return input;
        }
        process(input, 0, input.length);
        // a negative length marks the end of input
        process(input, 0, -1);
        // Sized to exactly the bytes written but not yet read.
        final byte[] buf = new byte[pos - readPos];
        readResults(buf, 0, buf.length);
        return buf;
    }

    /**
     * Callers pass the number of bytes they are about to write at pos.
     */
    protected void ensureCapacity(final int minCapacity) {
        if (buffer == null || buffer.length < pos + minCapacity) {
            resizeBuffer();
        }
    }

    /**
     * Output blocks equal the input length divided by the unencoded block size, rounded up, times
     * the encoded block size, plus one separator for each started line. With 3-in/4-out blocks, 10
     * bytes give 4 blocks, which is 16 bytes; a 76-byte line with a 2-byte separator adds 2, for
     * 18.
     */
    public long getEncodedLength(byte[] pArray) {
        final long len = (long) ((pArray.length + unencodedBlockSize - 1) / unencodedBlockSize) * encodedBlockSize;
        return lineLength > 0 ? len + ((len + lineLength - 1) / lineLength) * lineSeparatorLength : len;
    }

    /**
     * Copies at most bAvail pending bytes; when there is no buffer it returns -1 after end of
     * input and 0 otherwise.
     */
    int readResults(final byte[] b, final int bPos, final int bAvail) {
        if (buffer != null) {
            final int len = Math.min(available(), bAvail);
            System.arraycopy(buffer, readPos, b, bPos, len);
            readPos += len;
            // Dropping the drained buffer makes the next ensureCapacity allocate a fresh one and
            // reset both positions.
            if (readPos >= pos) {
                buffer = null; // everything has been read
            }
            return len;
        }
        return eof ? -1 : 0;
    }

}
