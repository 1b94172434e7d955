/*
 * Extends ByteArrayOutputStream so callers can read its backing array without the copy toByteArray
 * makes, and can move the write position directly.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

import calrarel.CalraRel;

public final class ExposedByteStream extends ByteArrayOutputStream {

    static {
        CalraRel.classLoaded("a");
    }
    
    public ExposedByteStream() {
        super();
    }

    public ExposedByteStream(int size) {
        super(size);
    }

    // Access the internal buffer directly
    public final byte[] getBuffer() {
        // Only the first size() bytes are written data; the array can be longer.
        return buf;
    }

    // Set the internal count directly
    public final void setCount(int newCount) {
        count = newCount;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("a");
    }

    public static void staticSuperCleaningRoutine() {
        // No static fields
    }
}
