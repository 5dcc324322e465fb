package sylara;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * Bank gateway stand-in: the server side of JSRT's record protocol for one connection id. It
 * reuses BRecordLayer's records, key derivation, MACs and Finished hashes; only the private-key RSA
 * steps are its own.
 */
public final class GatewaySession extends BRecordLayer {

	/** What the gateway does with a whole request (the bytes after JSRTToXChangeService's 'X'). */
	public interface Service {
		byte[] call(byte[] request) throws Exception;
	}

	private static final int HELLO = 0, KEYS = 1, OPEN = 2, CLOSED = 3;
	private static final SecureRandom random = new SecureRandom();

	private final BigInteger signModulus, signExponent, tempModulus, tempExponent;
	private int state = HELLO;
	private ByteArrayOutputStream blocks;

	/**
	 * @param id        the connection id that this session's records carry
	 * @param signKey   modulus and private exponent of the fixed key (XPRsaKey's other half)
	 * @param tempKey   modulus, public and private exponent of the temporary key
	 */
	public GatewaySession(int id, BigInteger[] signKey, BigInteger[] tempKey) {
		connectionId = id;
		signModulus = signKey[0];
		signExponent = signKey[1];
		tempModulus = tempKey[0];
		publicKeyModulus = bytes(tempKey[0], 0);
		publicKeyExponent = bytes(tempKey[1], publicKeyModulus.length);
		tempExponent = tempKey[2];
	}

	public boolean isClosed() {
		return state == CLOSED;
	}

	/** Connection id in the header of the first record, or -1 when there is none. */
	public static int connectionId(byte[] records) {
		return records.length < 11 ? -1 : readInt(records, 3);
	}

	/** The raw alert (content type 44) for a connection id the gateway does not know. */
	public static byte[] rawAlert(int id) {
		byte[] r = {44, 1, 2, 0, 0, 0, 0, 0, 0, 0, 4, 2, 0, 0, 0};
		writeInt(id, r, 3);
		return r;
	}

	/** One HTTP exchange: the client's records in, the answer's records out. */
	public byte[] exchange(byte[] records, Service service) throws Exception {
		inputBuffer = records;
		parseRecords();
		try {
			if (state == HELLO)
				hello();
			else if (state == KEYS)
				keys();
			else if (state == OPEN)
				data(service);
		} catch (Exception e) {
			// refused: tell the client with an alert and forget the session
			if (state != CLOSED)
				send(21, alert(String.valueOf(e.getMessage())));
			state = CLOSED;
		}
		flushRecords();
		return outputBuffer.toByteArray();
	}

	private BRecord handshake(int no, int type) throws Exception {
		BRecord r = record(no);
		if (r.contentType != 22 || r.getHandshakeType() != type)
			throw new Exception("unexpected handshake message");
		handshakeMessages += r.toString();
		return r;
	}

	private BRecord record(int no) throws Exception {
		if (no >= incomingRecords.size())
			throw new Exception("message missing");
		BRecord r = (BRecord) incomingRecords.elementAt(no);
		decryptIncoming(r);
		return r;
	}

	private void send(int type, byte[] data) {
		recordSequence++;
		outgoingRecords.addElement(new BRecord(type, connectionId, data, data.length));
	}

	private void sendHandshake(byte[] data) {
		send(22, data);
		handshakeMessages += ((BRecord) outgoingRecords.lastElement()).toString();
	}

	// client hello -> server hello, server key exchange, server hello done
	private void hello() throws Exception {
		handshakeMessages = "";
		byte[] h = handshake(0, 1).data;
		System.arraycopy(h, 10, clientRandom, 0, 28);
		random.nextBytes(serverRandom);
		random.nextBytes(pendingSessionId);

		byte[] sh = new byte[69];
		sh[0] = 2;
		write24(65, sh, 1);
		sh[4] = 1;
		sh[5] = 2;
		System.arraycopy(serverRandom, 0, sh, 6, 28);
		sh[34] = 32;
		System.arraycopy(pendingSessionId, 0, sh, 35, 32);
		sh[67] = 0;
		sh[68] = 7;
		setPendingSuite(sh, 67);
		sendHandshake(sh);

		byte[] n = publicKeyModulus;
		byte[] e = publicKeyExponent;
		int signedLen = 2 + n.length + 2 + e.length;
		byte[] kx = new byte[4 + signedLen + 128];
		kx[0] = 12;
		write24(signedLen + 128, kx, 1);
		kx[4] = (byte) (n.length >> 8);
		kx[5] = (byte) n.length;
		System.arraycopy(n, 0, kx, 6, n.length);
		kx[6 + n.length] = (byte) (e.length >> 8);
		kx[7 + n.length] = (byte) e.length;
		System.arraycopy(e, 0, kx, 8 + n.length, e.length);
		byte[] digest = new byte[36];
		System.arraycopy(MessageDigest.getInstance("MD5").digest(slice(kx, 4, signedLen)), 0, digest, 0, 16);
		System.arraycopy(MessageDigest.getInstance("SHA-1").digest(slice(kx, 4, signedLen)), 0, digest, 16, 20);
		byte[] block = new byte[128];
		block[1] = 1;
		for (int i = 2; i < 128 - 37; i++)
			block[i] = (byte) 0xff;
		System.arraycopy(digest, 0, block, 128 - 36, 36);
		byte[] sig = bytes(new BigInteger(1, block).modPow(signExponent, signModulus), 128);
		System.arraycopy(sig, 0, kx, 4 + signedLen, 128);
		sendHandshake(kx);

		sendHandshake(new byte[] {14, 0, 0, 0});
		state = KEYS;
	}

