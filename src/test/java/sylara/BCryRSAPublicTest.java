/*
 * Checks that the RSA public operation refuses an input equal to the modulus. It expects an
 * exception whose message starts with "#RSA006". A freshly generated 1024-bit key supplies the
 * modulus. bytes() turns both the modulus and the exponent into the 128-byte big-endian arrays the
 * call takes.
 */
package sylara;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;

import org.junit.Test;

/** BCryRSAPublic's modular arithmetic (BCryNN) against a freshly made 1024-bit key. */
public class BCryRSAPublicTest {

	@Test
	public void publicKeyOperationsRefuseAnInputNotSmallerThanTheModulus() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		RSAPrivateKey key = (RSAPrivateKey) gen.generateKeyPair().getPrivate();
		byte[] modulus = bytes(key.getModulus());
		try {
			// The input is the modulus itself, from offset 0 for 128 bytes. 65537 is the usual
			// public exponent of keys from the JDK generator.
			new BCryRSAPublic().publicDecrypt(modulus, 0, 128, modulus, bytes(BigInteger.valueOf(65537)));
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
		// toByteArray adds a leading sign byte when the top bit is set, so a 1024-bit modulus
		// comes as 129 bytes and copying starts at raw[1], dropping it. 65537 comes as 3 bytes and
		// lands in out[125..127], with zeros before it.
		System.arraycopy(raw, raw.length - len, out, 128 - len, len);
		return out;
	}
}
