package gateway;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import quanonor.BDataGroup;
import sylara.GatewaySession;

/**
 * Bank gateway stand-in. Serves the CGI URL that the applet calls,
 * http://&lt;GatewayAdr&gt;/cgi-bin/&lt;CGIBinary&gt;?&lt;lang&gt;&lt;HEX&gt;, on a loopback port, speaks the
 * server side of the record protocol (sylara.GatewaySession), decodes BRequest's buffer and
 * answers each command from the Bank.
 *
 * Start: java gateway.BankGateway &lt;port&gt; &lt;bank data file&gt;
 */
public final class BankGateway implements HttpHandler, GatewaySession.Service {

	/** The private half of XPRsaKey's key pair: modulus and private exponent. */
	private static final BigInteger[] FIXED_KEY = {
		new BigInteger("CC07138DBE84460C3C29EE78222238DB5D693C79754BDE4F6DCED0DA507D6604"
			+ "F3FF635DF84271A244C2100DC33BBC2ACA563C522276FDFFC28B3F15FA883FC0"
			+ "B98A840ECC86CEDD2EA6941791BF45F4286399C7EA73D105E017E72458DA7566"
			+ "4BA63983241AFC448A79F7941CB76D0DE437961F7EE632194AE9DB1F894D953D", 16),
		new BigInteger("97954e56ca4c560ab30c684b42f8f00b32fc83dcad63ffb83d9a219b819f9913"
			+ "6700c09fc959fc391622a470c533755ac957869b7355bae2b174691b7836903d"
			+ "d8f97b02042a50ae91f9366bed80f2b2c3a7a47f3d4d138b77ab18eb7904a981"
			+ "acb62991ec37b09147ca8aa166da315bc8220a4e94e9b38176a519e8f95d6461", 16)
	};

	final Bank bank;
	private final BigInteger[] tempKey;
	private final Map<Integer, GatewaySession> sessions = new HashMap<Integer, GatewaySession>();
	private int lastId = (int) (System.currentTimeMillis() & 0xffff);
	private HttpServer server;

	public BankGateway(Bank bank) throws Exception {
		this.bank = bank;
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(512);
		RSAPrivateCrtKey key = (RSAPrivateCrtKey) gen.generateKeyPair().getPrivate();
		tempKey = new BigInteger[] {key.getModulus(), key.getPublicExponent(), key.getPrivateExponent()};
	}

	public static void main(String[] args) throws Exception {
		BankGateway gateway = new BankGateway(new Bank(new File(args[1]))).start(Integer.parseInt(args[0]));
		System.out.println("bank gateway stand-in on 127.0.0.1:" + gateway.port());
	}

	/** Serves on the loopback port (0: any free one). */
	public BankGateway start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/cgi-bin/", this);
		server.start();
		return this;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The records of one request in, the records of its answer out. */
	public synchronized byte[] exchange(byte[] records) throws Exception {
		int id = GatewaySession.connectionId(records);
		GatewaySession session;
		if (id == 0) {
			id = ++lastId;
			session = new GatewaySession(id, FIXED_KEY, tempKey);
			sessions.put(id, session);
		} else {
			session = sessions.get(id);
			if (session == null)
				return GatewaySession.rawAlert(id);
		}
		byte[] answer = session.exchange(records, this);
		if (session.isClosed())
			sessions.remove(id);
		return answer;
	}

	public void handle(HttpExchange http) throws IOException {
		byte[] body;
		try {
			String hex = http.getRequestURI().getRawQuery().substring(1);
			byte[] records = new byte[hex.length() / 2];
			for (int i = 0; i < records.length; i++)
				records[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			byte[] answer = exchange(records);
			body = new byte[answer.length + 1];
			body[0] = 'O';
			System.arraycopy(answer, 0, body, 1, answer.length);
		} catch (Exception e) {
			body = ("E" + e).getBytes("ISO-8859-1");
		}
		http.getResponseHeaders().set("Content-Type", "application/octet-stream");
		http.sendResponseHeaders(200, body.length);
		OutputStream out = http.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * A BRequest buffer in (command, flags, two zeros, data group), the reply out: the command,
	 * flags 0, error code and sub code, then the reply group or, for an error, its text.
	 */
	public byte[] call(byte[] request) throws Exception {
		int length = (request[2] & 0xff) | (request[3] & 0xff) << 8;
		String command = new String(request, 4, length, "ISO-8859-1");
		BDataGroup in = new BDataGroup();
		in.add(request, 4 + length + 15);
		recode(in, false);
		BDataGroup out = null;
		String error = null;
		try {
			out = recode(bank.answer(command, in), true);
		} catch (Exception e) {
			error = String.valueOf(e.getMessage());
		}
		byte[] reply = new byte[4 + length + 15 + 4 + (out == null ? error.length() : out.getArraySize() + 1)];
		int at = text(command, reply, 0);
		at = number(0, reply, at);
		at = number(error == null ? 0 : -1, reply, at);
		at = number(0, reply, at);
		at = error == null ? out.asByteArray(reply, at) : text(error, reply, at);
		byte[] r = new byte[at];
		System.arraycopy(reply, 0, r, 0, at);
		return r;
	}

	/**
	 * The applet sends each character's low byte, so Greek letters (U+0386-U+03CE) arrive as
	 * 0x86-0xCE: read in, they are turned back into Greek. Out, the bank's text goes as the bytes of
	 * the Greek PCs' charset, windows-1253, which the applet's convert() decodes.
	 */
	private static BDataGroup recode(BDataGroup group, boolean out) throws Exception {
		for (int i = 1; i <= group.numberOfElements(); i++) {
			String name = group.name(i);
			for (int j = 1; j <= group.occurenciesOf(name); j++) {
				char[] c = ((String) group.data(name, j)).toCharArray();
				if (out)
					c = new String(new String(c).getBytes("windows-1253"), "ISO-8859-1").toCharArray();
				else
					for (int k = 0; k < c.length; k++)
						if (c[k] >= 0x86 && c[k] <= 0xce)
							c[k] += 0x300;
				group.update(name, new String(c), j);
			}
		}
		return group;
	}

	private static int text(String s, byte[] b, int at) {
		b[at] = 'x';
		b[at + 1] = 's';
		b[at + 2] = (byte) s.length();
		b[at + 3] = (byte) (s.length() >> 8);
		s.getBytes(0, s.length(), b, at + 4);
		return at + 4 + s.length();
	}

	private static int number(int v, byte[] b, int at) {
		b[at] = 'l';
		for (int i = 0; i < 4; i++)
			b[at + 1 + i] = (byte) (v >> (8 * i));
		return at + 5;
	}
}
