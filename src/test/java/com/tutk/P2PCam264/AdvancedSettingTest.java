/*
 * Checks the advanced setting screen against the P2P device scripted in AppTest. Each test fills
 * `replies` with little-endian structs built by data(), opens the screen and reads back widgets,
 * toasts or the requests that reached the device. The device answers inside the app's own
 * sendIOCtrl call. Each step that should change the screen is therefore followed by idling the
 * main looper before any widget is read.
 */
package com.tutk.P2PCam264;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.yarborough.sbt0001.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

public class AdvancedSettingTest extends AppTest {
	/**
	 * A long press on list position 0 must start this screen; next() asserts that and builds it.
	 * The idle then runs whatever its setup posted to the main looper before the caller reads any
	 * widget.
	 */
	private AdvancedSettingActivity open() {
		addCamera(ip);
		ListView list = (ListView) main.findViewById(R.id.main_camera_list);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		AdvancedSettingActivity screen = next(main, AdvancedSettingActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/**
	 * Joins the texts with a '|' after each, so one assertEquals covers them all; views showing
	 * "a" and "b" give "a|b|".
	 */
	private static String text(TextView... views) {
		StringBuilder text = new StringBuilder();
		for (TextView view : views) {
			text.append(view.getText()).append('|');
		}
		return text.toString();
	}

	@Test
	public void openingShowsTheCameraValues() {
		// Each of these types answers with 8 bytes holding int 2 at offset 4. The next line then
		// replaces the entry for 806 with 50, because put on an existing key overwrites it.
		for (int type : new int[] {786, 802, 806, 866, 882}) {
			replies.put(type, data(8, 4, 2));
		}
		replies.put(806, data(8, 4, 50));
		replies.put(816, data(48, 0, "CAM-1", 16, "Acme", 32, 0x01020304, 36, 1, 40, 1024, 44, 512));
		// Count 1 at offset 0, then one entry laid out like SWifiAp (ssid[32], mode, enctype,
		// signal, status) from offset 4. Its status byte therefore sits at 4 + 35 = 39, and status
		// 0 must read "Connected".
		replies.put(832, data(44, 0, 1, 4, "Home", 39, 0));
		replies.put(836, data(72, 0, "Home", 67, 1));
		// A bare zone name with no struct around it; the scripted device sends it back as type
		// 929.
		replies.put(928, "Asia/Taipei".getBytes());
		AdvancedSettingActivity screen = open();
		assertEquals("CAM-1|Acme|1.2.3.4|1024 MB|512 MB|Home|Connected|", text(screen.modelText, screen.vendorText,
				screen.versionText, screen.totalSizeText, screen.freeSizeText, screen.wifiSsidText, screen.wifiStatusText));
		assertEquals(View.VISIBLE, screen.formatSdCardButton.getVisibility());
		for (Spinner spinner : Arrays.asList(screen.micVolumeSpinner, screen.motionDetectionSpinner,
				screen.environmentSpinner, screen.videoFlipSpinner)) {
			assertTrue(spinner.isEnabled() && spinner.getSelectedItemPosition() == 2);
		}
		assertEquals(1, screen.videoModeSpinner.getSelectedItemPosition());
		assertEquals("Asia/Taipei", screen.timeZoneSpinner.getSelectedItem());
		assertTrue(screen.wifiButton.isEnabled() && AdvancedSettingActivity.wifilist.size() == 1);

		// Pushed straight to the listeners as type 817, the answer type for 816, with no request.
		// Unlike the first reply it leaves offsets 36 and 44 at zero, and the format button must
		// then be gone.
		screen.camera.receiveIOCtrl(0, 817, data(48, 40, 1024));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, screen.formatSdCardButton.getVisibility());
		// Another push without a request, of type 945, whose zone name must become the spinner's
		// selection.
		screen.camera.receiveIOCtrl(0, 945, "Asia/Tokyo".getBytes());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Asia/Tokyo", screen.timeZoneSpinner.getSelectedItem());
	}

	@Test
	public void wifiChangeReachesTheCameraAndTheListIsAskedAgain() {
		replies.put(832, data(44, 0, 1, 4, "Home", 39, 0));
		// Four zero bytes as the answer to the Wi-Fi set request 834.
		replies.put(834, new byte[4]);
		AdvancedSettingActivity screen = open();
		screen.wifiButton.performClick();
		// Picks the first AP in the list dialog, the "Home" entry of the 832 reply, then types
		// into the password field of the latest dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.passwd_input_edittext)).setText("secret");
		press(DialogInterface.BUTTON_POSITIVE);
		// The request is laid out like SetWifiReq: the ssid from byte 0 and the password from byte
		// 32, each zero-padded within 32 bytes. The 4 and 6 bytes read back are therefore "Home"
		// and "secret".
		assertEquals("Home secret", new String(lastRequest, 0, 4) + " " + new String(lastRequest, 32, 6));
		assertEquals("834 admin", requests.get(requests.size() - 1));
		// Advances the looper clock by 30 s; by then a new 832 list request must be the last
		// request sent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("832 admin", requests.get(requests.size() - 1));
	}

	@Test
	public void formatToastsItsResultAndASilentCameraTimesOut() {
		AdvancedSettingActivity screen = open();
		for (int result = 0; result < 2; result++) {
			// The reply int at offset 4 decides the toast: 0 must report success and 1 failure.
			// The map entry is replaced on each pass.
			replies.put(896, data(8, 4, result));
			screen.formatSdCardButton.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(result == 0 ? "SD card formatted" : "Could not format the SD card", ShadowToast.getTextOfLatestToast());
		}
		// No 832 reply is scripted here, so the AP list request stays unanswered. After 10 s of
		// looper time the status text must show the timeout.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("Connection timeout", screen.wifiStatusText.getText().toString());
	}
}
