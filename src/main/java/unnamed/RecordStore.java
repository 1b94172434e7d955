/*
 * Declares the storage operations the program works through: named entries addressed by string
 * key, with existence, size, timestamp, type, rename and delete queries, plus stream, buffer and
 * character reads and writes with mark and rewind.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface RecordStore {

    void reset();

    void commit();

    void close() throws IOException;

    long lastModified(String key);

    void rename(String from, String to);

    DataOutputStream openOutput();

    DataInputStream openInput();

    int recordCount();

    String getType(String key);

    long getTotalSize();

    boolean exists(String key);

    /**
     * Unlike the other lookups, opening yields a Core rather than data, and release takes a Core
     * back.
     */
    Core open(String name, boolean create, int mode);

    boolean delete(String key);

    long lengthOf(String key);

    byte[] readRecord(String key);

    int writeRecord(byte[] data, String key);

    boolean isLocked(String key);

    String resolve(Core core, String path);

    String nameAt(int index);

    String getPath();

    int[] getIds();

    int available();

    int remaining();

    int capacity();

    int read(byte[] buf, int offset, int length);

    void write(byte[] data);

    int indexOf(String key);

    int readChars(char[] buf, int offset, int length);

    int push(char c);

    int mark();

    void rewind();

    void release(Core core);

    void write(byte[] data, int offset, int length);

    int length();
}
