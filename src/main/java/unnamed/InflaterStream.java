/*
 * Implements an InputStream with DataInput that runs in one of several modes, chosen by which
 * constructor built it. In inflating mode it decodes raw DEFLATE data from caller-fed input into a
 * sliding output window. In buffered mode it reads ahead through a 1024-byte buffer. In bounded
 * mode it reads at most length bytes from a DataInputStream. In shared mode it publishes each read
 * request, lets a Core handler fill it, and waits on its own monitor until the request is marked
 * served. The read methods branch on the same mode flags, and most fields take a different meaning
 * in each mode.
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

public final class InflaterStream extends InputStream implements DataInput {

	/**
	 * Bounded mode counts the bytes consumed from dataIn. Inflating mode keeps the final-block bit
	 * of the current block here. attach sets it to an offset.
	 */
	private int position;
	/**
	 * Holds the read-ahead buffer in buffered mode, the output window in inflating mode, and the
	 * caller's array for a pending request in shared mode, where null means the request has been
	 * served.
	 */
	private byte[] buffer;
	private InputStream source;
	private byte[] codeLengths;
	public DataInputStream dataIn;
	/**
	 * Holds the byte bound in bounded mode. In inflating mode it counts the input bytes consumed
	 * during the current read call.
	 */
	public int length;
	private boolean complete;
	/**
	 * Holds the bytes still owed by a pending match or stored block. activate stores the value it
	 * is given here.
	 */
	private int copyLength;
	private Core handler;
	private InflaterStream next;
	private Object[] slots;
	private int[] sharedFlags;
	private Hashtable table;
	/**
	 * In inflating mode, the window index where the current read stops. In shared mode, the offset
	 * of the pending request.
	 */
	private int limit;
	private boolean eof;
	private boolean sharedMode;
	/**
	 * Holds the window size, the count of valid bytes in the read-ahead buffer, or the result
	 * count of a served shared request.
	 */
	private int bufferLength;
	/**
	 * Index the pending match copies from. It wraps to 0 at bufferLength.
	 */
	private int copyPos;
	/**
	 * Next window index to write in inflating mode. In shared mode it holds the id passed in or
	 * returned by Core.resolveId.
	 */
	private int outPos;
	/**
	 * Holds the block state (0 to 7) when inflating, the read index into buffer in buffered mode,
	 * and the number of beginEntry calls in shared mode.
	 */
	private int state;
	private byte[] inBuffer;
	private long startMillis;
	private boolean buffered;
	private boolean inflating;
	private int inPos;
	private int inEnd;
	/**
	 * Holds unread input bits, least significant first. bitCount says how many of them remain.
	 */
	private int bitBuffer;
	private int bitCount;
	/**
	 * Base match lengths and distances for the length and distance symbols. A zero in
	 * distanceBase[0] means setWindow has not filled them yet.
	 */
	private static int[] lengthBase;
	private static int[] distanceBase;
	/**
	 * Each node is a pair of child slots, with the root at 0 and 1. A leaf holds 0x8000 | symbol,
	 * so 574 slots cover 288 symbols and 62 cover 32.
	 */
	private short[] literalTree;
	private short[] distanceTree;

	static {
		CalraRel.classLoaded("J");
		// The arrays start zeroed and are filled on the first setWindow call.
		lengthBase = new int[29];
		distanceBase = new int[30];
	}

	/**
	 * Turns end of input into EOFException, so DataInput reads fail instead of returning -1.
	 */
	private int readRawByte()
			throws IOException {
		int rawByte;
		if ((rawByte = source.read()) == -1)
			throw new EOFException();
		return rawByte;
	}

	/**
	 * Bounded mode: complete selects the dataIn branch of read(). wrap and openIndexed then set
	 * dataIn and length.
	 */
	public InflaterStream(byte flag) {
	    complete = true;
	}

	/**
	 * Shared mode: the hashtable is moved out of slot 9, so only this stream keeps it, and flag 46
	 * is reset. The one-byte inBuffer serves read().
	 */
	public InflaterStream(Object[] sharedSlots, int[] flags, int output) {
		sharedMode = true;
		state = 0;
		inBuffer = new byte[1];
		slots = sharedSlots;
		sharedFlags = flags;
		outPos = output;
		flags[46] = 0;
		table = (Hashtable) sharedSlots[9];
		sharedSlots[9] = null;
	}

	public final void initWindow() {
		// 32768 bytes matches the largest DEFLATE match distance.
		setWindow(new byte[32768]);
	}

	public final void markStart() {
		startMillis = System.currentTimeMillis();
	}

	public final void detach() {
		handler = null;
	}

	public final void setLength(int len) {
		length = len;
	}

	/**
	 * state and bufferLength both start at 0, so the first read refills the buffer.
	 */
	public InflaterStream(InputStream in) {
		buffered = true;
		source = in;
		buffer = new byte[1024];
	}

	public final void setNext(InflaterStream node) {
		next = node;
	}

	public final byte readByte()
			throws IOException {
		return (byte) readRawByte();
	}

	public final boolean readBoolean()
			throws IOException {
		return readRawByte() != 0;
	}

	public final void readFully(byte[] buf, int off, int len)
			throws IOException {
		// source.read may return fewer bytes than asked, so it loops. A result of 0 or -1 ends
		// with EOFException.
		while (len > 0) {
			int read = source.read(buf, off, len);
			if (read <= 0)
				throw new EOFException();
			off += read;
			len -= read;
		}
	}

	public final void readFully(byte[] buf)
			throws IOException {
		readFully(buf, 0, buf.length);
	}

	/**
	 * No mode flag is set, so read() passes straight through to source.read().
	 */
	public InflaterStream(InputStream inputFile, byte flag) {
		source = inputFile;
	}

	/**
	 * Reads big-endian groups of 7 bits, where a set high bit means another byte follows. For
	 * example, 0x81 0x01 gives (1 << 7) | 1 = 129. Past five bytes, the first groups are shifted
	 * out of the int.
	 */
	private int readVarint()
			throws IOException {
		int b;
		int result = (b = readRawByte()) & 0x7F;
		while ((b & 0x80) != 0) {
			result <<= 7;
			b = readRawByte();
			result |= b & 0x7F;
		}
		return result;
	}

	public final int elapsedMillis() {
		return (int) (System.currentTimeMillis() - startMillis);
	}

	public final int getPosition() {
		return position;
	}

	public final int getCopyLength() {
		return copyLength;
	}

	public final int getOutPos() {
		return outPos;
	}

	public final int getLimit() {
		return limit;
	}

	public final char readChar()
			throws IOException {
		return (char) readVarint();
	}

	// Not supported by this stream.
	public final long readLong() {
		return -1L;
	}

	// Not supported by this stream.
	public final String readUTF() {
		return null;
	}

	// Not supported by this stream.
	public final String readLine() {
		return null;
	}

	// Not supported by this stream.
	public final float readFloat() {
		return -1F;
	}

	// Not supported by this stream.
	public final double readDouble() {
		return -1D;
	}

	/**
	 * Passing true drops this stream's reference after returning it.
	 */
	public final Hashtable takeTable(boolean clear) {
		Hashtable result = table;
		if (clear)
			table = null;
		return result;
	}

	public final int skipBytes(int count)
			throws IOException {
		// InputStream.skip reads through the overridden read(byte[], int, int), so skipping
		// follows the active mode.
		return (int) skip(count);
	}

	public final int readUnsignedByte()
			throws IOException {
		return readRawByte();
	}

	public final int readInt()
			throws IOException {
		return readVarint();
	}

	public final int readUnsignedShort()
			throws IOException {
		return readVarint();
	}

	public static InflaterStream wrap(InputStream in, int size) {
		InflaterStream stream = new InflaterStream((byte) 0);
		stream.dataIn = new DataInputStream(in);
		stream.length = size;
		return stream;
	}

	public static InflaterStream open(int moduleId, String resPath)
			throws IOException {
		return Core.openStream(Core.lookupKind(moduleId), Core.resolveName(moduleId, resPath));
	}

	public final short readShort()
			throws IOException {
		return (short) readVarint();
	}

	public static InflaterStream openIndexed(int index)
			throws IOException {
		InflaterStream streamObj = new InflaterStream((byte) 0);
		// The top bit is masked off, so an index of 0x8005 selects entry 5.
		int idx = index & 0x7FFF;
		ByteArrayInputStream binStream = new ByteArrayInputStream(Core.indexData());
		streamObj.dataIn = new DataInputStream(binStream);
		Core resources = Core.getIndex();
		// The stream opens with a short giving a header length, which is skipped, followed by a
		// second short that is read and dropped. Each entry then sits at idx * 6 + 6 plus its
		// offset. For example, entry 2 sits at 18 + entryOffset(2) bytes past that point.
		short headerSkip = streamObj.dataIn.readShort();
		Core.skipFully(streamObj.dataIn, headerSkip);
		streamObj.dataIn.readShort();
		int baseOffset = idx * 6;
		baseOffset += 6;
		int offBase = resources.entryOffset(idx);
		streamObj.length = resources.entrySize(idx);
		int dataOffset = baseOffset + offBase;
		Core.skipFully(streamObj.dataIn, dataOffset);
		return streamObj;
	}

	public final int getLength() {
		return length;
	}

	public final int readShortLimited()
			throws IOException {
		// Returns -1 without reading when fewer than the needed bytes remain before length. The
		// same check guards the int and long readers below.
		if (position + 2 > length)
			return -1;
		position += 2;
		return dataIn.readShort();
	}

	public final int readByteLimited()
			throws IOException {
		if (position == length)
			return -1;
		position++;
		return dataIn.readByte();
	}

	public final int readIntLimited()
			throws IOException {
		if (position + 4 > length)
			return -1;
		position += 4;
		return dataIn.readInt();
	}

	public final long readLongLimited()
			throws IOException {
		if (position + 8 > length)
			return -1L;
		position += 8;
		return dataIn.readLong();
	}

	public final int skipLimited(int requestedSkip)
			throws IOException {
		int maxSkip = length - position;
		// Clamps the skip to what remains. With length 10, position 7 and a request of 5, it skips
		// 3.
		int toSkip = Math.min(requestedSkip, maxSkip);
		Core.skipFully(dataIn, toSkip);
		position += toSkip;
		return toSkip;
	}

	public final int getSize() {
		return length;
	}

	/**
	 * Succeeds at most three times. The first call saves slot 53 into slot 90, and every call
	 * stores the label in slot 53 and clears flag 46.
	 */
	public final boolean beginEntry(String label) {
		if (state >= 3)
			return false;
		state++;
		outPos = Core.resolveId(label, null);
		handler = null;
		if (state == 1)
			slots[90] = slots[53];
		slots[53] = label;
		sharedFlags[46] = 0;
		return true;
	}

	public final Core getHandler() {
		return handler;
	}

	public final void attach(Core h, int offset) {
		handler = h;
		position = offset;
	}

	public final InflaterStream getNext() {
		return next;
	}

	/**
	 * Returns the new head of the list that starts here. If target is not in the list, the list is
	 * unchanged and this is returned.
	 */
	public final InflaterStream unlink(InflaterStream target) {
		if (target == this) {
			InflaterStream newHead = next;
			next = null;
			return newHead;
		}
		for (InflaterStream cur = this; cur.next != null; cur = cur.next) {
			if (cur.next != target)
				continue;
			cur.next = target.next;
			target.next = null;
			break;
		}
		return this;
	}

	public final Object[] getSlots() {
		return slots;
	}

	public final int[] getSharedFlags() {
		return sharedFlags;
	}

	public final byte[] getBuffer() {
		return buffer;
	}

	public final boolean isReleased() {
		if (slots == null)
			return true;
		return false;
	}

	public final int getBufferLength() {
		return bufferLength;
	}

	public final void release() {
		slots = null;
		sharedFlags = null;
	}

	/**
	 * Nulling buffer marks the shared request as served, and notifyAll wakes threads waiting on
	 * this object's monitor. bufferLength then carries the result count.
	 */
	public final synchronized void setBufferLength(int len) {
		bufferLength = len;
		buffer = null;
		notifyAll();
	}

	public final int getCapacity() {
		return length;
	}

	public final boolean isFlagged() {
		if (sharedFlags[46] != 0)
			return true;
		return false;
	}

	/**
	 * Needs a non-null handler once input runs out. pump is called until setInput supplies bytes,
	 * and length counts each byte taken.
	 */
	private int nextInputByte() {
		// Ask the handler for more input until some is available.
		while (inPos >= inEnd) {
			handler.pump(true);
		}
		length++;
		return inBuffer[inPos++] & 0xFF;
	}

	public final void activate(int copyLen) {
		complete = true;
		copyLength = copyLen;
		Core.schedule(this);
	}

	public final void setFlag() {
	    sharedFlags[46] = 1;
	}

	/**
	 * In shared mode, the offset goes in limit, the length in bufferLength and the array in buffer
	 * before the stream is scheduled. Each round checks for an end, lets the handler process, and
	 * otherwise waits up to 1000 ms.
	 */
	private int readInflated(byte[] buf, int off, int len) {
		try {
		    if (sharedMode) {
		        // Hand the request over and wait until it has been served.
                limit = off;
                bufferLength = len;
                buffer = buf;
                Core.schedule(this);
        		while (true) {
        		    if (complete) {
        		        // complete with eof set, which finish() arranges, means end of stream.
        		        // complete without eof is an error.
        		        if (eof)
        					return -1;
        				throw new IOException();
        			}
        		    Core codeHandler;
        		    if ((codeHandler = handler) != null) {
        		        codeHandler.process(this);
        		    }
        		    if (buffer == null) {
        		        // A served count of 0 sends the request back through read to be tried
        		        // again.
        		        if (bufferLength == 0)
        					return read(buf, off, len);
        				return bufferLength;
        			}
        		    Core.waitOn(this, 1000);
        		}
        	}
        	// At the bound, a zero-length read still returns 0, not -1.
        	if (position == length && len > 0)
				return -1;
			len = dataIn.read(buf, off, Math.min(len, length - position));
			position += len;
			return len;
		} catch (Throwable thrown) {
			// Checked exceptions pass through undeclared, since read(byte[], int, int) declares
			// none.
			throw sneakyThrow(thrown);
		}
	}

	public final void finish() {
		eof = true;
		Core.schedule(this);
	}

	public final void setHandler(Core h) {
		handler = h;
	}

	public final boolean isComplete() {
		return complete;
	}

	public final void advanceCopy(int delta) {
		copyPos += delta;
	}

	public final int getCopyPos() {
		return copyPos;
	}

	public final boolean isHandlerReady() {
		if (handler == null)
			return false;
		return handler.isReady();
	}

	public final boolean isHandlerAvailable() {
		return handler.isAvailable();
	}

	public final Core getHandlerResult() {
		return handler.getResult();
	}

	public final void close()
			throws IOException {
		// Inflating and buffered streams only call InputStream.close, which leaves the wrapped
		// source open.
		if (inflating || buffered) {
			super.close();
			return;
		}
		if (sharedMode) {
			Core.release(this, false);
			return;
		}
		Core.closeQuietly(dataIn);
	    dataIn = null;
	    return;
	}

	/**
	 * state 6 hits the default branch, so the first read reads a block header. position 0 means
	 * the final block has not been seen. setWindow or initWindow and setInput must be called
	 * before reading.
	 */
	public InflaterStream() {
		inflating = true;
		state = 6;
		position = 0;
		bitCount = 0;
		literalTree = new short[574];
		distanceTree = new short[62];
		codeLengths = new byte[288];
	}

	public final void setWindow(byte[] dict) {
		buffer = dict;
		bufferLength = buffer.length;
		// Filled once, by the first setWindow call. For distances, i = 4 gives (1 << 2) + (1 << 1)
		// + 1 = 7 as distanceBase[5]. For lengths, the bases step by 1 up to 10, then by 2 from
		// lengthBase[8] = 11.
		if (distanceBase[0] == 0) {
			distanceBase[0] = 1;
			distanceBase[1] = 2;
			for (int i = 1; i < 29; i++)
				distanceBase[i + 1] = (1 << i / 2) + (1 << (i - 1) / 2)
						+ 1;
			for (int i = 3, j = 0; j < 28; j++) {
				lengthBase[j] = i;
				i += j < 8 ? 1 : 1 << (j - 4) / 4;
			}
			lengthBase[28] = 258;
		}
	}

	public final void setInput(byte[] data, int offset, int length) {
		inBuffer = data;
		inPos = offset;
		inEnd = offset + length;
	}

	/**
	 * The first bit read becomes bit 0. Reading 3 bits that arrive as 1, 0, 1 gives 0b101 = 5.
	 */
	private int readBits(int count) {
		int result = 0;
		for (int i = 0; i < count;) {
			if (bitCount == 0) {
				bitBuffer = nextInputByte();
				bitCount = 8;
			}
			result |= (bitBuffer & 1) << i;
			bitBuffer >>>= 1;
			i++;
			bitCount--;
		}
		return result;
	}

	/**
	 * Builds canonical Huffman codes by assigning codes in order of length, then symbol, and
	 * doubling the code counter at each new length. Each code's bits are walked most significant
	 * first, allocating node pairs from slot 2 onward. For example, lengths A=1, B=2, C=2 give
	 * A=0, B=10 and C=11.
	 */
	private static void buildTree(byte[] codeLengths, int numCodes,
			short[] tree) {
		for (int i = 0; i < tree.length; i++)
			tree[i] = 0;
		int offset = 2;
		for (int code = 0, bits = 1; bits <= 16; bits++) {
			for (short value = 0; value < numCodes; value++) {
				if (codeLengths[value] != bits)
					continue;
				int node = 0;
				int i = bits - 1;
				while (i >= 0) {
					int bit = code & 1 << i;
					// A set bit selects the right slot of the pair.
					if (bit != 0)
						node++;
					if (i == 0)
						break;
					if (tree[node] == 0) {
						tree[node] = (short) offset;
						node = offset;
						offset += 2;
					} else {
						node = tree[node];
					}
					i--;
				}
				tree[node] = (short) (0x8000 | value);
				code++;
			}
			code <<= 1;
		}
	}

	/**
	 * Follows one input bit per step from the root until a leaf makes the node negative. A child
	 * of 0 is an unassigned code, because the root can never be a child. The mask strips the leaf
	 * marker.
	 */
	private int decodeSymbol(short[] tree) {
		short node = 0;
		while (node >= 0) {
			if (bitCount == 0) {
				bitBuffer = nextInputByte();
				bitCount = 8;
			}
			node = tree[node + (bitBuffer & 1)];
			bitBuffer >>>= 1;
			bitCount--;
			if (node == 0)
				throw sneakyThrow(new IOException());
		}
		return node & 0xFFF;
	}

	private byte[] readCodeLengths(short[] tree, int count) {
		byte[] lengths = new byte[count];
		for (int i = 0; i < count;) {
			int code;
			if ((code = decodeSymbol(tree)) < 16) {
				lengths[i++] = (byte) code;
				continue;
			}
			// Symbol 16 repeats the previous length 3 to 6 times using 2 extra bits. Symbol 17
			// gives 3 to 10 zeros using 3 bits, and 18 gives 11 to 138 zeros using 7 bits.
			int numRepeat = 3 + readBits(code == 18 ? 7 : code - 14);
			if (code == 18)
				numRepeat += 8;
			// Rejects a run that would overrun count, and a 16 with no previous length.
			if (numRepeat > count - i || (code == 16 && i == 0))
				throw sneakyThrow(new IOException());
			byte fillValue;
			if (code > 16) {
				fillValue = 0;
			} else {
				fillValue = lengths[i - 1];
			}
			for (; numRepeat-- > 0; i++)
				lengths[i] = fillValue;
		}
		return lengths;
	}

	/**
	 * Copies byte by byte, so a distance shorter than the length repeats bytes it has just
	 * written. It returns true when output reaches limit, leaving the rest of the match in
	 * copyLength for the next read.
	 */
	private boolean copyMatch() {
		while (copyLength-- > 0) {
			buffer[outPos++] = buffer[copyPos++];
			if (copyPos == bufferLength)
				copyPos = 0;
			if (limit == outPos)
				return true;
		}
		return false;
	}

	/**
	 * Finishes any pending match first. Symbol 256 ends the block and returns false, and true
	 * means the read limit was reached.
	 */
	private boolean inflateBlock() {
		if (copyLength > 0 && copyMatch())
			return true;
		int symbol;
		while ((symbol = decodeSymbol(literalTree)) != 256) {
			if (symbol > 256) {
				int idx = symbol - 257;
				if (idx >= lengthBase.length)
					throw sneakyThrow(new IOException());
				copyLength = lengthBase[idx];
				// Symbol 269 gives idx 12 and base 19, plus 12 / 4 - 1 = 2 extra bits, so lengths
				// 19 to 22.
				if (idx > 7 && idx != 28)
					copyLength += readBits(idx / 4 - 1);
				int distSymbol = decodeSymbol(distanceTree);
				if (distSymbol >= distanceBase.length)
					throw sneakyThrow(new IOException());
				int distance = distanceBase[distSymbol];
				// Distance symbol 6 has base 9 and 2 extra bits, so distances 9 to 12.
				if (distSymbol > 3)
					distance += readBits(distSymbol / 2 - 1);
				if (distance > bufferLength)
					throw sneakyThrow(new IOException());
				copyPos = outPos - distance;
				// A negative index wraps to the end of the window, which is circular.
				if (copyPos < 0)
					copyPos = bufferLength + copyPos;
				if (copyMatch())
					return true;
			} else {
				buffer[outPos++] = (byte) symbol;
			}
			if (limit == outPos)
				return true;
		}
		return false;
	}

	public final int read() {
		try {
		    if (inflating) {
		        if (read(null, 0, 1) <= 0)
		            return -1;
				// Inflating writes into the window, so the byte just written is at outPos - 1.
				return buffer[outPos - 1] & 0xff;
			}
		    if (buffered) {
				// state is the read index into buffer. When it reaches bufferLength, the buffer is
				// refilled.
				if (state == bufferLength) {
					int count = source.read(buffer);
					if (count < 0)
						return -1;
					bufferLength = count;
					state = 0;
				}
				return buffer[state++] & 0xFF;
			}
		    if (sharedMode) {
				if (read(inBuffer, 0, 1) < 0)
					return -1;
				return inBuffer[0] & 0xFF;
			}
		    if (complete) {
				int rawByte;
				if (position == length || (rawByte = dataIn.read()) < 0)
					return -1;
				position++;
				return rawByte;
			}
			return source.read();
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * In inflating mode, output goes only into the contiguous window space before its end, so a
	 * read can return fewer bytes than asked just before outPos wraps to 0. A null target is
	 * allowed and used by read(). It returns 0 once input runs out or the final block is done.
	 */
	public final int read(byte[] target, int offset, int amount) {
	    if (inflating) {
			length = 0;
			if (outPos == bufferLength)
				outPos = 0;
			int available = bufferLength - outPos;
			if (amount < available)
				available = amount;
			limit = outPos + available;
			int startOut = outPos;
			// go on while input, bits or a match copy are left
			inflate: while (limit != outPos && (inPos < inEnd || bitCount > 0 || copyLength > 0)) {
				switch (state) {
				case 0: {
					// Dropping leftover bits aligns to a byte boundary, after which the stored
					// length is read in 16 bits.
					bitCount = 0;
					copyLength = readBits(16);
					// The second 16-bit field is read and ignored.
					readBits(16);
					state = 3;
				}
					//$FALL-THROUGH$
				case 3: {
					// Stored bytes go straight from the input into the window.
					while (copyLength > 0) {
						copyLength--;
						buffer[outPos++] = (byte) nextInputByte();
						if (limit == outPos)
							break inflate;
					}
					break;
				}

				case 1: {
					int i;
					// Fixed Huffman code lengths: 8, 9, 7 and 8 bits for the four symbol ranges,
					// and 5 bits for each of the 32 distance codes.
					for (i = 0; i < 144; i++) {
						codeLengths[i] = 8;
					}
					for (; i < 256; i++) {
						codeLengths[i] = 9;
					}
					for (; i < 280; i++) {
						codeLengths[i] = 7;
					}
					for (; i < 288; i++) {
						codeLengths[i] = 8;
					}
					buildTree(codeLengths, 288, literalTree);
					for (i = 0; i < 32; i++) {
						codeLengths[i] = 5;
					}
					buildTree(codeLengths, 32, distanceTree);
					state = 4;
				}
					//$FALL-THROUGH$
				case 4: {
					if (inflateBlock())
						break inflate;
					break;
				}

				case 2: {
					// Reads the counts of literal/length codes, distance codes and code-length
					// codes.
					int numLitCodes = readBits(5) + 257;
					int numDistCodes = readBits(5) + 1;
					int codeLenCount = readBits(4) + 4;
					for (int i = 0; i < 19; i++) {
						int idx;
						// Maps read order to symbol, giving 16, 17, 18, 0, 8, 7, 9, 6, 10, 5, and
						// so on. For example, i = 5 maps to 7. Symbols past codeLenCount get
						// length 0.
						if (i < 3) {
							idx = i + 16;
						} else if (i == 3) {
							idx = 0;
						} else if ((i & 1) == 1) {
							idx = 7 - (i - 5 >>> 1);
						} else {
							idx = 8 + (i - 4 >>> 1);
						}
						codeLengths[idx] = i < codeLenCount ? (byte) readBits(3) : 0;
					}
					// 36 slots hold the node pairs for 19 code-length symbols.
					short[] codeLenTree = new short[36];
					buildTree(codeLengths, 19, codeLenTree);
					byte[] literalCodes = readCodeLengths(codeLenTree, numLitCodes);
					buildTree(literalCodes, numLitCodes, literalTree);
					byte[] distanceCodes = readCodeLengths(codeLenTree, numDistCodes);
					buildTree(distanceCodes, numDistCodes, distanceTree);
					state = 5;
				}
					//$FALL-THROUGH$
				case 5: {
					if (inflateBlock())
						break inflate;
					break;
				}

				case 7:
					return 0;

				default:
					break;
				}
				// The block is done: stop after the final one, else read the next header.
				if (position == 1) {
					state = 7;
					break;
				}
				// Reads the final-block bit, then the 2-bit block type, which becomes the next
				// state. Type 3 falls to default, and another header is read next round.
				position = readBits(1);
				state = readBits(2);
			}
			if (target != null)
				System.arraycopy(buffer, startOut, target, offset, outPos
						- startOut);
			return outPos - startOut;
		}
        if (buffered) {
			if (target == null)
				throw new NullPointerException();
			if (offset < 0 || amount < 0
					|| offset + amount > target.length)
				throw new IndexOutOfBoundsException();
			if (amount == 0)
				return 0;
			int lead = 0;
			// With the buffer empty, read() refills it and supplies the first byte, and lead
			// counts that byte. Only bytes already buffered are copied after it.
			if (state == bufferLength) {
				int rawByte;
				lead = 1;
				if ((rawByte = read()) < 0)
					return -1;
				target[offset++] = (byte) rawByte;
				amount--;
			}
			int available = bufferLength - state;
			int count;
			if ((count = Math.min(available, amount)) > 0) {
				System.arraycopy(buffer, state, target, offset, count);
				state += count;
			}
			return lead + count;
		}
		return readInflated(target, offset, amount);
	}

	public static void staticClinitSuperClone() {
		// Reallocates both tables zeroed, so the next setWindow call recomputes them.
		CalraRel.classLoaded("J");
		lengthBase = new int[29];
		distanceBase = new int[30];
	}

	public static void staticSuperCleaningRoutine() {
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is erased, so the cast does no check and the throwable propagates unchanged. Callers
		// write throw sneakyThrow(...) so the compiler sees that the statement ends.
		throw (T) thrown;
	}

}
