/*
 * Computes a SHA-1 digest in one call: digest resets the chaining state, update compresses each
 * full 64-byte block through transform, and finish pads the tail and appends the bit length before
 * the last transform. The registers, message schedule and buffer are instance fields shared by
 * every call, so one instance must not run two digests at the same time. Every 32-bit quantity is
 * held in a long and masked back to its low 32 bits after each addition.
 */
package sylara;

// SHA-1 message digest
public class BCrySHA {

	public final byte	SHA_BLOCKSIZE	= 64;
	public final byte	SHA_DIGESTSIZE	= 20;

	/**
	 * Counts bits, not bytes: a 3-byte input sets this to 24.
	 */
	long				count;					// Total number of bits read
	byte[]				buffer			= new byte[SHA_BLOCKSIZE];	// Input buffer
	long				state[]			= new long[SHA_DIGESTSIZE / 4];

	private long		h0;
	private long		h1;
	private long		h2;
	private long		h3;
	private long		h4;

	// bit opperations on 32 bit ints
	private long rotateLeft(final byte n, final long what) {
		// The input must already fit in 32 bits; otherwise the right shift would carry high bits
		// into the result.
		return (what << n | what >> (32 - n)) & 0xffffffffL;
	}

	private long ch(final long b, final long c, final long d) {
		return (b & c | ~b & d);
	}

	private long parity(final long b, final long c, final long d) {
		return (b ^ c ^ d);
	}

	private long majority(final long b, final long c, final long d) {
		return (b & c | b & d | c & d);
	}

	private long parityLast(final long b, final long c, final long d) {
		return (b ^ c ^ d);
	}

	/**
	 * Schedule word i is the XOR of words i-3, i-8, i-14 and i-16, rotated left by one; it needs i
	 * >= 16.
	 */
	private final long expandWord(final long words[], final int i) {
		final long result = words[i - 3] ^ words[i - 8] ^ words[i - 14] ^ words[i - 16];
		return rotateLeft((byte) 1, result);
	}

	private long		a;
	private long		b;
	private long		c;
	private long		d;
	private long		e;
	private long		words[]			= new long[80];
	private long		temp;

	private void round1(final int rnd) {
		temp = rotateLeft((byte) 5, a);
		temp += ch(b, c, d);
		temp += e;
		temp += words[rnd];
		// Some of these round constants are negative int literals and sign-extend when added to
		// the long, but the mask below still leaves the correct sum mod 2^32.
		temp += 0x5a827999;
		temp &= 0xffffffffL;
		e = d;
		d = c;
		c = rotateLeft((byte) 30, b);
		b = a;
		a = temp;
	}

	private void round2(final int rnd) {
		temp = rotateLeft((byte) 5, a);
		temp += parity(b, c, d);
		temp += e;
		temp += words[rnd];
		temp += 0x6ed9eba1;
		temp &= 0xffffffffL;
		e = d;
		d = c;
		c = rotateLeft((byte) 30, b);
		b = a;
		a = temp;
	}

	private void round3(final int rnd) {
		temp = rotateLeft((byte) 5, a);
		temp += majority(b, c, d);
		temp += e;
		temp += words[rnd];
		temp += 0x8f1bbcdc;
		temp &= 0xffffffffL;
		e = d;
		d = c;
		c = rotateLeft((byte) 30, b);
		b = a;
		a = temp;
	}

	private void round4(final int rnd) {
		temp = rotateLeft((byte) 5, a);
		temp += parityLast(b, c, d);
		temp += e;
		temp += words[rnd];
		temp += 0xca62c1d6;
		temp &= 0xffffffffL;
		e = d;
		d = c;
		c = rotateLeft((byte) 30, b);
		b = a;
		a = temp;
	}

	private void init() {
		state[0] = 0x67452301L;
		state[1] = 0xefcdab89L;
		state[2] = 0x98badcfeL;
		state[3] = 0x10325476L;
		state[4] = 0xc3d2e1f0L;

		count = 0;
	}

