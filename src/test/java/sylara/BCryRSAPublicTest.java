package sylara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.util.Arrays;

import org.junit.Test;

/** BCryRSAPublic's modular arithmetic (BCryNN) against a freshly made 1024-bit key. */
public class BCryRSAPublicTest {

	@Test
	public void publicKeyOperationsRoundTripWithThePrivateKey() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		RSAPrivateKey key = (RSAPrivateKey) gen.generateKeyPair().getPrivate();
		BigInteger n = key.getModulus();
		byte[] modulus = bytes(n);
		byte[] exponent = bytes(BigInteger.valueOf(65537));
		byte[] message = "pre-master secret of 48 bytes, or any other one".getBytes("ISO-8859-1");
		BCryRSAPublic rsa = new BCryRSAPublic();

		// encryption: the private key recovers a type-2 block that ends in the message
		byte[] cipher = rsa.publicEncrypt(message, 0, message.length, modulus, exponent, new BCryMD5Rand());
		assertEquals(128, cipher.length);
		byte[] block = bytes(new BigInteger(1, cipher).modPow(key.getPrivateExponent(), n));
		assertEquals(2, block[1]);
		assertEquals(0, block[0]);
		assertArrayEquals(message, Arrays.copyOfRange(block, 128 - message.length, 128));

		// signature check: a type-1 block made with the private key gives the message back
		byte[] signed = new byte[128];
		signed[1] = 1;
		Arrays.fill(signed, 2, 128 - message.length - 1, (byte) 0xff);
		System.arraycopy(message, 0, signed, 128 - message.length, message.length);
		byte[] signature = bytes(new BigInteger(1, signed).modPow(key.getPrivateExponent(), n));
		assertArrayEquals(message, rsa.publicDecrypt(signature, 0, 128, modulus, exponent));

		// an input not below the modulus is refused
		try {
			rsa.publicDecrypt(modulus, 0, 128, modulus, exponent);
			fail("input equal to the modulus accepted");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("#RSA006"));
		}
	}

	/** big-endian, 128 bytes */
	private static byte[] bytes(BigInteger v) {
		byte[] raw = v.toByteArray();
		byte[] out = new byte[128];
		int len = Math.min(raw.length, 128);
		System.arraycopy(raw, raw.length - len, out, 128 - len, len);
		return out;
	}
}
