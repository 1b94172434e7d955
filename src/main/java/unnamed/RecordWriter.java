/*
 * Writes bytes through a DataOutputStream. create routes writes into an in-memory buffer, and
 * close then hands those bytes to Core to be stored under a name resolved from the mode. wrap
 * instead routes writes straight to another stream. close must come last, because it nulls every
 * field.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import calrarel.CalraRel;

/**
 * Output stream backed by a DataOutputStream. Data goes either to a
 * given target stream or to a memory buffer; close() stores the buffer
 * under the given name and mode.
 */
public final class RecordWriter extends OutputStream {
    private DataOutputStream out;
    private ExposedByteStream buffer;
    private String name;
    private int mode;

    static {
        CalraRel.classLoaded("B");
    }

    private RecordWriter() {
    }

    public static RecordWriter create(int mode, String name) {
        RecordWriter w = new RecordWriter();
        w.buffer = new ExposedByteStream();
        w.out = new DataOutputStream(w.buffer);
        w.name = name;
        w.mode = mode;
        return w;
    }

    public static RecordWriter wrap(OutputStream target) {
        RecordWriter w = new RecordWriter();
        w.buffer = new ExposedByteStream();
        // The buffer made above receives nothing, and name and mode keep their defaults of null
        // and 0.
        w.out = new DataOutputStream(target);
        return w;
    }

    public final void write(byte[] b) throws IOException {
        this.out.write(b);
    }

    public final void write(int b) throws IOException {
        this.out.write(b);
    }

    public final void write(byte[] b, int off, int len) throws IOException {
        this.out.write(b, off, len);
    }

    public final void writeByte(int v) throws IOException {
        this.out.writeByte(v);
    }

    public final void writeShort(int v) throws IOException {
        this.out.writeShort(v);
    }

    /**
     * DataOutputStream writes big-endian, so writeInt(0x01020304) emits bytes 01 02 03 04;
     * writeShort emits two bytes and writeLong eight.
     */
    public final void writeInt(int v) throws IOException {
        this.out.writeInt(v);
    }

    public final void writeLong(long v) throws IOException {
        this.out.writeLong(v);
    }

    public final void flush() throws IOException {
        this.out.flush();
    }

    public final void close() {
        int m = this.mode;
        try {
            String kind = Core.lookupKind(m);
            this.name = Core.resolveName(m, this.name);
            // Only the first size() bytes of the array from getBuffer are passed on as the entry's
            // data.
            Core.writeEntry(kind, this.name,
                this.buffer.getBuffer(), 0, this.buffer.size());
        } finally {
            // This runs even if writeEntry throws, so the stream is always closed and every field
            // cleared. Any later write then fails with NullPointerException, because out is null.
            Core.closeQuietly(this.out);
            this.out = null;
            this.buffer = null;
            this.name = null;
            this.mode = 0;
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("B");
    }

    /**
     * RecordWriter has no static fields, so there is nothing to reset here.
     */
    public static void staticSuperCleaningRoutine() {
    }
}
