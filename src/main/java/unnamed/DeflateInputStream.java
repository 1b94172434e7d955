/*
 * Provides one InputStream and DataInput class whose behaviour depends on the constructor used: a
 * buffered wrapper with a 1024-byte buffer, a reader bounded to length bytes of dataInput, a raw
 * inflater for deflate data supplied through setInput, and a streaming mode that lends the
 * caller's array to a Core listener and waits until it is filled. Many fields mean different
 * things in different modes, so read and close test the inflating, wrapper and streaming flags in
 * that order before using them. The inflater writes into a circular window set by setWindow or
 * allocateWindow, which must be called before the first inflating read because it also fills the
 * static code tables. When setInput's range runs out, the inflater pumps the listener for more
 * input. Instances can also be chained through next and can carry slot and flag arrays shared with
 * the caller.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import calrarel.CalraRel;

public final class DeflateInputStream extends InputStream implements DataInput {

    /**
     * Source for bounded mode, set by create or wrap; closing a bounded stream drops it.
     */
    public DataInputStream dataInput;
    /**
     * Byte limit for bounded reads; while inflating, each read call resets it to zero and it then
     * counts the input bytes that call consumed.
     */
    public int length;
    /**
     * Bytes consumed so far in bounded mode; while inflating it holds the final-block bit, and
     * attach also stores an offset here.
     */
    private int position;
    private InputStream input;
    /**
     * Core object that supplies input while inflating and fills buffers in streaming mode.
     */
    private Core listener;
    /**
     * Link for a singly linked list of streams, maintained by getNext, setNext and unlink.
     */
    private DeflateInputStream next;
    /**
     * Slot array from the streaming constructor; slots 9, 53 and 90 are used here, and null marks
     * the stream as detached.
     */
    private Object[] shared;
    /**
     * Flag array shared with the caller; only index 46, the flagged marker, is used here.
     */
    private int[] flags;
    private Hashtable table;
    /**
     * Input range for the inflater, consumed from inPos up to inEnd exclusive; the streaming
     * constructor instead uses a one-byte array for single-byte reads.
     */
    private byte[] inBuf;
    private int inPos;
    private int inEnd;
    /**
     * Bits of the current input byte, least significant first; bitCount says how many are still
     * unread.
     */
    private int bitBuf;
    private int bitCount;
    /**
     * Decoding trees stored as two slots per node; 574 and 62 slots hold the 287 and 31 inner
     * nodes needed for 288 literal/length and 32 distance symbols.
     */
    private short[] literalTree;
    private short[] distTree;
    private byte[] codeLengths;
    /**
     * streaming selects the listener path; ready marks bounded mode or a completed streaming read;
     * ended is set by markClosing.
     */
    private boolean streaming;
    private boolean ready;
    private boolean ended;
    /**
     * Window index that the current match copies from; it wraps to 0 at bufferSize.
     */
    private int copySource;
    /**
     * Next window index to write while inflating; the streaming constructor stores its output
     * argument here, and selectEntry replaces it.
     */
    private int outPos;
    /**
     * Window index where the current inflating read stops; in streaming mode it holds the caller's
     * offset instead.
     */
    private int limit;
    /**
     * Block state while inflating, read index into buffer in wrapper mode, and the count of
     * selectEntry calls in streaming mode.
     */
    private int state;
    /**
     * Inflate window, wrapper read buffer, or the caller's destination array while a streaming
     * read waits.
     */
    private byte[] buffer;
    /**
     * Window length while inflating, filled count in wrapper mode, and in streaming mode the
     * requested length and then the delivered count.
     */
    private int bufferSize;
    /**
     * Bytes of a back-reference still to copy while inflating; complete stores a copy length here
     * in streaming mode.
     */
    private int pending;
    private boolean wrapper;
    private long startTime;

    static {
        CalraRel.classLoaded("l");
        // Both tables stay zero until the first setWindow call fills them.
        lengthBase = new int[29];
        distanceBase = new int[30];
    }

    /**
     * Turns end of stream into EOFException, so the DataInput readers built on this method fail
     * instead of returning -1.
     */
    private int readRawByte() throws IOException {
        int b;
        if ((b = this.input.read()) == -1) {
            throw new EOFException();
        }
        return b;
    }

    /**
     * In wrapper mode, state and bufferSize both start at zero, so the first read refills the
     * buffer.
     */
    public DeflateInputStream(InputStream inputStream) {
        this.wrapper = true;
        this.input = inputStream;
        this.buffer = new byte[1024];
    }

    public DeflateInputStream(InputStream inputStream, byte flag) {
        this.input = inputStream;
    }

    /**
     * Takes over the Hashtable in slot 9 by clearing that slot, and resets flag 46.
     */
    public DeflateInputStream(Object[] sharedSlots, int[] flags, int output) {
        this.streaming = true;
        this.state = 0;
        this.inBuf = new byte[1];
        this.shared = sharedSlots;
        this.flags = flags;
        this.outPos = output;
        flags[46] = 0;
        this.table = (Hashtable)sharedSlots[9];
        sharedSlots[9] = null;
    }

    /**
     * State 6 matches no case, so the first read goes straight to reading a block header, with
     * position 0 meaning no final block seen yet.
     */
    public DeflateInputStream() {
        this.inflating = true;
        this.state = 6;
        this.literalTree = new short[574];
        this.distTree = new short[62];
        this.codeLengths = new byte[288];
        this.position = 0;
        this.bitCount = 0;
    }

    /**
     * In bounded mode, ready makes read() take bytes from dataInput up to length; create or wrap
     * sets both of these.
     */
    public DeflateInputStream(byte flag) {
        this.ready = true;
    }

    public int readLimitedByte() throws IOException {
        if (this.position == this.length) {
            return -1;
        }
        ++this.position;
        return this.dataInput.readByte();
    }

    /**
     * The fixed-width readers check that the whole value fits before reading, so with 3 bytes left
     * readLimitedInt returns -1 and consumes nothing.
     */
    public int readLimitedShort() throws IOException {
        if (this.position + 2 > this.length) {
            return -1;
        }
        this.position += 2;
        return this.dataInput.readShort();
    }

    public int readLimitedInt() throws IOException {
        if (this.position + 4 > this.length) {
            return -1;
        }
        this.position += 4;
        return this.dataInput.readInt();
    }

    public long readLimitedLong() throws IOException {
        if (this.position + 8 > this.length) {
            return -1L;
        }
        this.position += 8;
        return this.dataInput.readLong();
    }

    /**
     * Limits the skip to the remaining bytes: with length 10, position 8 and count 5, it skips 2
     * bytes and returns 2.
     */
    public int skipLimited(int count) throws IOException {
        count = Math.min(count, this.length - this.position);
        Core.skipFully(this.dataInput, count);
        this.position += count;
        return count;
    }

    public boolean isFlagged() {
        return this.flags[46] != 0;
    }

    public void setFlagged() {
        this.flags[46] = 1;
    }

    /**
     * Opens an entry through Core and wraps it as a bounded stream whose limit is the entry's
     * reported length.
     */
    public static DeflateInputStream create(int mode, String name) throws IOException {
        InflaterStream entry = Core.openStream(Core.lookupKind(mode), Core.resolveName(mode, name));
        return wrap(entry, entry.getLength());
    }

    /**
     * The mask keeps n within 0..32767; the stream is then moved to that entry's data inside
     * Core.indexData.
     */
    public static DeflateInputStream create(int n) throws IOException {
        DeflateInputStream deflateInputStream = new DeflateInputStream((byte)0);
        n &= Short.MAX_VALUE;
        deflateInputStream.dataInput = new DataInputStream(new ByteArrayInputStream(Core.indexData()));
        Core resources = Core.getIndex();
        // The leading short gives the number of header bytes to skip; the short after them is read
        // and discarded.
        short s = deflateInputStream.dataInput.readShort();
        Core.skipFully(deflateInputStream.dataInput, s);
        deflateInputStream.dataInput.readShort();
        // each index entry is 6 bytes, after a 6-byte header
        int n2 = n * 6 + 6;
        // For n = 2 the skip is 18 plus the entry's offset from Core.
        n2 += resources.entryOffset(n);
        deflateInputStream.length = resources.entrySize(n);
        Core.skipFully(deflateInputStream.dataInput, n2);
        return deflateInputStream;
    }

    public static DeflateInputStream wrap(InputStream in, int size) {
        DeflateInputStream deflateInputStream = new DeflateInputStream((byte)0);
        deflateInputStream.dataInput = new DataInputStream(in);
        deflateInputStream.length = size;
        return deflateInputStream;
    }

    public int getSize() {
        return this.length;
    }

    /**
     * Accepts at most three selections. The first saves the old slot 53 value into slot 90 before
     * slot 53 takes the new label, and every accepted call clears the listener and the flag.
     */
    public boolean selectEntry(String label) {
        if (this.state >= 3) {
            return false;
        }
        ++this.state;
        this.outPos = Core.resolveId(label, null);
        this.listener = null;
        if (this.state == 1) {
            this.shared[90] = this.shared[53];
        }
        this.shared[53] = label;
        this.flags[46] = 0;
        return true;
    }

    public Core getListener() {
        return this.listener;
    }

    /**
     * The offset goes into position, which bounded reads also use as their read offset.
     */
    public void attach(Core core, int offset) {
        this.listener = core;
        this.position = offset;
    }

    public DeflateInputStream getNext() {
        return this.next;
    }

    /**
     * Removes a node from the list headed by this and returns the new head. Removing this returns
     * its successor; any other node is spliced out and this is returned. A node not in the list
     * leaves the list unchanged.
     */
    public DeflateInputStream unlink(DeflateInputStream deflateInputStream) {
        DeflateInputStream deflateInputStream2;
        if (deflateInputStream == this) {
            deflateInputStream2 = this.next;
            this.next = null;
            return deflateInputStream2;
        }
        deflateInputStream2 = this;
        while (deflateInputStream2.next != null) {
            if (deflateInputStream2.next == deflateInputStream) {
                deflateInputStream2.next = deflateInputStream.next;
                deflateInputStream.next = null;
                break;
            }
            deflateInputStream2 = deflateInputStream2.next;
        }
        return this;
    }

    public void setNext(DeflateInputStream node) {
        this.next = node;
    }

    public Object[] getShared() {
        return this.shared;
    }

    public int[] getFlags() {
        return this.flags;
    }

    /**
     * A stream counts as detached once clearState has dropped the shared arrays.
     */
    public boolean isDetached() {
        return this.shared == null;
    }

    public void clearState() {
        this.shared = null;
        this.flags = null;
    }

    /**
     * Delivers a streaming read's result: count goes into bufferSize, and the null buffer is the
     * signal that readListener checks before waiting again.
     */
    public synchronized void wakeWith(int count) {
        this.bufferSize = count;
        this.buffer = null;
        this.notifyAll();
    }

    public int getEnd() {
        return this.length;
    }

    /**
     * Unlike copyMatch, this does not wrap at bufferSize.
     */
    public void advance(int delta) {
        this.copySource += delta;
    }

    public int getCopySource() {
        return this.copySource;
    }

    public boolean isListenerReady() {
        if (this.listener == null) {
            return false;
        }
        return this.listener.isReady();
    }

    /**
     * Unlike isListenerReady, these methods require a listener to be set.
     */
    public boolean drainListener() {
        return this.listener.isAvailable();
    }

    public Core getListenerResult() {
        return this.listener.getResult();
    }

    public String readUTF() {
        return null;
    }

    public byte readByte() throws IOException {
        return (byte)this.readRawByte();
    }

    public int readUnsignedByte() throws IOException {
        return this.readRawByte();
    }

    public boolean readBoolean() throws IOException {
        return this.readRawByte() != 0;
    }

    /**
     * Loops until len bytes have arrived; a read returning zero or -1 ends it with EOFException,
     * leaving the bytes already read in buf.
     */
    public void readFully(byte[] buf, int off, int len) throws IOException {
        while (len > 0) {
            int read = this.input.read(buf, off, len);
            if (read <= 0) {
                throw new EOFException();
            }
            off += read;
            len -= read;
        }
    }

    public void readFully(byte[] buf) throws IOException {
        this.readFully(buf, 0, buf.length);
    }

    // big-endian base-128 varint: the high bit of each byte marks a continuation
    private int readVarint() throws IOException {
        int n2;
        // Example: bytes 0x82 0x2C give 2, then 2 << 7 | 0x2C = 300; beyond five bytes, the high
        // bits shift out of the int.
        int n = (n2 = this.readRawByte()) & 0x7F;
        while ((n2 & 0x80) != 0) {
            n <<= 7;
            n |= (n2 = this.readRawByte()) & 0x7F;
        }
        return n;
    }

    public char readChar() throws IOException {
        return (char)this.readVarint();
    }

    /**
     * The varint value is cut to 16 bits, so 70000 comes back as 4464.
     */
    public short readShort() throws IOException {
        return (short)this.readVarint();
    }

    public int readUnsignedShort() throws IOException {
        return this.readVarint();
    }

    public int readInt() throws IOException {
        return this.readVarint();
    }

    public long readLong() {
        return -1L;
    }

    // not supported by this stream
    public String readLine() {
        return null;
    }

    // not supported by this stream
    public float readFloat() {
        return -1F;
    }

    // not supported by this stream
    public double readDouble() {
        return -1D;
    }

    /**
     * InputStream.skip reads through read(byte[], int, int), so skipping follows the current mode.
     */
    public int skipBytes(int count) throws IOException {
        return (int)this.skip(count);
    }

    /**
     * Inflating and wrapper streams only call InputStream.close, which leaves the underlying input
     * open; streaming streams go to Core.release, and bounded streams close dataInput and drop it.
     */
    public void close() throws IOException {
        if (this.inflating) {
            super.close();
            return;
        }
        if (this.wrapper) {
            super.close();
            return;
        }
        if (this.streaming) {
            Core.release(this, false);
            return;
        }
        Core.closeQuietly(this.dataInput);
        this.dataInput = null;
    }

    public void setListener(Core core) {
        this.listener = core;
    }

    public boolean isReady() {
        return this.ready;
    }

    /**
     * readListener returns -1 only when ready is also set; a ready flag without ended makes the
     * read fail.
     */
    public void markClosing() {
        this.ended = true;
        Core.schedule(this);
    }

    public void complete(int copyLength) {
        this.ready = true;
        this.pending = copyLength;
        Core.schedule(this);
    }

    /**
     * bufferSize becomes the window length and the upper bound on match distances; the static
     * tables are filled only on the first call, detected by distanceBase[0] still being 0.
     */
    public void setWindow(byte[] window) {
        this.buffer = window;
        this.bufferSize = window.length;
        if (distanceBase[0] == 0) {
            int n;
            DeflateInputStream.distanceBase[0] = 1;
            DeflateInputStream.distanceBase[1] = 2;
            for (n = 1; n < 29; ++n) {
                // Bases grow by powers of two: n = 4 gives 4 + 2 + 1 = 7 and n = 6 gives 8 + 4 + 1
                // = 13, giving the sequence 1, 2, 3, 4, 5, 7, 9, 13.
                DeflateInputStream.distanceBase[n + 1] = (1 << n / 2) + (1 << (n - 1) / 2) + 1;
            }
            n = 3;
            for (int i = 0; i < 28; ++i) {
                DeflateInputStream.lengthBase[i] = n;
                // The step is 1 for the first eight codes, then 1 << ((i-4)/4), so index 8 is 11
                // and index 12 is 19; index 28, code 285, is fixed at 258.
                n += i < 8 ? 1 : 1 << (i - 4) / 4;
            }
            DeflateInputStream.lengthBase[28] = 258;
        }
    }

    public void setInput(byte[] data, int offset, int length) {
        this.inBuf = data;
        this.inPos = offset;
        this.inEnd = offset + length;
    }

    private int readInputByte() {
        // let the listener refill the input until a byte is available
        while (this.inPos >= this.inEnd) {
            this.listener.pump(true);
        }
        // length was reset by read, so after a read call it holds the number of input bytes that
        // call used.
        ++this.length;
        return this.inBuf[this.inPos++] & 0xFF;
    }

    /**
     * Example: with bitBuf 0b101101, readBits(3) returns 0b101 = 5 and leaves 0b101 in bitBuf.
     */
    private int readBits(int n) {
        int n2 = 0;
        for (int i = 0; i < n; ++i) {
            if (this.bitCount == 0) {
                this.bitBuf = this.readInputByte();
                this.bitCount = 8;
            }
            n2 |= (this.bitBuf & 1) << i;
            this.bitBuf >>>= 1;
            --this.bitCount;
        }
        return n2;
    }

    private static int[] lengthBase;
    private static int[] distanceBase;
    private boolean inflating;

    // builds a binary decoding tree from canonical Huffman code lengths; leaves carry bit 15
    private static void buildTree(byte[] byArray, int n, short[] sArray) {
        for (int i = 0; i < sArray.length; ++i) {
            sArray[i] = 0;
        }
        // Slots 0 and 1 form the root; s is the next free node pair, and n2 is the next canonical
        // code, shifted left each time the code length grows.
        short s = 2;
        int n2 = 0;
        for (int i = 1; i <= 16; ++i) {
            for (short s2 = 0; s2 < n; ++s2) {
                if (byArray[s2] != i) continue;
                // A code that no longer fits in i bits means the lengths are over-subscribed.
                if (n2 >= 1 << i) {
                    throw sneakyThrow(new IOException());
                }
                short s3 = 0;
                // Walks the code from its top bit: a 1 selects a node's second slot, and missing
                // inner nodes are created on the way down to the leaf slot.
                for (int j = i - 1; j >= 0; --j) {
                    if ((n2 & 1 << j) != 0) {
                        ++s3;
                    }
                    if (j == 0) continue;
                    if (sArray[s3] == 0) {
                        if (s >= sArray.length) {
                            throw sneakyThrow(new IOException());
                        }
                        sArray[s3] = s;
                        s3 = s;
                        s = (short)(s + 2);
                        continue;
                    }
                    s3 = sArray[s3];
                }
                // The 0x8000 marker makes the short negative, and that is what ends the loop in
                // decodeSymbol.
                sArray[s3] = (short)(s2 | 0x8000);
                ++n2;
            }
            n2 <<= 1;
        }
    }

    /**
     * Follows one bit per node from the root until it reaches a negative leaf entry, then returns
     * the entry's low 12 bits as the symbol.
     */
    private int decodeSymbol(short[] sArray) {
        short s = 0;
        while (s >= 0) {
            if (this.bitCount == 0) {
                this.bitBuf = this.readInputByte();
                this.bitCount = 8;
            }
            s = sArray[s + (this.bitBuf & 1)];
            this.bitBuf >>>= 1;
            --this.bitCount;
        }
        return s & 0xFFF;
    }

    /**
     * Symbols 0..15 are literal lengths; 16 repeats the previous length 3..6 times, 17 writes
     * 3..10 zeros, and 18 writes 11..138 zeros, so an 18 with extra bits 0 yields 11 zeros.
     */
    private byte[] readCodeLengths(short[] sArray, int n) {
        byte[] byArray = new byte[n];
        int n2 = 0;
        while (n2 < n) {
            int n3;
            if ((n3 = this.decodeSymbol(sArray)) < 16) {
                byArray[n2++] = (byte)n3;
                continue;
            }
            // n3 - 14 gives 2 extra bits for 16 and 3 for 17; 18 uses 7.
            int n4 = this.readBits(n3 == 18 ? 7 : n3 - 14) + 3;
            if (n3 == 18) {
                n4 += 8;
            }
            // A repeat running past n, or a 16 with no earlier length, is rejected.
            if (n2 + n4 > n || (n3 == 16 && n2 == 0)) {
                throw sneakyThrow(new IOException());
            }
            byte by = n3 > 16 ? 0 : byArray[n2 - 1];
            while (n4-- > 0) {
                byArray[n2++] = by;
            }
        }
        return byArray;
    }

    /**
     * Copies one byte at a time, so overlapping matches work: distance 1 with 4 pending repeats
     * one byte four times. Returns true at limit, leaving the rest in pending.
     */
    private boolean copyMatch() {
        while (this.pending-- > 0) {
            this.buffer[this.outPos++] = this.buffer[this.copySource++];
            if (this.copySource == this.bufferSize) {
                this.copySource = 0;
            }
            if (this.limit != this.outPos) continue;
            return true;
        }
        return false;
    }

    /**
     * Returns false when symbol 256 ends the block, or true when limit is reached mid-block so
     * that the next call resumes in the same state. A match left unfinished by the previous call
     * is completed first.
     */
    private boolean inflateBlocks() {
        if (this.pending > 0 && this.copyMatch()) {
            return true;
        }
        int n;
        while ((n = this.decodeSymbol(this.literalTree)) != 256) {
            if (n > 256) {
                // Codes 265..284 add n2/4 - 1 extra bits, so code 265 reads 1 bit on top of base
                // 11.
                int n2 = n - 257;
                if (n2 > 28) {
                    throw sneakyThrow(new IOException());
                }
                this.pending = lengthBase[n2];
                if (n2 > 7 && n2 != 28) {
                    this.pending += this.readBits(n2 / 4 - 1);
                }
                int n3 = this.decodeSymbol(this.distTree);
                if (n3 > 29) {
                    throw sneakyThrow(new IOException());
                }
                int n4 = distanceBase[n3];
                // Distance codes above 3 add n3/2 - 1 extra bits: code 4 reads 1 bit on base 5,
                // giving 5 or 6.
                if (n3 > 3) {
                    n4 += this.readBits(n3 / 2 - 1);
                }
                if (n4 > this.bufferSize) {
                    throw sneakyThrow(new IOException());
                }
                // The source wraps around the window: at outPos 10 with distance 30 in a
                // 32768-byte window, it starts at 32748.
                this.copySource = this.outPos - n4;
                if (this.copySource < 0) {
                    this.copySource = this.bufferSize + this.copySource;
                }
                if (this.copyMatch()) {
                    return true;
                }
            } else {
                this.buffer[this.outPos++] = (byte)n;
            }
            if (this.limit != this.outPos) continue;
            return true;
        }
        return false;
    }

    /**
     * Checked exceptions are rethrown unchecked because read() declares none.
     */
    public int read() {
        try {
            int n;
            if (this.inflating) {
                // The inflater writes into the window, so the byte is taken from just before
                // outPos.
                if (this.read(null, 0, 1) <= 0) {
                    return -1;
                }
                return this.buffer[this.outPos - 1] & 0xFF;
            }
            if (this.wrapper) {
                // Refills only after every buffered byte has been handed out.
                if (this.state == this.bufferSize) {
                    if ((n = this.input.read(this.buffer)) < 0) {
                        return -1;
                    }
                    this.bufferSize = n;
                    this.state = 0;
                }
                return this.buffer[this.state++] & 0xFF;
            }
            if (!this.streaming) {
                if (this.ready) {
                    if (this.position == this.length || (n = this.dataInput.read()) < 0) {
                        return -1;
                    }
                    ++this.position;
                } else {
                    return this.input.read();
                }
                return n;
            }
            // Streaming single-byte reads go through readListener using the one-byte inBuf.
            if (this.read(this.inBuf, 0, 1) < 0) {
                return -1;
            }
            return this.inBuf[0] & 0xFF;
        }
        catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public int read(byte[] byArray, int n, int n2) {
        int n3;
        int n4;
        if (this.inflating) {
            int n5;
            this.length = 0;
            // limit caps the call at the request or at the room left before the window end: with
            // 32768 bytes, outPos 32760 and a request of 100, the call yields at most 8 bytes, and
            // the next call restarts at index 0.
            if (this.outPos == this.bufferSize) {
                this.outPos = 0;
            }
            if (n2 < (n5 = this.bufferSize - this.outPos)) {
                n5 = n2;
            }
            this.limit = this.outPos + n5;
            n5 = this.outPos;
            // states: 6 = read block header, 0/3 = stored, 1/4 = fixed Huffman, 2/5 = dynamic Huffman, 7 = done
            // go on while input, bits or a match copy are left
            inflate: while (this.limit != this.outPos && (this.inPos < this.inEnd || this.bitCount > 0 || this.pending > 0)) {
                switch (this.state) {
                    case 0: {
                        // Stored blocks begin on a byte boundary, so the rest of the current byte
                        // is dropped; the length comes first, and the next 16 bits are consumed
                        // unused.
                        this.bitCount = 0;
                        this.pending = this.readBits(16);
                        this.readBits(16);
                        this.state = 3;
                    }
                    case 3: {
                        while (this.pending > 0) {
                            --this.pending;
                            // If limit is hit here, pending keeps the remaining count and state 3
                            // resumes the copy.
                            this.buffer[this.outPos++] = (byte)this.readInputByte();
                            if (this.limit == this.outPos) {
                                break inflate;
                            }
                        }
                        break;
                    }
                    // Fixed codes use lengths 8, 9, 7 and 8 for symbols 0..143, 144..255, 256..279
                    // and 280..287, and 5 for all 32 distance codes; the case then falls through
                    // to decoding.
                    case 1: {
                        for (n3 = 0; n3 < 144; ++n3) {
                            this.codeLengths[n3] = 8;
                        }
                        while (n3 < 256) {
                            this.codeLengths[n3] = 9;
                            ++n3;
                        }
                        while (n3 < 280) {
                            this.codeLengths[n3] = 7;
                            ++n3;
                        }
                        while (n3 < 288) {
                            this.codeLengths[n3] = 8;
                            ++n3;
                        }
                        DeflateInputStream.buildTree(this.codeLengths, 288, this.literalTree);
                        for (n3 = 0; n3 < 32; ++n3) {
                            this.codeLengths[n3] = 5;
                        }
                        DeflateInputStream.buildTree(this.codeLengths, 32, this.distTree);
                        this.state = 4;
                    }
                    case 4: {
                        if (this.inflateBlocks()) {
                            break inflate;
                        }
                        break;
                    }
                    case 2: {
                        // The counts give 257..288 literal/length codes, 1..32 distance codes and
                        // 4..19 code-length codes.
                        int n6 = this.readBits(5) + 257;
                        int n7 = this.readBits(5) + 1;
                        n4 = this.readBits(4) + 4;
                        for (n3 = 0; n3 < 19; ++n3) {
                            int n8;
                            // Maps read order to symbols 16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4,
                            // 12, 3, 13, 2, 14, 1, 15; symbols past the count get length 0.
                            n8 = n3 < 3 ? n3 + 16 : (n3 == 3 ? 0 : ((n3 & 1) == 1 ? 7 - (n3 - 5 >>> 1) : 8 + (n3 - 4 >>> 1)));
                            this.codeLengths[n8] = n3 < n4 ? (byte)this.readBits(3) : 0;
                        }
                        // 36 slots give 18 node pairs, enough for 19 code-length symbols.
                        short[] sArray = new short[36];
                        DeflateInputStream.buildTree(this.codeLengths, 19, sArray);
                        DeflateInputStream.buildTree(this.readCodeLengths(sArray, n6), n6, this.literalTree);
                        DeflateInputStream.buildTree(this.readCodeLengths(sArray, n7), n7, this.distTree);
                        this.state = 5;
                    }
                    case 5: {
                        if (this.inflateBlocks()) {
                            break inflate;
                        }
                        break;
                    }
                    case 7: {
                        return 0;
                    }
                    default:
                        break;
                }
                // position holds the final-block bit of the block just finished
                if (this.position == 1) {
                    this.state = 7;
                    break;
                }
                // The final bit is read first, then the 2-bit block type, which becomes the next
                // state.
                this.position = this.readBits(1);
                this.state = this.readBits(2);
            }
            // A null destination, as passed by read(), leaves the bytes only in the window.
            if (byArray != null) {
                System.arraycopy(this.buffer, n5, byArray, n, this.outPos - n5);
            }
            return this.outPos - n5;
        }
        // Copies only what is already buffered and refills only when the buffer is empty, so each
        // call makes at most one underlying read.
        if (this.wrapper) {
            int n9;
            if (byArray == null) {
                throw new NullPointerException();
            }
            if (n < 0 || n2 < 0 || n + n2 > byArray.length) {
                throw new IndexOutOfBoundsException();
            }
            if (n2 == 0) {
                return 0;
            }
            int n10 = 0;
            if (this.state == this.bufferSize) {
                if ((n4 = this.read()) < 0) {
                    return -1;
                }
                byArray[n++] = (byte)n4;
                --n2;
                n10 = 1;
            }
            if ((n9 = Math.min(this.bufferSize - this.state, n2)) > 0) {
                System.arraycopy(this.buffer, this.state, byArray, n, n9);
                this.state += n9;
            }
            return n10 + n9;
        }
        return this.readListener(byArray, n, n2);
    }

    /**
     * Streaming mode lends the destination to the listener through buffer, limit and bufferSize,
     * then loops until the data is delivered or the stream completes; bounded mode reads dataInput
     * within length.
     */
    private int readListener(byte[] byArray, int n, int n2) {
        try {
            if (this.streaming) {
                this.limit = n;
                this.bufferSize = n2;
                this.buffer = byArray;
                Core.schedule(this);
                while (true) {
                    // Completion takes priority over delivery: once ready is set, ended gives -1
                    // and anything else fails with IOException.
                    if (this.ready) {
                        if (this.ended) {
                            return -1;
                        }
                        throw new IOException();
                    }
                    Core core;
                    if ((core = this.listener) != null) {
                        core.process(this);
                    }
                    // the buffer is released once the listener has delivered the data
                    if (this.buffer == null) {
                        // A delivery of zero bytes starts the request over instead of returning 0.
                        if (this.bufferSize == 0) {
                            return this.read(byArray, n, n2);
                        }
                        return this.bufferSize;
                    }
                    // Nothing delivered yet, so Core.waitOn is called with 1000 before the loop
                    // checks again.
                    Core.waitOn(this, 1000);
                }
            }
            // End of data gives -1 only for a non-empty request; a zero-length request returns 0.
            if (this.position == this.length && n2 > 0) {
                return -1;
            }
            n2 = Math.min(n2, this.length - this.position);
            n2 = this.dataInput.read(byArray, n, n2);
            this.position += n2;
            return n2;
        }
        catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * 32768 bytes is the largest distance deflate can refer back to.
     */
    public void allocateWindow() {
        this.setWindow(new byte[32768]);
    }

    public void setLength(int len) {
        this.length = len;
    }

    public void startTimer() {
        this.startTime = System.currentTimeMillis();
    }

    public int elapsedMillis() {
        return (int)(System.currentTimeMillis() - this.startTime);
    }

    public int getPosition() {
        return this.position;
    }

    public int getPending() {
        return this.pending;
    }

    public int getOutPos() {
        return this.outPos;
    }

    public int getLimit() {
        return this.limit;
    }

    public int getLength() {
        return this.length;
    }

    public int getBufferSize() {
        return this.bufferSize;
    }

    public byte[] getBuffer() {
        return this.buffer;
    }

    /**
     * Returns the Hashtable taken from slot 9 at construction; passing true also drops this
     * stream's reference to it.
     */
    public final Hashtable takeTable(boolean clear) {
        Hashtable hashtable = this.table;
        if (clear) {
            this.table = null;
        }
        return hashtable;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("l");
        // Resets both tables to zero, so the next setWindow call fills them again.
        lengthBase = new int[29];
        distanceBase = new int[30];
    }

    public static void staticSuperCleaningRoutine() {}

    // rethrows a checked exception from a method that does not declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
