/*
 * Keeps one process-wide queue of SdkEvent records, guarded by locking on the queue itself.
 * reportEvent and reportPhone build events through newEvent and enqueue them, and flush drains the
 * queue into one post to collectorUrl. The daemon timer from startTimers, the per-event threads in
 * sendMode 1, and ZSService all call flush. All state except context is static, so every instance
 * shares it.
 */
package com.zs.zssdk;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Queues the app's events and posts them to the collector: at once when sendMode is 1, otherwise
 * every intervalSeconds.
 */
public final class SdkReporter {
	public static int sendMode = 1;
	public static int intervalSeconds = 10;
	public static String appKey;
	public static String userId;
	static String collectorUrl;

	private static final List<SdkEvent> queue = new ArrayList<SdkEvent>();
	/**
	 * Created once per process, so all events of one run share a single session key.
	 */
	private static final String sessionKey = UUID.randomUUID().toString();
	private static Timer timer;
	private static String screenSize;
	private final Context context;

	public SdkReporter(Context context) {
		this.context = context.getApplicationContext();
	}

	public void startTimers() {
		synchronized (queue) {
			if (timer == null) {
				// Created under the queue lock, so repeated calls start only one timer.
				// intervalSeconds is read here, so later changes have no effect, and the first
				// flush waits one full interval.
				timer = new Timer("zssdk", true);
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						flush();
					}
				}, intervalSeconds * 1000L, intervalSeconds * 1000L);
			}
		}
	}

	public void initScreenSize() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Must run before reportPhone; otherwise reportPhone reports a null screen size.
		screenSize = metrics.widthPixels + "x" + metrics.heightPixels;
	}

	public void reportEvent(String value, HashMap params) {
		SdkEvent event = newEvent("event");
		event.setEventName(value);
		event.setEventValue(value);
		// Gson writes a null map as the text "null".
		event.setExtraData(new Gson().toJson(params));
		enqueue(event);
	}

	/** Reports the signed-in user with the device's facts. */
	public void reportPhone() {
		ClientInfo client = new ClientInfo();
		client.setAppId(context.getPackageName());
		client.setScreenSize(screenSize);
		client.setLanguage(Locale.getDefault().getLanguage());
		client.setModel(Build.MODEL);
		client.setOsVersion(Build.VERSION.RELEASE);
		SdkEvent event = newEvent("user");
		event.setEventValue(userId);
		event.setExtraData(new Gson().toJson(client));
		enqueue(event);
	}

	private static SdkEvent newEvent(String type) {
		SdkEvent event = new SdkEvent();
		event.setEventType(type);
		event.setSessionKey(sessionKey);
		event.setToken(appKey);
		event.setNonce(UUID.randomUUID().toString());
		event.setTimestamp(String.valueOf(System.currentTimeMillis()));
		return event;
	}

	private static void enqueue(SdkEvent event) {
		synchronized (queue) {
			queue.add(event);
		}
		if (sendMode == 1) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					flush();
				}
			}).start();
		}
	}

	/** Posts the queued events as [{"body":"<events' JSON list>"}]; they stay queued when the post fails. */
	static void flush() {
		List<SdkEvent> events;
		synchronized (queue) {
			// With no collector address the queue is left as it is, not dropped.
			if (queue.isEmpty() || collectorUrl == null) {
				return;
			}
			// The queue is copied and cleared under the lock, so the post runs without holding it
			// and events added meanwhile wait for the next flush. Two concurrent flushes post
			// disjoint batches.
			events = new ArrayList<SdkEvent>(queue);
			queue.clear();
		}
		// HttpPoster reads the body back from its JSON string: each event's extraData (JSON text)
		// goes in as JSON, and nothing is HTML-escaped.
		Gson gson = new Gson();
		JsonArray list = new JsonArray();
		for (SdkEvent event : events) {
			// Gson serializes the fields, not the getters, so null fields are left out rather than
			// written as "none".
			JsonObject json = gson.toJsonTree(event).getAsJsonObject();
			json.add("extraData", JsonParser.parseString(event.getExtraData()));
			list.add(json);
		}
		JsonObject wrapper = new JsonObject();
		wrapper.addProperty("body", list.toString());
		JsonArray body = new JsonArray();
		body.add(wrapper);
		if (!HttpPoster.postData(collectorUrl, body.toString(), appKey)) {
			synchronized (queue) {
				// Putting the batch back at the front keeps it ahead of events queued during the
				// failed post.
				queue.addAll(0, events);
			}
		}
	}
}
