/*
 * Shared base of the app tests. Before each test it starts CameraStandIn on a free port, installs
 * a scripted P2P device on Camera.device and builds MainActivity; after each test it stops the
 * server and clears the device. The device records every request and, when `replies` holds the
 * request type, answers at once with type + 1 through receiveIOCtrl. The app's listeners therefore
 * get the answer before sendIOCtrl returns. Most tests begin with addCamera(), which runs the real
 * add flow so the camera is listed as a user would leave it.
 */
package com.tutk.P2PCam264;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import camera.CameraStandIn;
import com.tutk.IOTC.Camera;
import com.yarborough.sbt0001.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Starts the app against the HTTP camera stand-in and a P2P device that answers from `replies`. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * JUnit builds a new instance for each test method, so this server and the maps and lists
	 * below start fresh for every test.
	 */
	final CameraStandIn standIn = new CameraStandIn();
	/** The P2P device's answers: request type, reply bytes (sent as type + 1). */
	final Map<Integer, byte[]> replies = new HashMap<>();
	/** The P2P requests the device got, "type password" each. */
	final List<String> requests = new ArrayList<>();
	/** The bytes of the last P2P request. */
	byte[] lastRequest;
	String ip;
	MainActivity main;

	@Before
	public void startApp() throws Exception {
		// Port 0 lets the system pick a free port, which start returns.
		ip = "127.0.0.1:" + standIn.start(0);
		// Set before MainActivity is built, so any read of it during the app's setup sees this
		// run's address.
		System.setProperty("camera.ap.address", ip);
		// Runs on the thread that called sendIOCtrl. A type missing from `replies` is still
		// recorded but never answered.
		Camera.device = (camera, channel, password, type, data) -> {
			requests.add(type + " " + password);
			lastRequest = data;
			if (replies.containsKey(type)) {
				camera.receiveIOCtrl(channel, type + 1, replies.get(type));
			}
		};
		// setup() takes the activity through create, start and resume, so the list is on screen
		// before the test body runs.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void stopCamera() {
		standIn.stop();
		// Camera.device is static. Clearing it stops this test's lambda, which writes into this
		// instance's lists, from answering in later tests.
		Camera.device = null;
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Checks the condition first and fails once 5 s of wall time have passed. Otherwise it
		// idles the main looper and sleeps 10 ms, so results posted from other threads get handled
		// between checks.
		for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean(); Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Bytes of the given size with fields at offsets: an Integer as a little-endian int, a String as its bytes. */
	static byte[] data(int size, Object... fields) {
		// The buffer starts zero-filled, so every unnamed byte is 0 and strings end up
		// zero-padded; data(8, 4, 2) gives 00 00 00 00 02 00 00 00. Fields come as offset/value
		// pairs. A lone offset, an offset past size, or a value running past the end throws.
		ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 0; i < fields.length; i += 2) {
			buffer.position((Integer) fields[i]);
			if (fields[i + 1] instanceof String) {
				buffer.put(((String) fields[i + 1]).getBytes(StandardCharsets.UTF_8));
			} else {
				buffer.putInt((Integer) fields[i + 1]);
			}
		}
		return buffer.array();
	}

	/** Presses a button of the latest dialog and lets the dialog act on it. */
	static AlertDialog press(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The idle runs what the click posted, so the dialog's effects can be checked as soon as
		// this returns.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/** Adds the stand-in camera through CameraAdd, as found on the LAN at cameraIp, and hands MainActivity the result. */
	CameraAdd addCamera(String cameraIp) {
		// standIn.uid is read at call time, so tests change it first to add cameras with other
		// uids. A null cameraIp adds a camera whose key_ip is null.
		CameraAdd add = Robolectric.buildActivity(CameraAdd.class, new Intent().putExtra("key_upnp", "Porch")
				.putExtra("key_uid", standIn.uid).putExtra("key_ip", cameraIp)).setup().get();
		((EditText) add.findViewById(R.id.camera_add_camera_password)).setText("admin");
		add.findViewById(R.id.camera_add_confirm).performClick();
		// The add screen's result is handed to MainActivity by hand with request code 0, because
		// Robolectric does not pass one separately built activity's result to another.
		main.onActivityResult(0, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		return add;
	}

	/** The screen that `from` started last, opened. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		// getNextStartedActivity removes the intent it returns, so repeated calls walk through the
		// started screens in order. When nothing was started it gives null, and getComponent then
		// throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Taps the camera at this position of the list. */
	CameraSettings openSettings(int position) {
		((ListView) main.findViewById(R.id.main_camera_list)).performItemClick(null, position, 0);
		return next(main, CameraSettings.class);
	}
}