	// client key exchange, change cipher spec, finished -> change cipher spec, finished
	private void keys() throws Exception {
		byte[] kx = handshake(0, 16).data;
		byte[] block = bytes(new BigInteger(1, slice(kx, 4, read24(kx, 1))).modPow(tempExponent, tempModulus),
				publicKeyModulus.length);
		if (block[0] != 0 || block[1] != 2 || block[block.length - 49] != 0)
			throw new Exception("bad pre-master secret");
		System.arraycopy(block, block.length - 48, preMasterSecret, 0, 48);
		computeMasterSecret();
		deriveKeyBlock();
		// the client's write keys are this side's read keys
		byte[] t = pendingReadKey; pendingReadKey = pendingWriteKey; pendingWriteKey = t;
		t = pendingReadMacKey; pendingReadMacKey = pendingWriteMacKey; pendingWriteMacKey = t;
		t = pendingReadIv; pendingReadIv = pendingWriteIv; pendingWriteIv = t;

		if (record(1).contentType != 20)
			throw new Exception("change cipher spec missing");
		readMacAlg = pendingReadMacAlg;
		readCipherAlg = pendingReadCipherAlg;
		System.arraycopy(pendingReadKey, 0, readKey, 0, readKey.length);
		System.arraycopy(pendingReadMacKey, 0, readMacKey, 0, readMacKey.length);
		System.arraycopy(pendingReadIv, 0, readIv, 0, readIv.length);

		BRecord fin = record(2);
		byte[] expected = finished(true);
		if (fin.contentType != 22 || !macEquals(fin.data, expected))
			throw new Exception("wrong Finished");

		send(20, new byte[0]);
		send(22, finished(false));
		state = OPEN;
	}

	private byte[] finished(boolean client) {
		byte[] f = new byte[40];
		f[0] = 20;
		write24(36, f, 1);
		System.arraycopy(computeMd5Finished(client), 0, f, 4, 16);
		System.arraycopy(computeSha1Finished(client), 0, f, 20, 20);
		return f;
	}

	// application data: a request, or one block of a long one; or the close alert
	private void data(Service service) throws Exception {
		BRecord r = (BRecord) incomingRecords.elementAt(0);
		if (r.raw[0] == 21) {
			state = CLOSED;
			decryptIncoming(r);
		}
		byte[] d = record(0).data;
		if (d[0] == 'B') {
			if (blocks == null)
				blocks = new ByteArrayOutputStream();
			blocks.write(d, 1, d.length - 1);
			send(23, new byte[] {'O', 'K', '\n'});
			return;
		}
		if (blocks != null) {
			ByteArrayOutputStream whole = new ByteArrayOutputStream();
			whole.write(d[0]);
			blocks.writeTo(whole);
			whole.write(d, 1, d.length - 1);
			d = whole.toByteArray();
			blocks = null;
		}
		if (d[0] != 'X')
			throw new Exception("not a request");
		send(23, service.call(slice(d, 1, d.length - 1)));
	}

	private static byte[] alert(String text) {
		byte[] a = new byte[2 + text.length()];
		a[0] = 2;
		text.getBytes(0, text.length(), a, 2);
		return a;
	}

	private static byte[] slice(byte[] b, int from, int len) {
		byte[] s = new byte[len];
		System.arraycopy(b, from, s, 0, len);
		return s;
	}

	/** big-endian, left-padded with zeros to len bytes (len 0: as long as needed) */
	private static byte[] bytes(BigInteger v, int len) {
		byte[] raw = v.toByteArray();
		int start = raw[0] == 0 && raw.length > 1 ? 1 : 0;
		if (len == 0)
			len = raw.length - start;
		byte[] out = new byte[len];
		System.arraycopy(raw, start, out, len - (raw.length - start), raw.length - start);
		return out;
	}
}
