package sylara;

public class BCryRSAPublic {

	public static final int		MIN_RSA_MODULUS_BITS	= 508;
	public static final int		MAX_RSA_MODULUS_BITS	= (128 * 8);
	public static final int		MAX_RSA_MODULUS_LEN		= (MAX_RSA_MODULUS_BITS / 8);
	public static final int		MAX_RSA_PRIME_BITS		= (MAX_RSA_MODULUS_BITS / 2);
	public static final int		MAX_RSA_PRIME_LEN		= (MAX_RSA_PRIME_BITS / 8);

	private static final int	RSA_BLOCK_LEN			= MAX_RSA_MODULUS_LEN;
	private static final int	RSA_WORK_LEN			= MAX_RSA_MODULUS_LEN;
	private static final int	RSA_SMALL_LEN			= 16;

	protected static final int	RSA_ERR_1024			= 0x0400;
	protected static final int	RSA_ERR_1025			= 0x0401;	// Input too large
	protected static final int	RSA_ERR_1026			= 0x0402;
	protected static final int	RSA_ERR_1027			= 0x0403;
	protected static final int	RSA_ERR_1028			= 0x0404;
	protected static final int	RSA_ERR_1029			= 0x0405;
	protected static final int	RSA_ERR_1030			= 0x0406;
	protected static final int	RSA_ERR_1031			= 0x0407;
	protected static final int	RSA_ERR_1032			= 0x0408;
	protected static final int	RSA_ERR_1033			= 0x0409;
	protected static final int	RSA_ERR_1034			= 0x040a;
	protected static final int	RSA_ERR_1035			= 0x040b;
	protected static final int	RSA_ERR_1036			= 0x040c;
	protected static final int	RSA_ERR_1037			= 0x040d;


	boolean						bClVerbose				= false;

	//---------- static functions ----------

	// encoded length
	private static final int base64EncodedLength(final int length) {
		return 4 * length / 3 + 3;
	}

	private static final int paddedEncodedLength(final int length) {
		return base64EncodedLength(length + 8);
	}

	private static final int decodedLength(final int length) {
		return 3 * length / 4 + 1;
	}

	private static final int decodedLengthBase(final int length) {
		return decodedLength(length) - 1;
	}

	// block length
	private static final int encodedModulusLength() {
		return base64EncodedLength(MAX_RSA_MODULUS_LEN);
	}

	private static final int encodedBlockLength() {
		return base64EncodedLength(MAX_RSA_MODULUS_LEN);
	}

	private static final int paddedModulusLength() {
		return paddedEncodedLength(MAX_RSA_MODULUS_LEN);
	}

	// public methods

	public void setVerbose(final boolean verbose) {
		this.bClVerbose = verbose;
	}

	public byte[] publicEncrypt(final byte input[], final int inputOffset,
	        final int inputLen, final byte modulus[], final byte exponent[],
	        final BCryMD5Rand rand) throws Exception {
		final int maxlen = modulus.length;

		if ((inputLen + 11) > maxlen) {
			throw new Exception("#RSA101 Encrypt: Input Too Large@");
		}
		if (maxlen != exponent.length) {
			throw new Exception("#RSA102 Encrypt: Input Size Not Aligned@");
		}

		char[] inputBuffer = new char[inputLen];
		char[] outputBuffer = new char[MAX_RSA_MODULUS_LEN];

		for (int i = 0; i < inputLen; i++) {
			inputBuffer[i] = (char) ((char) input[inputOffset + i] & (char) 0xff);
		}
		//
		// input block
		//
		final char[] inputBlock = new char[RSA_BLOCK_LEN];
		int bm;

		inputBlock[0] = 0x00;
		inputBlock[1] = 0x02;

		bm = 2;
		byte[] buff1 = new byte[1];
		int rc;

		while (bm < (maxlen - inputLen - 1)) {
			// padding bytes must be non-zero
			do {
				this.fillRandom(buff1, 1, rand);
			} while (buff1[0] == 0);
			inputBlock[bm] = (char) (buff1[0] & (char) 0xff);
			bm++;
		}
		//
		// pack it
		//
		inputBlock[bm++] = 0x00;

		this.copyChars(inputBlock, bm, inputBuffer, 0, inputLen);
		//
		// encrypt inputBlock
		//
		int[] outlen = new int[1];

		if ((rc = this.modPow(outputBuffer, outlen, inputBlock, maxlen,
		        modulus, exponent)) != 0) {
			throw new Exception(
			        "#RSA003 Public Encryption failed@" + rc + "@");
		}
		//
		// discard plaintext..
		//
		this.fillChars(inputBlock, '\u0000');
		//
		// return content
		//
		final byte[] result = new byte[outlen[0]];
		int i = 0;

		while (i < outlen[0]) {
			result[i] = (byte) outputBuffer[i];
			i++;
		}
		return result;
	}

