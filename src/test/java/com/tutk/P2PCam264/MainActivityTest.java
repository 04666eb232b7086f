/*
 * Tests the camera list. It covers the empty state and the AP mode entry, and a camera added
 * through CameraAdd being listed, reachable over P2P with its typed password and reloaded by a
 * fresh MainActivity. It also covers the two settings results that reconnect and delete the
 * camera. cameraList and deviceInfoList are static on MainActivity, so they outlive a rebuilt
 * activity, which the restart check relies on.
 */
package com.tutk.P2PCam264;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yarborough.sbt0001.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {
	private String listed() {
		// The adapter's first item as text, expected as "nickname (uid)".
		return ((ListView) main.findViewById(R.id.main_camera_list)).getAdapter().getItem(0).toString();
	}

	@Test
	public void startShowsEmptyListAndOpensApModeSetup() {
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_empty).getVisibility());
		main.findViewById(R.id.main_ap_mode).performClick();
		assertEquals(ApModeSettings.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void addedCameraIsListedConnectedAndKeptAcrossRestart() {
		CameraAdd add = addCamera(ip);
		assertEquals("Camera added", ShadowToast.getTextOfLatestToast());
		assertEquals(ip, shadowOf(add).getResultIntent().getStringExtra("ip"));
		assertEquals("Porch (" + standIn.uid + ")", listed());
		assertEquals("Porch", ((TextView) openSettings(0).findViewById(R.id.settings_camera_name)).getText().toString());
		// sendIOCtrl only reaches the device on a channel that was started. The recorded "816
		// admin" therefore shows the camera was connected with the typed password.
		MainActivity.cameraList.get(0).sendIOCtrl(0, 816, new byte[4]);
		assertEquals("[816 admin]", requests.toString());

		// A second MainActivity must show the saved camera without adding another copy to the
		// static list.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Porch (" + standIn.uid + ")", listed());
		assertEquals(1, MainActivity.cameraList.size());
		MainActivity.cameraList.get(0).sendIOCtrl(0, 816, new byte[4]);
		assertEquals("[816 admin, 816 admin]", requests.toString());
	}

	@Test
	public void settingsResultsReconnectAndDeleteTheCamera() {
		addCamera(ip);
		openSettings(0);
		MainActivity.cameraList.get(0).setPassword("changed");
		// 90001 must reconnect with the password now set on the camera object, so the request
		// carries "changed" instead of the saved "admin".
		main.onActivityResult(0, 90001, null);
		MainActivity.cameraList.get(0).sendIOCtrl(0, 816, new byte[4]);
		assertEquals("[816 changed]", requests.toString());

		// 90000 must empty both static lists and the stored cameras while MainActivity stays open.
		main.onActivityResult(0, 90000, null);
		assertTrue(MainActivity.cameraList.isEmpty() && MainActivity.deviceInfoList.isEmpty());
		assertTrue(new CameraDao(main).loadCameras().isEmpty());
		assertFalse(main.isFinishing());
	}
}
