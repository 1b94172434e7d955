/*
 * Checks that InflaterStream and DeflateInputStream inflate raw deflate data alike. Each case
 * compresses text with java.util.zip.Deflater, checks which block type the first header byte
 * announces, and reads the data back through both streams, once as one block read and once byte by
 * byte. A corrupt-input case expects IOException from both. A threaded case feeds half the input,
 * lets the reader block, then hands over the rest and wakes it through a Core.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.Deflater;

import org.junit.Test;

public class InflateTest {
    /**
     * 60 lines of 23 or 24 bytes, 1430 bytes in all, more than one 1024-byte refill;
     * package-private because StreamTest reads it too.
     */
    static final byte[] TEXT = lines(60);
    /**
     * Four lines, 92 bytes, which the test expects level 1 to pack as a fixed-code block.
     */
    private static final byte[] SHORT = lines(4);

    private static byte[] lines(int count) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < count; i++)
            text.append("line ").append(i).append(" of the test text\n");
        return text.toString().getBytes();
    }

    private static byte[] deflate(byte[] data, int level) {
        // nowrap true gives raw deflate data with no zlib header or checksum, so the first byte is
        // already a block header.
        Deflater deflater = new Deflater(level, true);
        deflater.setInput(data);
        deflater.finish();
        // The 64 spare bytes cover the stored-block header at level 0.
        byte[] out = new byte[data.length + 64];
        int n = deflater.deflate(out);
        deflater.end();
        return Arrays.copyOf(out, n);
    }

    private static InflaterStream newInflaterStream() {
        InflaterStream in = new InflaterStream();
        in.initWindow();
        return in;
    }

    private static DeflateInputStream newDeflateInputStream() {
        DeflateInputStream in = new DeflateInputStream();
        in.allocateWindow();
        return in;
    }

    private static byte[] read(InputStream in, int size) throws IOException {
        byte[] out = new byte[size];
        // One read call must return the whole size, so the streams may not stop short while input
        // is present.
        assertEquals(size, in.read(out, 0, size));
        return out;
    }

    private static void checkInflates(byte[] data, int level, int blockType) throws IOException {
        byte[] packed = deflate(data, level);
        // Bit 0 of the first byte is the final-block flag and bits 1 and 2 the block type: 0
        // stored, 1 fixed codes, 2 dynamic codes.
        assertEquals(blockType, packed[0] >> 1 & 3);
        InflaterStream stream = newInflaterStream();
        stream.setInput(packed, 0, packed.length);
        assertArrayEquals(data, read(stream, data.length));
        DeflateInputStream d = newDeflateInputStream();
        d.setInput(packed, 0, packed.length);
        assertArrayEquals(data, read(d, data.length));
        // A fresh stream is built for the byte-by-byte pass because the first one has been read to
        // the end.
        stream = newInflaterStream();
        stream.setInput(packed, 0, packed.length);
        assertArrayEquals(data, readByBytes(stream, data.length));
        d = newDeflateInputStream();
        d.setInput(packed, 0, packed.length);
        assertArrayEquals(data, readByBytes(d, data.length));
    }

    // single bytes until -1, or one byte past the size
    private static byte[] readByBytes(InputStream in, int size) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Allowing one byte past the size means any extra output makes the arrays differ.
        for (int b; out.size() <= size && (b = in.read()) >= 0;)
            out.write(b);
        return out.toByteArray();
    }

    @Test
    public void inflatesStoredFixedAndDynamicBlocks() throws IOException {
        // Level 0 stores, level 1 on the short text uses fixed codes, and level 9 on the long text
        // dynamic codes.
        checkInflates(TEXT, 0, 0);
        checkInflates(SHORT, 1, 1);
        checkInflates(TEXT, 9, 2);
    }

    @Test
    public void corruptDataFailsWithIOException() {
        // a final fixed block whose first code is length code 286, which does not exist
        byte[] corrupt = {0x1B, 0x03, 0, 0};
        InflaterStream stream = newInflaterStream();
        stream.setInput(corrupt, 0, corrupt.length);
        DeflateInputStream d = newDeflateInputStream();
        d.setInput(corrupt, 0, corrupt.length);
        InputStream[] streams = {stream, d};
        for (int i = 0; i < streams.length; i++) {
            try {
                // If read returns normally, fail throws AssertionError, which the IOException
                // catch does not swallow.
                streams[i].read(new byte[16], 0, 16);
                fail();
            } catch (IOException expected) {
            }
        }
    }

    // Reads TEXT on this thread; once it waits for input, another thread hands the rest
    private static void readHandedInTwoParts(InputStream in, final Core handler, final Runnable handRest)
            throws IOException {
        // The helper spins until this thread sits in a timed wait, such as the 100 ms wait in
        // Core.pump, then supplies the rest and wakes the handler's monitor. If the reader never
        // waits, the helper keeps spinning and the test's timeout fails it.
        final Thread reader = Thread.currentThread();
        new Thread() {
            public void run() {
                // Object.wait with a timeout puts a thread in TIMED_WAITING; yield keeps the spin
                // from hogging the processor.
                while (reader.getState() != Thread.State.TIMED_WAITING)
                    Thread.yield();
                handRest.run();
                Core.schedule(handler);
            }
        }.start();
        assertArrayEquals(TEXT, read(in, TEXT.length));
    }

    @Test(timeout = 10000)
    public void inflatesInputHandedOverInTwoParts() throws IOException {
        final byte[] packed = deflate(TEXT, 9);
        // Integer halving: an odd length of 101 gives 50 bytes first and 51 later.
        final int half = packed.length / 2;
        // Registered but never started, so its process does nothing; it serves only as the monitor
        // that the reader waits on and the helper notifies.
        Core handler = new Core(Core.nextIndex(), '\0');
        final InflaterStream stream = newInflaterStream();
        stream.setHandler(handler);
        stream.setInput(packed, 0, half);
        // The lambda runs on the helper thread and passes the bytes from half to the end.
        readHandedInTwoParts(stream, handler, () -> stream.setInput(packed, half, packed.length - half));
        final DeflateInputStream d = newDeflateInputStream();
        d.setListener(handler);
        d.setInput(packed, 0, half);
        readHandedInTwoParts(d, handler, () -> d.setInput(packed, half, packed.length - half));
    }
}
