/*
 * Runs a JSRT client against a GatewaySession server side through an in-process HTTP relay on a
 * free loopback port. The relay decodes the hex query into records and looks up the session by
 * connection id, opening a new one when the id is 0. It passes each answer to the tamper hook
 * before sending it back behind an 'O'. Tests read the flight and handshake counters and the
 * request the service received, or set tamper to corrupt one flight and expect a refusal code.
 */
package sylara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * JSRT's handshake and record layer against the gateway's server side, through a relay on a
 * loopback port that can tamper with the server's records the way a man in the middle with the
 * keys could.
 */
public class RecordProtocolTest {

	/**
	 * flight counts the answers to every exchange from 1 across the whole test. records is the
	 * answer itself, so changes made in place are what the client receives.
	 */
	interface Tamper {
		void apply(GatewaySession session, int flight, byte[] records) throws Exception;
	}

	HttpServer relay;
	final Map<Integer, GatewaySession> sessions = new HashMap<Integer, GatewaySession>();
	/**
	 * Ids start after 100, so the first session is 101. handshakes counts requests that arrive
	 * with connection id 0.
	 */
	int lastId = 100, handshakes, flight;
	Tamper tamper = (session, flight, records) -> { };
	byte[] received;
	JSRT jsrt;

	@Before
	public void start() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		RSAPrivateCrtKey sign = (RSAPrivateCrtKey) gen.generateKeyPair().getPrivate();
		gen.initialize(512);
		RSAPrivateCrtKey temp = (RSAPrivateCrtKey) gen.generateKeyPair().getPrivate();
		BigInteger[] signKey = {sign.getModulus(), sign.getPrivateExponent()};
		BigInteger[] tempKey = {temp.getModulus(), temp.getPublicExponent(), temp.getPrivateExponent()};
		// The service keeps the decrypted request in received and replies with its length, e.g.
		// "reply to 1233" for 1233 bytes.
		GatewaySession.Service service = request -> {
			received = request;
			return ("reply to " + request.length).getBytes("ISO-8859-1");
		};
		relay = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		relay.createContext("/cgi-bin/", http -> {
			// The first character of the query is skipped. Each following pair of hex digits is
			// one byte, e.g. "0a1f" gives {0x0a, 0x1f}.
			String hex = http.getRequestURI().getRawQuery().substring(1);
			byte[] records = new byte[hex.length() / 2];
			for (int i = 0; i < records.length; i++)
				records[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			byte[] answer;
			try {
				int id = GatewaySession.connectionId(records);
				if (id == 0) {
					handshakes++;
					sessions.put(id = ++lastId, new GatewaySession(id, signKey, tempKey));
				}
				GatewaySession session = sessions.get(id);
				// An id with no session, e.g. after sessions.clear(), gets a raw alert instead of
				// an exchange.
				if (session == null) {
					answer = GatewaySession.rawAlert(id);
				} else {
					answer = session.exchange(records, service);
					tamper.apply(session, ++flight, answer);
				}
			} catch (Exception e) {
				// The handler may throw only IOException, so other failures are wrapped.
				throw new RuntimeException(e);
			}
			// The length counts the 'O' written before the answer.
			http.sendResponseHeaders(200, answer.length + 1);
			OutputStream out = http.getResponseBody();
			out.write('O');
			out.write(answer);
			out.close();
		});
		relay.start();

		// The client gets the signing key's modulus with 65537, the generator's usual public
		// exponent, which the server signs with.
		JSRT.setInitialPublicKey(chars(sign.getModulus()), chars(BigInteger.valueOf(65537)));
		JSRT.setPackaging(500, false);
		JSRT.setCGIBinary("xpcgirtr");
		JSRT.reset();
		JSRT.setMinRandEvents(25);
		jsrt = new JSRT("127.0.0.1:" + relay.getAddress().getPort(), "cgi-bin", false, false);
		long[] seed = new long[100];
		for (int i = 0; i < seed.length; i++)
			seed[i] = System.nanoTime() * (i + 1);
		jsrt.churnrandMake(seed);
	}

