/*
 * Declares, without implementing, the operations an implementing class must supply. Some calls
 * take an entry name or path, others take no name and read or write through arrays and offsets,
 * and open, nameOf and attach exchange Core objects. Nothing here fixes their behaviour, so
 * callers depend entirely on the implementing class.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Storage of named entries with stream-style reading and writing.
 */
public interface ByteSource {
    public abstract void sync();

    public abstract void reset();

    /**
     * close is the only member declared to throw IOException. The others cannot throw checked
     * exceptions, so implementations must handle I/O failures inside them.
     */
    public abstract void close() throws IOException;

    public abstract long lengthOf(String name);

    public abstract void rename(String from, String to);

    public abstract DataOutputStream openOutput();

    public abstract DataInputStream openInput();

    public abstract int getMode();

    public abstract String resolve(String name);

    public abstract long totalSize();

    public abstract boolean exists(String path);

    public abstract Core open(String path, boolean directory, int mode);

    public abstract boolean delete(String path);

    public abstract long lastModified(String path);

    public abstract byte[] readAll(String name);

    public abstract int store(byte[] data, String name);

    public abstract boolean isEmpty(String path);

    public abstract String nameOf(Core core, String path);

    public abstract String nameAt(int index);

    public abstract String getName();

    public abstract int[] getOffsets();

    public abstract int readInt();

    public abstract int readByte();

    public abstract int readChar();

    public abstract int read(byte[] b, int off, int len);

    public abstract void writeAll(byte[] data);

    public abstract int indexOf(String key);

    public abstract int readChars(char[] buf, int off, int len);

    public abstract int find(char target);

    public abstract int available();

    public abstract void commit();

    public abstract void attach(Core source);

    public abstract void writeRange(byte[] data, int off, int len);

    public abstract int size();
}