	/**
	 * Reads the 16 big-endian words of buffer, expands them to 80, runs four groups of 20 steps,
	 * then adds a to e into state.
	 */
	private void transform() {
		for (short i = 0; i < 16; i++) {
			words[i] = readBigEndian(buffer, (short) (i * 4));
		}
		for (int i = 16; i < 80; i++) {
			words[i] = expandWord(words, i);
		}

		a = state[0];
		b = state[1];
		c = state[2];
		d = state[3];
		e = state[4];

		int i;
		for (i = 0; i < 20; i++) {
			round1(i);
		}

		for (; i < 40; i++) {
			round2(i);
		}

		for (; i < 60; i++) {
			round3(i);
		}

		for (; i < 80; i++) {
			round4(i);
		}

		state[0] = (state[0] + a) & 0xffffffffL;
		state[1] = (state[1] + b) & 0xffffffffL;
		state[2] = (state[2] + c) & 0xffffffffL;
		state[3] = (state[3] + d) & 0xffffffffL;
		state[4] = (state[4] + e) & 0xffffffffL;
	}

	/**
	 * The tail shorter than 64 bytes is copied to the start of buffer, so this assumes buffer
	 * holds no earlier remainder; it is called only once per init.
	 */
	private void update(final byte[] data, final int start, int len) {
		count += (long) len << 3;

		int p = start;

		while (len >= SHA_BLOCKSIZE) {
			System.arraycopy(data, p, buffer, 0, SHA_BLOCKSIZE);
			transform();
			p += SHA_BLOCKSIZE;
			len -= SHA_BLOCKSIZE;
		}
		System.arraycopy(data, p, buffer, 0, len);
	}

	private void finish() {
		final byte SHA_PADDING_BYTE = -128;

		// Byte position of the tail in buffer: for a 60-byte input this is 60, so after the 0x80
		// byte i is 61 and the length does not fit.
		int i = (int) ((count >> 3) & 63);
		buffer[i++] = SHA_PADDING_BYTE;

		// When i is above 56 there is no room for the 8-byte length, so this block is zero-filled
		// and compressed, and a second block carries only zeros and the length.
		if (i > 56) {
			fill(buffer, (short) i, (byte) 0, (short) (64 - i));
			transform();
			fill(buffer, (short) 0, (byte) 0, (short) 56);
		} else {
			fill(buffer, (short) i, (byte) 0, (short) (56 - i));
		}

		// Writes the 64-bit bit count big-endian into bytes 56 to 63.
		writeBigEndian(count >> 32, buffer, (short) 56);
		writeBigEndian(count & 0xffffffffL, buffer, (short) 60);
		transform();
	}

	/**
	 * Hashes len bytes from data[start] and writes the 20-byte digest to dest[offset..offset+19].
	 */
	public void digest(final byte data[], final int start, final byte dest[], final int offset, final int len) {
		init();
		update(data, start, len);
		finish();
		for (short i = 0; i < SHA_DIGESTSIZE / 4; i++) {
			writeBigEndian(state[i], dest, (short) (i * 4 + offset));
		}
	}

	// util

	private void fill(final byte dest[], final short offset, final byte value0, final short length) {
		for (short i = 0; i < length; i++) {
			dest[offset + i] = value0;
		}
	}

	private long readBigEndian(final byte[] buffer, final short offset) {
		long result;

		result = (short) buffer[offset + 3] & 0xff;
		result |= (long) ((short) buffer[offset + 2] & 0xff) << 8;
		result |= (long) ((short) buffer[offset + 1] & 0xff) << 16;
		result |= (long) ((short) buffer[offset] & 0xff) << 24;
		return result;
	}

	private void writeLittleEndian(final long data, final byte[] buffer, final short offset) {
		buffer[offset + 3] = (byte) ((data >> 24) & 0xff);
		buffer[offset + 2] = (byte) ((data >> 16) & 0xff);
		buffer[offset + 1] = (byte) ((data >> 8) & 0xff);
		buffer[offset] = (byte) (data & 0xff);
	}

	private void writeBigEndian(final long data, final byte[] buffer, final short offset) {
		buffer[offset] = (byte) ((data >> 24) & 0xff);
		buffer[offset + 1] = (byte) ((data >> 16) & 0xff);
		buffer[offset + 2] = (byte) ((data >> 8) & 0xff);
		buffer[offset + 3] = (byte) (data & 0xff);
	}

}