	@After
	public void stop() {
		relay.stop(0);
	}

	/** 128 chars, one a byte, big-endian, as XPRsaKey hands the key over */
	private static String chars(BigInteger v) {
		byte[] raw = v.toByteArray();
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < 128; i++) {
			// A 129-byte modulus drops its leading sign byte. Shorter values make at negative,
			// which pads with char 0.
			int at = raw.length - 128 + i;
			s.append((char) (at < 0 ? 0 : raw[at] & 0xff));
		}
		return s.toString();
	}

	private byte[] request(int length) {
		byte[] r = new byte[length];
		// The test expects the service to receive the request without this first byte: 1234 bytes
		// sent, 1233 received.
		r[0] = 'X';
		for (int i = 1; i < length; i++)
			r[i] = (byte) (i * 7);
		return r;
	}

	private void assertRefused(String code, byte[] request) {
		try {
			jsrt.transact(request, request.length);
			fail("accepted");
		} catch (Exception e) {
			// The refusal must surface as an exception whose message starts with the expected
			// code.
			assertTrue(e.getMessage(), e.getMessage().startsWith(code));
		}
	}

	@Test
	public void aLongRequestGoesInBlocksAndArrivesWhole() throws Exception {
		byte[] request = request(1234);
		assertEquals("reply to 1233", new String(jsrt.transact(request, request.length), "ISO-8859-1"));
		byte[] expected = new byte[1233];
		System.arraycopy(request, 1, expected, 0, 1233);
		assertArrayEquals(expected, received);
		// hello, keys, then three blocks: two answered "OK\n", the last with the reply
		assertEquals(5, flight);
	}

	@Test
	public void anUnknownConnectionGetsARawAlertAndANewHandshakeAsDoesAnEndedSession() throws Exception {
		jsrt.transact(request(20), 20);
		// Forgetting every session makes the client's next id unknown, so the relay sends a raw
		// alert and the client has to handshake again. Ending the session forces a third
		// handshake.
		sessions.clear();
		assertEquals("reply to 29", new String(jsrt.transact(request(30), 30), "ISO-8859-1"));
		assertEquals(2, handshakes);
		jsrt.terminateSession();
		assertEquals("reply to 39", new String(jsrt.transact(request(40), 40), "ISO-8859-1"));
		assertEquals(3, handshakes);
	}

	@Test
	public void thePaddingsRandomBytesRunOnAcrossTheEndOfTheirState() {
		// 2048 bytes are drawn in one call, and the test passes if no exception is thrown.
		new BCryMD5Rand().bytes(new byte[2048], 2048);
	}

	@Test
	public void aWrongServerFinishedIsRefused() throws Exception {
		tamper = (session, flight, records) -> {
			if (flight != 2)
				return;
			// change cipher spec (12 bytes), then the encrypted Finished: 40 bytes, MAC, padding
			byte[] plain = new byte[64];
			// The encrypted Finished is decrypted with the session's write key and IV, one bit of
			// its content is flipped, and its MAC is recomputed over the first 40 bytes.
			// Re-encrypting keeps the record and its MAC valid but the Finished wrong, so the
			// client must refuse it with #JSR127.
			new BCryIdea().crypt(records, 23, plain, 0, 64, session.writeKey, session.writeIv, false);
			plain[10] ^= 1;
			System.arraycopy(session.computeMac(true, plain, 0, 40), 0, plain, 40, 20);
			System.arraycopy(session.encryptRecord(plain), 0, records, 23, 64);
		};
		assertRefused("#JSR127", request(20));
	}

	@Test
	public void aRecordWithABadMacIsRefused() throws Exception {
		tamper = (session, flight, records) -> {
			// Flight 3 is the server's first answer after the handshake. Flipping a byte without
			// recomputing the MAC must give #JSR119.
			if (flight == 3)
				records[11] ^= 1;
		};
		assertRefused("#JSR119", request(20));
	}
}
