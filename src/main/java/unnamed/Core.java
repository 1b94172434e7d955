/*
 * Loads numbered packed resources on their own threads and feeds slices of their bytes to the
 * streams attached to them. Every Core registers itself in the static cores table under its
 * number. Core 0 parses the /index resource into per-entry offsets and sizes. Any other Core loads
 * resource number in run, then copies bytes into a stream's buffer through process. Threads meet
 * on object monitors: schedule wakes whoever waits in waitOn or pump, and release detaches a
 * stream and can end it in failure. Static helpers also map store names to files under a storage
 * directory and give labels consecutive ids.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import calrarel.CalraRel;

/**
 * The app's engine. Cores are numbered: Core 0 holds the table of the packed
 * resource file; Core n loads packed resource n on its thread and hands it to
 * the streams attached to it.
 */
public final class Core extends Thread {
    /**
     * Maps each Core's number, as an Integer, to the Core. A later Core with the same number
     * replaces the earlier entry. Package-private so tests can fetch a started Core.
     */
    static Hashtable cores;
    private static Hashtable labels;
    /**
     * Cached bytes of the /index resource; null until indexData first runs, and again after
     * staticSuperCleaningRoutine.
     */
    private static byte[] index;

    /**
     * Key in cores and the packed resource number that run loads.
     */
    private final int number;
    /**
     * Filled only by the short constructor that builds the table Core; left null on every other
     * Core.
     */
    private int[] offsets;
    private int[] sizes;
    /**
     * Resource bytes, set once by run; an empty array when loading failed.
     */
    private byte[] data;
    /**
     * Volatile so a flag set on the loading thread is seen by reader threads.
     */
    private volatile boolean loaded;

    static {
        CalraRel.classLoaded("Code");
        cores = new Hashtable();
        labels = new Hashtable();
    }

    // Core 0: reads the pack's table
    public Core(int id, short unused) {
        this(id, '\0');
        try {
            // Index layout as read here: a short header length followed by that many bytes to
            // skip, a short entry count, then per entry a four-byte offset and a two-byte size.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(indexData()));
            skipFully(in, in.readShort());
            int count = in.readShort();
            offsets = new int[count];
            sizes = new int[count];
            for (int i = 0; i < count; i++) {
                // counted from the end of entry i's six bytes, as InflaterStream.openIndexed skips
                offsets[i] = (count - 1 - i) * 6 + in.readInt();
                // Read unsigned, so sizes run from 0 to 65535.
                sizes[i] = in.readUnsignedShort();
            }
        } catch (IOException e) {
            // Only the message text is kept, so callers, getIndex included, need not declare
            // IOException.
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Registers the Core but does not start the thread; run loads the resource only after start.
     */
    public Core(int id, char unused) {
        number = id;
        cores.put(new Integer(id), this);
    }

    // The lowest free number from 1; 0 is the table's
    public static int nextIndex() {
        // Example: with Cores 0, 1 and 3 registered this returns 2. The number is not reserved, so
        // two calls made before a Core is built return the same value.
        int i = 1;
        while (cores.containsKey(new Integer(i)))
            i++;
        return i;
    }

    /**
     * Synchronized so concurrent first callers build a single Core 0; its constructor registers it
     * under 0, so later calls find it.
     */
    public static synchronized Core getIndex() {
        Core core = (Core) cores.get(new Integer(0));
        return core != null ? core : new Core(0, (short) 0);
    }

    // Loads packed resource `number`; one that is missing or unreadable leaves no bytes
    public void run() {
        byte[] bytes;
        try {
            // Any failure, a missing entry included, falls to the catch below.
            InflaterStream entry = InflaterStream.openIndexed(number);
            bytes = new byte[entry.getLength()];
            entry.dataIn.readFully(bytes);
        } catch (Exception e) {
            bytes = new byte[0];
        }
        // data must be assigned before loaded: a thread that reads loaded as true then also sees
        // these bytes, which process and isAvailable rely on.
        data = bytes;
        loaded = true;
    }

    public boolean isReady() {
        return loaded;
    }

    /**
     * False both before loading and after a load that produced no bytes.
     */
    public boolean isAvailable() {
        return loaded && data.length > 0;
    }

    public Core getResult() {
        return loaded ? this : null;
    }

    // The resource /index, read once
    public static synchronized byte[] indexData() {
        // The null check runs under the class lock, so the resource is read only once even with
        // concurrent callers.
        if (index == null) {
            try {
                InputStream in = Core.class.getResourceAsStream("/index");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] chunk = new byte[1024];
                // read returns -1 at the end and returns 0 only for a zero-length request, which
                // this loop never makes.
                for (int n; (n = in.read(chunk)) > 0;)
                    out.write(chunk, 0, n);
                in.close();
                index = out.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e.toString());
            }
        }
        return index;
    }

    public int entryOffset(int i) {
        return offsets[i];
    }

    public int entrySize(int i) {
        return sizes[i];
    }

    /**
     * Reads into a throwaway buffer, so exactly n bytes are consumed or EOFException is thrown,
     * unlike InputStream.skip, which may skip fewer.
     */
    public static void skipFully(DataInputStream in, int n) throws IOException {
        in.readFully(new byte[n]);
    }

    /**
     * Null is allowed and close failures are dropped, for cleanup paths.
     */
    public static void closeQuietly(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (IOException e) {
            // ignored
        }
    }

