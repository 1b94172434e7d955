/*
 * Checks three things against a temporary storage directory: records written to files read back
 * through InflaterStream and DeflateInputStream, a missing entry fails with IOException, and
 * writers built over a given stream write straight into it and create no files.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RecordWriterTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Before
    public void storeInTheTemporaryFolder() {
        // Core.entryFile reads this property on every call, so each test's files land in its own
        // temporary folder.
        System.setProperty("unnamed.storage", storage.getRoot().getPath());
    }

    @Test
    public void storedEntriesReadBack() throws IOException {
        // The write names the entry with a leading slash and the read below without one, and both
        // must reach the same entry.
        RecordWriter w = RecordWriter.create(2, "/saves/one");
        w.writeInt(7);
        w.writeShort(-2);
        w.write(9);
        w.close();
        InflaterStream stream = InflaterStream.open(2, "saves/one");
        assertEquals(7, stream.readIntLimited());
        assertEquals(-2, stream.readShortLimited());
        assertEquals(9, stream.readByteLimited());
        // Past the stored bytes the limited read gives -1 rather than throwing.
        assertEquals(-1, stream.readByteLimited());
        stream.close();

        RecordWriter2 w2 = RecordWriter2.create(3, "two");
        w2.writeLong(5L);
        w2.close();
        // Here the slash is on the read side instead.
        DeflateInputStream d = DeflateInputStream.create(3, "/two");
        assertEquals(5L, d.readLimitedLong());
        assertEquals(-1, d.readLimitedByte());
        d.close();
    }

    @Test
    public void missingEntryFailsWithIOException() {
        try {
            // A missing file must surface from both factories as IOException, not as a runtime
            // exception.
            InflaterStream.open(2, "missing");
            fail();
        } catch (IOException expected) {
        }
        try {
            DeflateInputStream.create(2, "missing");
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void writersOverAGivenStreamWriteStraightThrough() throws IOException {
        ByteArrayOutputStream target = new ByteArrayOutputStream();
        RecordWriter w = RecordWriter.wrap(target);
        w.writeShort(0x0102);
        w.close();
        RecordWriter2 w2 = RecordWriter2.create(target);
        w2.write(3);
        w2.close();
        // writeShort is big-endian, 0x0102 giving 1 then 2, followed by the single byte 3.
        assertArrayEquals(new byte[] {1, 2, 3}, target.toByteArray());
        // Nothing was written under the storage root.
        assertEquals(0, storage.getRoot().list().length);
    }
}
