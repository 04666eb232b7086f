/*
 * Each public method only builds a URL and chooses how the body is parsed, then hands both to get.
 * The caller's Message carries the result back to the Handler it came from. Passwords, names and
 * the time zone are URL-encoded, so spaces or ampersands in them cannot break the query. Calls are
 * not queued: each runs on its own thread, so replies can arrive in any order.
 */
package com.tutk.P2PCam264.api;

import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.function.Function;

/**
 * Talks to a camera over HTTP. Every call runs one GET on a background thread, then fills the given
 * Message and sends it: HTTP 200 gives arg1 0 and obj the parsed body, another status gives arg1
 * minus that status (403: no SD card), no answer gives arg1 -1. AP-mode calls go to the camera's own
 * access point, at the system property "camera.ap.address"; the others to the camera's ip.
 */
public class ApiClient {
	private static final ApiClient instance = new ApiClient();

	public static ApiClient getInstance() {
		return instance;
	}

	private static String ap(String path) {
		// The property is read on every call, so changing it takes effect from the next request.
		return "http://" + System.getProperty("camera.ap.address", "192.168.1.1") + path;
	}

	private static String camera(String ip, String path, String password) {
		return "http://" + ip + path + "?pwd=" + encode(password);
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run.
			throw new IllegalStateException(e);
		}
	}

	public void requestApList(Message msg) {
		get(msg, ap("/scan"), null);
	}

	public void requestUid(Message msg) {
		get(msg, ap("/uid"), body -> body);
	}

	public void requestNickname(Message msg) {
		get(msg, ap("/nickname"), body -> body);
	}

	public void setTimeZone(Message msg, String tz) {
		get(msg, ap("/timezone?tz=" + encode(tz)), null);
	}

	/** The body holds the APs that the scan found, a line each: id, tab, ssid. */
	public void requestDeviceInfo(Message msg) {
		get(msg, ap("/info"), body -> {
			ArrayList<ApEntry> aps = new ArrayList<>();
			for (String line : body.split("\n")) {
				// Splits at the first tab only, so an ssid may itself contain tabs, and lines with
				// no tab, such as an empty last line, are skipped. Example: "2\tOffice" gives id 2
				// and ssid "Office".
				String[] fields = line.split("\t", 2);
				if (fields.length == 2) {
					// A non-numeric id throws here, which get turns into arg1 -1 for the whole
					// call.
					aps.add(new ApEntry(Integer.parseInt(fields[0].trim()), fields[1]));
				}
			}
			return aps;
		});
	}

	public void setWifi(Message msg, int id, String password) {
		get(msg, ap("/wifi?id=" + id + "&pwd=" + encode(password)), null);
	}

	/**
	 * The trimmed body must be exactly START, STOP or NO_MEDIA; anything else throws in valueOf,
	 * and the call reports -1.
	 */
	public void requestRecordStatus(Message msg, String ip, String password) {
		get(msg, camera(ip, "/record", password), body -> new RecordStatusResponse(RecordState.valueOf(body.trim())));
	}

	/**
	 * on is sent as 1 or 0 after the pwd parameter.
	 */
	public void setRecording(Message msg, String ip, String password, boolean on) {
		get(msg, camera(ip, "/record", password) + "&on=" + (on ? 1 : 0), null);
	}

	public void setNickname(Message msg, String ip, String password, String name) {
		get(msg, camera(ip, "/nickname", password) + "&name=" + encode(name), null);
	}

	/**
	 * A body that is not an int reports -1, the same as no answer.
	 */
	public void requestSetting(Message msg, String ip, String password, String name) {
		get(msg, camera(ip, "/setting", password) + "&name=" + encode(name), body -> Integer.valueOf(body.trim()));
	}

	public void setSetting(Message msg, String ip, String password, String name, int value) {
		get(msg, camera(ip, "/setting", password) + "&name=" + encode(name) + "&value=" + value, null);
	}

	private void get(final Message msg, final String url, final Function<String, Object> parser) {
		new Thread(() -> {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				// At most 5 s to connect and 10 s waiting for data, so an unreachable camera ends
				// in -1 instead of holding the thread indefinitely.
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(10000);
				int status = connection.getResponseCode();
				// Example: a 403 answer gives arg1 -403 and leaves obj as the Message already had
				// it.
				if (status == 200) {
					String body = read(connection.getInputStream());
					// With no parser, obj is null even on success, so callers of the set methods
					// read only arg1.
					msg.obj = parser == null ? null : parser.apply(body);
					msg.arg1 = 0;
				} else {
					msg.arg1 = -status;
				}
				connection.disconnect();
			} catch (IOException | RuntimeException e) {
				msg.arg1 = -1;
			}
			// Sent exactly once in every case, from the worker thread; the Handler delivers it on
			// its own looper.
			msg.sendToTarget();
		}).start();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads until the stream ends and decodes only the whole body, so a multi-byte character
		// split across two reads still decodes correctly.
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
