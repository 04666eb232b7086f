/*
 * Robolectric tests that drive the real activities, using main, ip, standIn, addCamera, press and
 * waitFor inherited from AppTest. HTTP calls finish on their own threads, so the tests wait with
 * waitFor instead of asserting right after a click.
 */
package com.tutk.P2PCam264;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.yarborough.sbt0001.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

/** CameraAdd and the AP-mode Wi-Fi setup. */
public class AddCameraTest extends AppTest {
	/**
	 * Fills in the password, confirms, checks that no result was set, and returns the message of
	 * the latest alert.
	 */
	private String alertOf(CameraAdd add, String password) {
		((EditText) add.findViewById(R.id.camera_add_camera_password)).setText(password);
		add.findViewById(R.id.camera_add_confirm).performClick();
		assertNull(shadowOf(add).getResultIntent());
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void emptyPasswordOrKnownUidIsRefused() {
		addCamera(ip);
		// The lower-cased uid must still be refused as already listed, as the second assertion
		// expects.
		CameraAdd add = Robolectric.buildActivity(CameraAdd.class, new Intent().putExtra("key_upnp", "Porch")
				.putExtra("key_uid", standIn.uid.toLowerCase()).putExtra("key_ip", ip)).setup().get();
		assertEquals("Please enter the camera's password", alertOf(add, ""));
		assertEquals("This camera is already in the list", alertOf(add, "admin"));
		// Neither refusal adds a row; only the camera added first is stored.
		assertEquals(1, new CameraDao(add).loadCameras().size());
	}

	private ApModeSettings openApMode() {
		main.findViewById(R.id.main_ap_mode).performClick();
		// Builds the setup screen from the exact intent that main started for a result.
		return Robolectric.buildActivity(ApModeSettings.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
	}

	@Test
	public void wifiSetupStoresTheCameraAndReturnsIt() throws Exception {
		// A fixed default zone makes the sent value predictable: GMT+03:00 here is expected to
		// arrive as "GMT-3".
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+03:00"));
		ApModeSettings setup = openApMode();
		ListView list = (ListView) setup.findViewById(R.id.ap_mode_settings_ap_list);
		// Waits until the AP list and both the uid and nickname replies have arrived.
		waitFor(() -> list.getAdapter() != null && setup.uid != null && setup.nickname != null);
		assertEquals("GMT-3", standIn.timeZone);
		assertEquals(View.GONE, setup.findViewById(R.id.ap_mode_settings_progressbar_container).getVisibility());
		// Row 1 is the second AP in the list.
		assertEquals("Office", ((ApListAdapter) list.getAdapter()).getApItem(1).getSsid());

		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(1);
		// Cancel closes the password dialog without finishing the setup.
		assertFalse(press(DialogInterface.BUTTON_NEGATIVE).isShowing() || setup.isFinishing());

		shadowOf(list).performItemClick(1);
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.passwd_input_edittext)).setText("secret");
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(setup::isFinishing);
		// The AP in row 1 carries id 2, which is the id sent with the password.
		assertEquals(2, standIn.wifiId);
		assertEquals("secret", standIn.wifiPassword);
		Intent result = shadowOf(setup).getResultIntent();
		assertEquals("Office", result.getStringExtra("ssid"));
		// main only adds the returned record to its lists; the single stored row was written by
		// the setup screen itself.
		main.onActivityResult(0, Activity.RESULT_OK, result);
		assertEquals("Stand-in camera (" + standIn.uid + ")", MainActivity.deviceInfoList.get(0).toString());
		assertEquals(1, new CameraDao(main).loadCameras().size());
	}

	@Test
	public void cameraRefusingTheScanClosesTheSetup() throws Exception {
		// With the scan refused, the setup closes by itself and explains why in a toast.
		standIn.refuseScan = true;
		ApModeSettings setup = openApMode();
		waitFor(setup::isFinishing);
		assertEquals("This camera is not supported (invalid manufacturer)", ShadowToast.getTextOfLatestToast());
	}
}
