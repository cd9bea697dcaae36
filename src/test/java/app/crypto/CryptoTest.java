/*
 * Checks the app's MD5 and Base64 helpers against the JDK, and the TEA cipher against its own
 * round trip.
 */
package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Test;

public class CryptoTest {

	@Test
	public void md5GivesUpperCaseHexOfTheText() throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest("souyue".getBytes(StandardCharsets.ISO_8859_1));
		// BigInteger(1, digest) reads the bytes as a positive number, and %032X pads to 32
		// upper-case hex digits, so a leading zero byte is kept.
		assertEquals(String.format("%032X", new BigInteger(1, digest)), Md5.digestHex("souyue"));
	}

	@Test
	public void base64EncodersMatchTheStandard() {
		// Lengths 0 to 3 give empty output, two "=", one "=" and no padding, and a longer text
		// with quotes and braces is added.
		for (String text : new String[] { "", "a", "ab", "abc", "policy{\"bucket\":\"b\"}" }) {
			String expected = java.util.Base64.getEncoder().encodeToString(text.getBytes());
			assertEquals(expected, Base64Encoder.encode(text.getBytes()));
			assertEquals(expected, app.upyun.Base64.encode(text));
		}
	}

	@Test
	public void teaDecryptGivesTheInputBackAndRefusesAWrongKey() {
		byte[] key = "0123456789abcdef".getBytes();
		byte[] plain = "a message for the push channel".getBytes();
		byte[] cipher = new TeaCipher().encrypt(plain, 0, plain.length, key);
		assertArrayEquals(plain, new TeaCipher().decrypt(cipher, key, 0));
		byte[] wrong = new TeaCipher().decrypt(cipher, "fedcba9876543210".getBytes(), 0);
		assertNull(wrong);
		// A ciphertext cut to 12 bytes must also give null rather than data.
		assertNull(new TeaCipher().decrypt(Arrays.copyOf(cipher, 12), key, 0));
	}
}
