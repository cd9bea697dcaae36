/*
 * Follows the SDK path from app start to the collector. By the time the test runs, the application
 * has started ZSService and set SdkReporter's collector to the backend's /collect address.
 * SdkFacade.reportEvent then sends events there in an encoded body, which decode() turns back into
 * JSON. The second test checks that configure, startSdkService and loginUser store their arguments
 * in SdkReporter's static fields.
 */
package com.zs.zssdk;

import static com.veldania.souyue.TestServer.backend;
import static com.veldania.souyue.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SdkFacadeTest {

	@Before
	public void startBackend() {
		backend();
	}

	@Test
	public void theAppStartsTheSdkAndEventsReachTheCollector() {
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(ZSService.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedService().getComponent().getClassName());
		assertEquals(backend().url() + "/collect", SdkReporter.collectorUrl);

		// Send mode 1 with a 10 second interval, the same fields the second test reads back.
		SdkFacade.configure(1, 10);
		// The count is taken before reporting, so the new body is found by its index whatever
		// bodies arrived earlier.
		int before = backend().collected().size();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tab", "home");
		params.put("url", "http://news/7?id=7&from=feed");
		SdkFacade.reportEvent(app, "open", params);
		waitFor(() -> backend().collected().size() > before);
		String body = backend().collected().get(before);
		// The body is a one-element JSON array whose body field is uppercase hex.
		assertTrue(body, body.matches("\\[\\{\"body\":\"[0-9A-F]+\"\\}\\]"));
		JsonArray events = decode(body);
		// The reported event is the last one in the decoded array, because earlier events may be
		// sent along with it.
		JsonObject event = events.get(events.size() - 1).getAsJsonObject();
		assertEquals("event", event.get("eventType").getAsString());
		assertEquals("open", event.get("eventName").getAsString());
		assertEquals(new Gson().toJsonTree(params), event.get("extraData"));
	}

	/** Undoes PayloadEncoder on a body the collector received: hex of the digest (16 bytes), 4 noise bytes, the groups, 4 noise bytes. */
	private static JsonArray decode(String body) {
		// Strips the fixed JSON wrapper matched above, leaving only the hex.
		String hex = body.substring("[{\"body\":\"".length(), body.length() - "\"}]".length());
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		// Starts at byte 20, past the 16 digest bytes and 4 noise bytes, and stops 4 bytes before
		// the end. Each step jumps over a length byte and the n bytes after it.
		for (int at = 20; at < data.length - 4; at += data[at] + 1) {
			int n = data[at]; // a group: its length, then its even-placed bytes and its odd-placed ones, each XOR the length
			byte[] group = new byte[n];
			for (int j = 0; j < n; j++) {
				// The first (n+1)/2 stored bytes go to even places and the rest to odd ones. With
				// n = 5, stored bytes 0, 1 and 2 land at 0, 2 and 4, and bytes 3 and 4 land at 1
				// and 3.
				group[j < (n + 1) / 2 ? 2 * j : 2 * (j - (n + 1) / 2) + 1] = (byte) (data[at + 1 + j] ^ n);
			}
			plain.write(group, 0, n);
		}
		return JsonParser.parseString(plain.toString(StandardCharsets.UTF_8)).getAsJsonArray();
	}

	@Test
	public void configureAndLoginKeepWhatTheyAreGiven() {
		SdkFacade.configure(2, 30);
		assertEquals(2, SdkReporter.sendMode);
		assertEquals(30, SdkReporter.intervalSeconds);
		SdkFacade.startSdkService(RuntimeEnvironment.getApplication(), "app-key", backend().url() + "/collect");
		SdkFacade.loginUser(RuntimeEnvironment.getApplication(), "42");
		assertEquals("app-key", SdkReporter.appKey);
		assertEquals("42", SdkReporter.userId);
	}
}
