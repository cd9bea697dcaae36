package com.zs.zssdk;

import static com.veldania.souyue.TestServer.backend;
import static com.veldania.souyue.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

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

		SdkFacade.configure(1, 10);
		int before = backend().collected().size();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tab", "home");
		SdkFacade.reportEvent(app, "open", params);
		waitFor(() -> backend().collected().size() > before);
		String body = backend().collected().get(before);
		assertTrue(body, body.matches("\\[\\{\"body\":\"[0-9A-F]+\"\\}\\]"));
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
