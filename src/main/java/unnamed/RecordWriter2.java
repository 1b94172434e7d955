/*
 * Wraps a DataOutputStream so big-endian primitive values and byte arrays can be written either
 * straight to a caller's stream or into an in-memory buffer. In the buffered form, close() turns
 * the mode into a kind and a final name through Core, passes the collected bytes to
 * Core.writeEntry, and then clears every field, leaving the writer unusable.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import calrarel.CalraRel;

public final class RecordWriter2 extends OutputStream {

    static {
        CalraRel.classLoaded("e");
    }
    
    private ExposedByteStream buffer;
    private DataOutputStream out;
    private String name;
    private int mode;

    // Writes straight through to the given stream
    public static RecordWriter2 create(OutputStream stream) {
        RecordWriter2 writer = new RecordWriter2();
        writer.buffer = new ExposedByteStream();
        writer.out = new DataOutputStream(stream);
        return writer;
    }

    private RecordWriter2() {
    }

    // Collects output in memory; close() hands it to Core under mode and name
    public static RecordWriter2 create(int mode, String name) {
        RecordWriter2 writer = new RecordWriter2();
        writer.buffer = new ExposedByteStream();
        writer.out = new DataOutputStream(writer.buffer);
        writer.name = name;
        writer.mode = mode;
        return writer;
    }

    public final void write(byte[] arr) throws IOException {
        out.write(arr);
    }

    public final void write(int b) throws IOException {
        out.write(b);
    }

    public final void write(byte[] arr, int off, int len) throws IOException {
        out.write(arr, off, len);
    }

    public final void writeByte(int b) throws IOException {
        out.writeByte(b);
    }

    public final void writeShort(int s) throws IOException {
        out.writeShort(s);
    }

    public final void writeInt(int i) throws IOException {
        out.writeInt(i);
    }

    public final void writeLong(long l) throws IOException {
        out.writeLong(l);
    }

    public final void flush() throws IOException {
        out.flush();
    }

    public final void close() {
        int savedMode = mode;
        try {
            String kind = Core.lookupKind(savedMode);
            // The resolved name replaces the field, so writeEntry receives Core's result rather
            // than the name given to create.
            name = Core.resolveName(mode, name);
            // Only buffer.size() bytes are passed, because the array from getBuffer is usually
            // longer than what was written.
            Core.writeEntry(kind, name, buffer.getBuffer(), 0, buffer.size());
        } finally {
            // Runs even when the lookup or the write throws, so the stream is closed and the
            // references are dropped in every case.
            Core.closeQuietly(out);
            out = null;
            buffer = null;
            name = null;
            mode = 0;
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("e");
    }

    public static void staticSuperCleaningRoutine() {
        // No static fields to clean up
    }
}