	public byte[] publicDecrypt(final byte input[], final int inputOffset,
	        final int inputLen, final byte modulus[], final byte exponent[])
	        throws Exception {
		final int maxlen = modulus.length;

		if (inputLen > maxlen) {
			throw new Exception("#RSA104 Decrypt: Input Too Large@");
		}
		if (maxlen != exponent.length) {
			throw new Exception("#RSA105 Decrypt: Input Size Not Aligned@");
		}
		char[] inputBuffer = new char[inputLen];
		char[] outputBuffer = new char[MAX_RSA_MODULUS_LEN];

		for (int i = 0; i < inputLen; i++) {
			inputBuffer[i] = (char) ((char) input[inputOffset + i] & (char) 0xff);
		}
		//
		// input block
		//			
		final char[] inputBlock = new char[RSA_BLOCK_LEN];
		//
		// decrypt inputBlock
		//
		final int[] outlen = new int[1];
		int rc;
		if ((rc = this.modPow(inputBlock, outlen, inputBuffer, inputLen,
		        modulus, exponent)) != 0) {
			throw new Exception(
			        "#RSA006 Public Decryption Failed@" + rc + "@");
		}
		//
		// outlen check
		//
		if (outlen[0] != maxlen) {
			throw new Exception(
			        "#RSA107 Decrypt: Outlen Not Equal To Moduluslen@");
		}
		if (inputBlock[0] != 0x00 || inputBlock[1] != 0x01) {
			throw new Exception(
			        "#RSA108 Decrypt: Wrong Block Type@");
		}
		int beg = 2;
		while (beg < (maxlen - 1) && inputBlock[beg] == 0xff) {
			beg++;
		}
		if (inputBlock[beg++] != 0x00) {
			throw new Exception(
			        "#RSA009 Decrypt: Faulty Block@");
		}
		final int size = maxlen - beg;
		if ((size + 11) > maxlen) {
			throw new Exception("#RSA110 Decrypt: Outlen Too Large@");
		}
		this.copyChars(outputBuffer, 0, inputBlock, beg, size);
		//
		// discard plaintext..
		//
		this.fillChars(inputBlock, '\u0000');
		//
		// return content
		//
		final byte result[] = new byte[size];
		int i = 0;
		while (i < size) {
			result[i] = (byte) outputBuffer[i];
			i++;
		}
		return result;
	}

	//---------- internal methods ----------

	//
	// mod RSA
	//
	int modPow(
	        char[] output, // output (modulus length)
	        int[] outputLen, // output length
	        char[] input, // input (input length)
	        int inputLen, // input length
	        byte[] modulus, // modulus (modulus length)
	        byte[] exponent // exponent (modulus length)
	) {
		int[] bn_r = new int[33];
		int[] bn_x = new int[33];
		int[] bn_y = new int[33];
		int[] bn_m = new int[33];

		BCryNN.fromBytes(bn_y, 33, input, inputLen);
		BCryNN.fromBytes(bn_m, 33, modulus, modulus.length);
		BCryNN.fromBytes(bn_x, 33, exponent, exponent.length);

		final int len_m = BCryNN.digitsInUse(bn_m, 33);
		final int len_x = BCryNN.digitsInUse(bn_x, 33);

		if (BCryNN.compare(bn_y, bn_m, len_m) >= 0) {
			return RSA_ERR_1025;
		}
		BCryNN.modPow(bn_r, bn_y, bn_x, len_x, bn_m, len_m);

		outputLen[0] = modulus.length;
		BCryNN.toBytes(output, outputLen[0], bn_r, len_m);
		//
		// clean up
		//
		BCryNN.fill(bn_r, 0);
		BCryNN.fill(bn_y, 0);
		return 0;
	}

	//---------- unicode utilities ----------

	private int compareRange(final char[] p, final int off1,
	        final char[] q, final int off2, final int range) {
		for (int i = 0; i < range; i++) {
			if (p[i + off1] != q[i + off2]) {
				return p[i + off1] - q[i + off2];
			}
		}
		return 0;
	}

	protected void copyChars(final char[] dest, final int destOffset,
	        final char[] src, final int srcOffset, final int length) {
		for (int i = 0; i < length; i++) {
			dest[i + destOffset] = src[i + srcOffset];
		}
	}

	protected void fillChars(final char[] buffer, final char value) {
		for (int i = 0; i < buffer.length; i++) {
			buffer[i] = value;
		}
	}

	//---------- misc utilities ----------

	protected void copyBytes(final byte[] dest, final int destOffset,
	        final byte[] src, final int srcOffset, final int length) {
		for (int i = 0; i < length; i++) {
			dest[i + destOffset] = src[i + srcOffset];
		}
	}

	protected void fillBytes(final byte[] buffer, final byte value) {
		for (int i = 0; i < buffer.length; i++) {
			buffer[i] = value;
		}
	}

	protected void fillInts(final int[] buffer, final int value) {
		for (int i = 0; i < buffer.length; i++) {
			buffer[i] = value;
		}
	}

	protected static byte[] byteStringToBytes(final String src) {
		final byte result[] = new byte[src.length()];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) src.charAt(i);
		}
		return result;
	}

	// default implementation: fills the array with random bytes

	protected int fillRandom(final byte[] input, final int len,
	        final BCryMD5Rand pRnd) {
		pRnd.bytes(input, len);
		return 0;
	}
}
