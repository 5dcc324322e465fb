/**
 * The bank gateway's fixed public RSA key (1024 bits), with which the transport checks the
 * gateway's signed key exchange. Each String holds one char per byte, most significant first;
 * the exponent is left-padded with zeros to the modulus length.
 */
final class XPRsaKey {

	private static final String MODULUS_HEX =
		"CC07138DBE84460C3C29EE78222238DB5D693C79754BDE4F6DCED0DA507D6604"
		+ "F3FF635DF84271A244C2100DC33BBC2ACA563C522276FDFFC28B3F15FA883FC0"
		+ "B98A840ECC86CEDD2EA6941791BF45F4286399C7EA73D105E017E72458DA7566"
		+ "4BA63983241AFC448A79F7941CB76D0DE437961F7EE632194AE9DB1F894D953D";

	private static final String EXPONENT_HEX = "010001";

	static String fixedPublicKeyModulus() {
		return bytesOf(MODULUS_HEX, MODULUS_HEX.length() / 2);
	}

	static String fixedPublicKeyExponent() {
		return bytesOf(EXPONENT_HEX, MODULUS_HEX.length() / 2);
	}

	// hex digits as one char per byte, left-padded with zeros to len bytes
	private static String bytesOf(String hex, int len) {
		StringBuffer s = new StringBuffer();
		for (int i = hex.length() / 2; i < len; i++)
			s.append((char) 0);
		for (int i = 0; i < hex.length(); i += 2)
			s.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
		return s.toString();
	}
}
