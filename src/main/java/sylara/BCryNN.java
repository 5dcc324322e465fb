package sylara;

import java.math.BigInteger;

/**
 * Natural numbers for BCryRSAPublic: an int[] holds 32-bit digits, least significant digit first.
 */
final class BCryNN {

	private static final long MASK = 0xffffffffL;

	// a = the big-endian bytes b[0..len)
	static void fromBytes(final int[] a, final int digits, final char[] b, final int len) {
		final byte[] bytes = new byte[len];
		for (int i = 0; i < len; i++) {
			bytes[i] = (byte) b[i];
		}
		fromBytes(a, digits, bytes, len);
	}

	static void fromBytes(final int[] a, final int digits, final byte[] b, final int len) {
		for (int i = 0; i < digits; i++) {
			int d = 0;
			for (int k = 0; k < 4; k++) {
				final int pos = len - 1 - (4 * i + k);
				if (pos >= 0) {
					d |= (b[pos] & 0xff) << (8 * k);
				}
			}
			a[i] = d;
		}
	}

	// number of digits in use
	static int digitsInUse(final int[] a, final int digits) {
		int i = digits;
		while (i > 0 && a[i - 1] == 0) {
			i--;
		}
		return i;
	}

	// sign of a - b over the given digits
	static int compare(final int[] a, final int[] b, final int digits) {
		for (int i = digits - 1; i >= 0; i--) {
			final long x = a[i] & MASK;
			final long y = b[i] & MASK;
			if (x != y) {
				return x > y ? 1 : -1;
			}
		}
		return 0;
	}

	// r = y^x mod m
	static void modPow(final int[] r, final int[] y, final int[] x, final int xDigits, final int[] m,
	        final int mDigits) {
		final BigInteger result = toBig(y, mDigits).modPow(toBig(x, xDigits), toBig(m, mDigits));
		fill(r, 0);
		final byte[] bytes = result.toByteArray();
		fromBytes(r, Math.min(r.length, bytes.length / 4 + 1), bytes, bytes.length);
	}

	// out[0..len) = a as big-endian bytes
	static void toBytes(final char[] out, final int len, final int[] a, final int digits) {
		for (int j = 0; j < len; j++) {
			final int i = (len - 1 - j) / 4;
			out[j] = i < digits ? (char) ((a[i] >>> (8 * ((len - 1 - j) % 4))) & 0xff) : 0;
		}
	}

	// sets every digit to value (0 clears the number)
	static void fill(final int[] a, final int value) {
		for (int i = 0; i < a.length; i++) {
			a[i] = value;
		}
	}

	private static BigInteger toBig(final int[] a, final int digits) {
		BigInteger n = BigInteger.ZERO;
		for (int i = digits - 1; i >= 0; i--) {
			n = n.shiftLeft(32).or(BigInteger.valueOf(a[i] & MASK));
		}
		return n;
	}
}
