/*
 * Runs each case against both InflaterStream and DeflateInputStream to exercise their buffered,
 * limited, coded-number and shared-Core reading paths. Block and single-byte reads are mixed
 * across buffer refills. Numbers are read through DataInput from their coded form, and reads are
 * capped at a byte limit. readFully gathers from a source that returns one byte a call. Packed
 * resources are read from the index, and streams are fed by a Core from an offset, limited to
 * three entries or ended by an aborting release.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

public class StreamTest {
    /**
     * With the limit of 7 used below: int 5 from four bytes, short 6 from two, byte 7, and the
     * bytes 8 and 9 lie past the limit.
     */
    private static final byte[] LIMITED = {0, 0, 0, 5, 0, 6, 7, 8, 9};

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[700];
        // Loops until -1; a zero count writes nothing and reading goes on.
        for (int n; (n = in.read(buf, 0, buf.length)) >= 0;)
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    // Block reads and single bytes in turn, across the 1024-byte refills
    private static void readsAcrossTheRefill(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[700];
        // With full 700-byte reads plus one byte each round, the 1024-byte boundary falls inside
        // the second block read; the loop ends when a single read meets the end of TEXT's 1430
        // bytes.
        for (int n; (n = in.read(buf, 0, buf.length)) >= 0;) {
            out.write(buf, 0, n);
            int b = in.read();
            if (b < 0)
                break;
            out.write(b);
        }
        assertArrayEquals(InflateTest.TEXT, out.toByteArray());
        // Further reads keep returning -1 after the end.
        assertEquals(-1, in.read());
        assertEquals(-1, in.read(buf, 0, buf.length));
    }

    @Test
    public void bufferedReadingAcrossTheRefill() throws IOException {
        // The one-argument constructor passes the plain TEXT through without inflating.
        readsAcrossTheRefill(new InflaterStream(new ByteArrayInputStream(InflateTest.TEXT)));
        readsAcrossTheRefill(new DeflateInputStream(new ByteArrayInputStream(InflateTest.TEXT)));
    }

    private static void readsVarints(DataInput in) throws IOException {
        assertEquals(300, in.readInt());
        assertEquals(-1, in.readShort());
        assertEquals('A', in.readChar());
        try {
            // No bytes remain, so readInt must throw EOFException.
            in.readInt();
            fail();
        } catch (EOFException expected) {
        }
    }

    @Test
    public void varintsThenEndOfStream() throws IOException {
        // The asserted values fit seven-bit groups, most significant first, with the top bit set
        // on all but the last byte: 0x82 0x2C gives 2*128+44 = 300, 0x83 0xFF 0x7F gives 65535,
        // which readShort returns as -1, and 0x41 is 'A'.
        byte[] data = {(byte) 0x82, 0x2C, (byte) 0x83, (byte) 0xFF, 0x7F, 0x41};
        readsVarints(new InflaterStream(new ByteArrayInputStream(data), (byte) 0));
        readsVarints(new DeflateInputStream(new ByteArrayInputStream(data), (byte) 0));
    }

    @Test
    public void limitedReadsEndAtTheLimit() throws IOException {
        // Only 7 of the 9 source bytes are readable.
        InflaterStream stream = InflaterStream.wrap(new ByteArrayInputStream(LIMITED), 7);
        assertEquals(5, stream.readIntLimited());
        assertEquals(6, stream.readShortLimited());
        // One byte remains under the limit, too few for a short, so -1 comes back and the byte is
        // not consumed: 7 is read next.
        assertEquals(-1, stream.readShortLimited());
        assertEquals(7, stream.readByteLimited());
        assertEquals(-1, stream.readByteLimited());
        assertEquals(-1L, stream.readLongLimited());
        // Plain reads stop at the limit too, though the source still holds 8 and 9.
        assertEquals(-1, stream.read(new byte[4], 0, 4));
        assertEquals(-1, stream.read());
        InflaterStream s = InflaterStream.wrap(new ByteArrayInputStream(LIMITED), 7);
        assertEquals(5, s.skipLimited(5));
        // Only 2 bytes remain under the limit, so asking for 20 skips 2.
        assertEquals(2, s.skipLimited(20));
        assertEquals(-1, s.read(new byte[4], 0, 4));

        DeflateInputStream d = DeflateInputStream.wrap(new ByteArrayInputStream(LIMITED), 7);
        assertEquals(5, d.readLimitedInt());
        assertEquals(6, d.readLimitedShort());
        assertEquals(-1, d.readLimitedShort());
        assertEquals(7, d.readLimitedByte());
        assertEquals(-1, d.readLimitedByte());
        assertEquals(-1L, d.readLimitedLong());
        assertEquals(-1, d.read(new byte[4], 0, 4));
        assertEquals(-1, d.read());
        DeflateInputStream t = DeflateInputStream.wrap(new ByteArrayInputStream(LIMITED), 7);
        assertEquals(5, t.skipLimited(5));
        assertEquals(2, t.skipLimited(20));
        assertEquals(-1, t.read(new byte[4], 0, 4));
    }

    // a source that hands over one byte a call, as a socket may
    private static InputStream trickle(byte[] data) {
        return new ByteArrayInputStream(data) {
            public synchronized int read(byte[] b, int off, int len) {
                // Hands over at most one byte; the single-byte read is not overridden.
                return super.read(b, off, Math.min(len, 1));
            }
        };
    }

    @Test
    public void readFullyGathersShortReadsThenFailsAtTheEnd() throws IOException {
        // These streams have no limit, so all 9 bytes are readable.
        DataInput[] streams = {new InflaterStream(trickle(LIMITED), (byte) 0), new DeflateInputStream(trickle(LIMITED), (byte) 0)};
        for (int i = 0; i < streams.length; i++) {
            byte[] buf = new byte[5];
            // Trace: the first call puts 0 0 0 5 into buf[1..4], the second overwrites all of buf
            // with the next five bytes 0 6 7 8 9, and then nothing is left, so readFully throws
            // EOFException.
            streams[i].readFully(buf, 1, 4);
            streams[i].readFully(buf);
            assertArrayEquals(new byte[] {0, 6, 7, 8, 9}, buf);
            try {
                streams[i].readFully(new byte[1]);
                fail();
            } catch (EOFException expected) {
            }
        }
    }

    @Test
    public void packedResourcesReadTheirEntryThenEnd() throws IOException {
        // Index entry 1 holds 8 zero bytes and DeflateInputStream.create(0) reads 4.
        assertArrayEquals(new byte[8], readAll(InflaterStream.openIndexed(1)));
        assertArrayEquals(new byte[4], readAll(DeflateInputStream.create(0)));
    }

    @Test(timeout = 10000)
    public void sharedStreamsReadTheirCoresResourceFromAnOffset() throws Exception {
        // Started and joined so the resource is loaded before any stream is attached; this also
        // replaces any Core registered under 1.
        Core core = new Core(1, '\0');
        core.start();
        core.join();
        InflaterStream stream = new InflaterStream(new Object[91], new int[47], Core.resolveId("stream", null));
        stream.attach(core, 3);
        // Attaching at offset 3 of the 8-byte resource leaves 5 bytes, as Core.hand copies from
        // position 3 to the end.
        assertArrayEquals(new byte[5], readAll(stream));
        stream.close();
        assertTrue(stream.isReleased());
        DeflateInputStream d = new DeflateInputStream(new Object[91], new int[47], Core.resolveId("d", null));
        d.attach(core, 3);
        assertArrayEquals(new byte[5], readAll(d));
        d.close();
        assertTrue(d.isDetached());

        // a resource the pack does not hold: loaded with no bytes
        Core missing = new Core(Core.nextIndex() + 10, '\0');
        missing.start();
        missing.join();
        assertFalse(missing.isAvailable());
        InflaterStream none = new InflaterStream(new Object[91], new int[47], 0);
        none.attach(missing, 0);
        // With no bytes the first read already meets the end and gives -1, a normal end rather
        // than a failure.
        assertEquals(-1, none.read());
    }

    @Test
    public void sharedStreamsTakeThreeEntries() {
        Object[] slots = new Object[91];
        slots[53] = "start";
        InflaterStream stream = new InflaterStream(slots, new int[47], 0);
        // Three entries are accepted and the fourth is refused.
        assertTrue(stream.beginEntry("a"));
        assertTrue(stream.beginEntry("b"));
        assertTrue(stream.beginEntry("c"));
        assertFalse(stream.beginEntry("d"));
        // Slot 53 ends holding the last accepted name, and slot 90 keeps the value slot 53 held
        // before the first entry.
        assertEquals("c", slots[53]);
        assertEquals("start", slots[90]);

        // The slots array is reused, so slot 53 is reset before the DeflateInputStream run.
        slots[53] = "start";
        DeflateInputStream d = new DeflateInputStream(slots, new int[47], 0);
        assertTrue(d.selectEntry("a"));
        assertTrue(d.selectEntry("b"));
        assertTrue(d.selectEntry("c"));
        assertFalse(d.selectEntry("d"));
        assertEquals("c", slots[53]);
        assertEquals("start", slots[90]);
    }

    @Test(timeout = 10000)
    public void sharedStreamEndedWithoutFinishFailsItsReader() {
        InflaterStream stream = new InflaterStream(new Object[91], new int[47], 0);
        // An aborting release on a stream never attached activates it with 0 without finish, so a
        // read must fail with IOException rather than return -1; the timeout catches a read that
        // would wait forever instead.
        Core.release(stream, true);
        DeflateInputStream d = new DeflateInputStream(new Object[91], new int[47], 0);
        Core.release(d, true);
        InputStream[] streams = {stream, d};
        for (int i = 0; i < streams.length; i++) {
            try {
                streams[i].read();
                fail();
            } catch (IOException expected) {
            }
        }
    }
}