    public static String lookupKind(int mode) {
        // Example: mode 2 gives store2.
        return "store" + mode;
    }

    public static String resolveName(int mode, String name) {
        // Strips one leading slash, so /two and two give the same name; mode is not used and null
        // passes through.
        return name != null && name.startsWith("/") ? name.substring(1) : name;
    }

    private static File entryFile(String kind, String name) {
        // The root comes from the unnamed.storage property, read on every call, and defaults to
        // storage in the working directory. Example: kind store2 and name saves/one give
        // storage/store2/saves/one.
        return new File(new File(System.getProperty("unnamed.storage", "storage"), kind), name);
    }

    public static void writeEntry(String kind, String name, byte[] data, int off, int len) {
        if (name == null)
            return; // a writer over a given stream stores nothing
        File file = entryFile(kind, name);
        try {
            // If the directories cannot be made, opening the file throws and the IOException is
            // rethrown below.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data, off, len);
            } finally {
                // Closed in finally so the file is released even when write throws.
                out.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public static InflaterStream openStream(String kind, String name) throws IOException {
        File file = entryFile(kind, name);
        // For a missing file FileInputStream throws FileNotFoundException, an IOException, before
        // the length is taken; the length, cast to int, becomes wrap's limit on how many bytes are
        // read.
        return InflaterStream.wrap(new FileInputStream(file), (int) file.length());
    }

    // The label's number in table (Core's own when null); new labels numbered in turn
    public static synchronized int resolveId(String label, Hashtable table) {
        if (table == null)
            table = labels;
        Integer id = (Integer) table.get(label);
        // A new label's id is the table size when it first arrives: the first label gets 0, the
        // next 1, and a repeated label keeps its id.
        if (id == null) {
            id = new Integer(table.size());
            table.put(label, id);
        }
        return id.intValue();
    }

    public static void schedule(Object stream) {
        // notifyAll needs the object's monitor; it wakes every thread waiting on the same object
        // in waitOn or pump.
        synchronized (stream) {
            stream.notifyAll();
        }
    }

    public static void waitOn(Object stream, int ms) {
        synchronized (stream) {
            try {
                // Returns on notify, timeout, interrupt or spuriously, so callers must recheck
                // what they wait for; ms 0 waits until notified.
                stream.wait(ms);
            } catch (InterruptedException e) {
                // woken early
            }
        }
    }

    /**
     * Aborting activates the stream with 0 without calling finish first, unlike the end of data in
     * process, and StreamTest shows a reader then gets IOException instead of -1. schedule comes
     * last so woken readers see the new state.
     */
    public static void release(InflaterStream stream, boolean abort) {
        stream.detach();
        stream.release();
        if (abort)
            stream.activate(0);
        schedule(stream);
    }

    /**
     * Same steps as the InflaterStream overload, under this class's method names.
     */
    public static void release(DeflateInputStream stream, boolean abort) {
        stream.clearListener();
        stream.clearState();
        if (abort)
            stream.complete(0);
        schedule(stream);
    }

    // Copies the next bytes of the resource into a pending read; -1 once all are handed
    private int hand(int from, byte[] buf, int off, int len) {
        // Example: with 8 bytes loaded, from 3 and len 16 copy 5 bytes; a later call with from 8
        // returns -1.
        if (from >= data.length)
            return -1;
        int count = Math.min(data.length - from, len);
        System.arraycopy(data, from, buf, off, count);
        return count;
    }

    public void process(InflaterStream stream) {
        // Until loading ends this does nothing and the stream keeps waiting.
        if (!loaded)
            return;
        // The read position is the stream's position plus its copy offset; bytes go into the
        // stream's buffer at its limit, at most its buffer length of them.
        int count = hand(stream.getPosition() + stream.getCopyPos(), stream.getBuffer(),
            stream.getLimit(), stream.getBufferLength());
        // At the end of data, finish precedes activate(0), marking a normal end rather than the
        // failure release causes.
        if (count < 0) {
            stream.finish();
            stream.activate(0);
            count = 0;
        }
        stream.advanceCopy(count);
        // The buffer length goes in as the request size and comes back as the count copied, 0 at
        // the end.
        stream.setBufferLength(count);
    }

    public void process(DeflateInputStream stream) {
        if (!loaded)
            return;
        int count = hand(stream.getPosition() + stream.getCopySource(), stream.getBuffer(),
            stream.getLimit(), stream.getBufferSize());
        // Same end handling as the InflaterStream overload.
        if (count < 0) {
            stream.markClosing();
            stream.complete(0);
            count = 0;
        }
        stream.advance(count);
        stream.wakeWith(count);
    }

    // The attached inflater ran out of input: wait for whoever feeds it
    public void pump(boolean wait) {
        // Waits at most 100 ms on this Core's monitor, so schedule(this) cuts the wait short; with
        // wait false it returns at once.
        if (wait)
            waitOn(this, 100);
    }

    /**
     * Repeats the static initializer with empty tables, after which nextIndex starts again from 1;
     * index is not touched here.
     */
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("Code");
        cores = new Hashtable();
        labels = new Hashtable();
    }

    /**
     * Until staticClinitSuperClone runs, any use of cores or labels throws NullPointerException;
     * clearing index makes indexData read the resource afresh.
     */
    public static void staticSuperCleaningRoutine() {
        cores = null;
        labels = null;
        index = null;
    }
}
