/*
 * Sends a multipart form POST carrying a policy, its signature and a file's bytes to the UpYun
 * form API, reads the JSON reply, and returns its "url" or throws UpYunException. getExpiration
 * gives the expiry a policy is built with. invokeCallback calls a method named by the caller with
 * one text argument.
 */
package app.upload;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.souyue.net.UrlConfig;

import app.upyun.UpYunException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Uploads a file through the UpYun form API and hands the result to the one who asked.
 */
public final class UpyunUploader {
	/**
	 * Separates the parts of the body. writeField, the closing line and the Content-Type header
	 * must all use the same text.
	 */
	private static final String BOUNDARY = "----UpyunFormBoundary";

	/** When a policy made now stops being honoured: ten minutes on, in epoch seconds. */
	public static long getExpiration() {
		// Integer division drops the milliseconds: 5,000,999 ms gives 5,000 s, plus 600 is 5,600.
		return System.currentTimeMillis() / 1000 + 600;
	}

	/**
	 * Posts policy, signature and the file to the form API at action's path (its bucket), on the
	 * upload host of the server setting (UrlConfig.UPYUN_HOST). Returns the path the file is saved
	 * under (the reply's "url").
	 */
	public static String upload(String policy, String signature, String action, File file) throws UpYunException {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(
					UrlConfig.UPYUN_HOST + URI.create(action).getPath()).openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			writeField(out, "policy", null, policy.getBytes(StandardCharsets.UTF_8));
			writeField(out, "signature", null, signature.getBytes(StandardCharsets.UTF_8));
			// The whole file is read into memory before it is written.
			writeField(out, "file", file.getName(), Files.readAllBytes(file.toPath()));
			out.writeBytes("--" + BOUNDARY + "--\r\n");
			// Closing the stream ends the body before the response code is read.
			out.close();
			int httpCode = connection.getResponseCode();
			// HttpURLConnection's input stream throws on 4xx and 5xx statuses, so those replies
			// are read from the error stream.
			InputStream in = httpCode < 400 ? connection.getInputStream() : connection.getErrorStream();
			JsonObject reply = JsonParser.parseString(read(in)).getAsJsonObject();
			// A "code" in the reply takes precedence over the HTTP status. For example, HTTP 200
			// with code 403 still throws.
			int code = reply.has("code") ? reply.get("code").getAsInt() : httpCode;
			if (code != 200) {
				throw new UpYunException(code, reply.has("message") ? reply.get("message").getAsString() : null);
			}
			return reply.get("url").getAsString();
		} catch (IOException | RuntimeException e) {
			// Network failures, JSON errors and missing fields all end here with code 0 and the
			// exception's text.
			throw new UpYunException(0, e.toString());
		}
	}

	/** Calls target's public method of that name with the one text argument. */
	public static void invokeCallback(Object target, String methodName, String arg) {
		try {
			Method method = target.getClass().getMethod(methodName, String.class);
			method.invoke(target, arg);
		} catch (ReflectiveOperationException e) {
			// Missing or inaccessible methods, and exceptions thrown by the callback itself,
			// surface as IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	private static void writeField(DataOutputStream out, String name, String fileName, byte[] value) throws IOException {
		// Each part is written as a boundary line, a Content-Disposition header with the name (and
		// a filename for the file), a blank line, the bytes, then CRLF.
		out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\""
				+ (fileName == null ? "" : "; filename=\"" + fileName + "\"") + "\r\n\r\n");
		out.write(value);
		out.writeBytes("\r\n");
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Keeps reading until read returns -1 at the end of the stream.
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
