/*
 * Builds the two form fields an UpYun upload needs. makePolicy puts the upload's settings into
 * JSON and encodes it with this package's Base64. sign hashes a text the caller builds with MD5.
 */
package app.upyun;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * The policy and signature of an UpYun form-API upload.
 */
public final class UpYunUtil {

	/**
	 * Base64 of the JSON policy: the bucket, the path to save the file under ("save-key"), the
	 * expiration (epoch seconds) and any extra fields.
	 */
	public static String makePolicy(String saveKey, long expiration, String bucket, HashMap<String, Object> extra) {
		JsonObject policy = new JsonObject();
		policy.addProperty("bucket", bucket);
		policy.addProperty("save-key", saveKey);
		policy.addProperty("expiration", expiration);
		if (extra != null) {
			for (Map.Entry<String, Object> entry : extra.entrySet()) {
				// Values are turned into strings, so 5 becomes "5" and null becomes "null". A key
				// such as "bucket" replaces the value set above.
				policy.addProperty(entry.getKey(), String.valueOf(entry.getValue()));
			}
		}
		return Base64.encode(policy.toString());
	}

	/** The signature of "policy&secret": its MD5 in lower-case hex. */
	public static String sign(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			// %032x pads with the leading zeros that BigInteger drops, so a digest whose first
			// byte is 0x0f still gives 32 characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
