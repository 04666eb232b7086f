/*
 * Tests the screen that changes a camera's name and password. The name goes to CameraStandIn over
 * HTTP and, once accepted, into the saved camera row. The password goes to the P2P device as
 * request 818, and the reply's first int decides the outcome. An accepted password is then saved,
 * and the settings screen reconnects with it when it gets this screen's result.
 */
package com.tutk.P2PCam264;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.yarborough.sbt0001.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ChangeNamePasswordTest extends AppTest {
	/**
	 * Fills both fields, presses OK and waits until the screen finishes; only then are its toast
	 * and result intent read.
	 */
	private ChangeNamePasswordActivity submit(CameraSettings settings, String name, String password) throws Exception {
		settings.findViewById(R.id.settings_change_name).performClick();
		ChangeNamePasswordActivity screen = next(settings, ChangeNamePasswordActivity.class);
		((EditText) screen.findViewById(R.id.change_name_password_name)).setText(name);
		((EditText) screen.findViewById(R.id.change_name_password_password)).setText(password);
		screen.findViewById(R.id.change_name_password_ok).performClick();
		waitFor(screen::isFinishing);
		return screen;
	}

	@Test
	public void renameStoresTheNameOrWarns() throws Exception {
		addCamera(ip);
		CameraSettings settings = openSettings(0);
		// Any HTTP request carrying a different pwd now gets 401, so the rename must fail.
		standIn.password = "other";
		submit(settings, "Garden", "");
		assertEquals("Could not change the name", ShadowToast.getTextOfLatestToast());
		assertEquals("Porch", new CameraDao(settings).loadCameras().get(0).nickName);
		standIn.password = "admin";
		submit(settings, "Garden", "");
		assertEquals("Name changed", ShadowToast.getTextOfLatestToast());
		assertEquals("Garden", standIn.nickname);
		assertEquals("Garden", new CameraDao(settings).loadCameras().get(0).nickName);
	}

	@Test
	public void newPasswordReachesTheCameraAndSettingsReconnectWithIt() throws Exception {
		// A nonzero first int in the 818 reply must count as a refusal; four zero bytes further
		// down count as success.
		replies.put(818, new byte[] {1, 0, 0, 0});
		addCamera(ip);
		CameraSettings settings = openSettings(0);
		submit(settings, "Porch", "newpass");
		assertEquals("Could not change the password", ShadowToast.getTextOfLatestToast());
		assertEquals("admin", new CameraDao(settings).loadCameras().get(0).viewPassword);
		replies.put(818, new byte[4]);
		requests.clear();
		ChangeNamePasswordActivity screen = submit(settings, "Porch", "newpass");
		assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
		// Only the password request reaches the device, and it travels on the channel opened with
		// the old password.
		assertEquals("[818 admin]", requests.toString());
		// Bytes 32 to 38 hold the new password, after the 32-byte field that SetPasswdReq fills
		// with the old one.
		assertEquals("newpass", new String(lastRequest, 32, 7));
		assertEquals("newpass", new CameraDao(settings).loadCameras().get(0).viewPassword);

		requests.clear();
		// Passing the screen's result to the settings screen must restart the session. Every
		// request that follows carries "newpass" as the channel password.
		settings.onActivityResult(0, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		assertEquals("[816 newpass, 808 newpass, 810 newpass]", requests.toString());
	}
}
