/*
 * Drives the settings screen of a listed camera. It checks the grid sizing and the record button,
 * which follows CameraStandIn's /record answers. It also checks the disabled states for a camera
 * with no SD card, no address or no server, the delete and reconnect results, the screens the
 * buttons start and the rename dialog. Record changes travel over HTTP, so those checks poll with
 * waitFor instead of a single idle.
 */
package com.tutk.P2PCam264;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.yarborough.sbt0001.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CameraSettingsTest extends AppTest {
	/**
	 * The resource id the button's current drawable was created from, so icons compare with
	 * R.drawable ids.
	 */
	private static int image(CameraSettings settings, int button) {
		return shadowOf(((ImageButton) settings.findViewById(button)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Waits until recordStatus is set, which the checks and clicks on the record button below rely
	 * on.
	 */
	private CameraSettings openWithRecordStatus() throws Exception {
		addCamera(ip);
		CameraSettings settings = openSettings(0);
		waitFor(() -> settings.recordStatus != null);
		return settings;
	}

	@Test
	public void gridIsSizedAndRecordButtonTogglesRecording() throws Exception {
		CameraSettings settings = openWithRecordStatus();
		int width = settings.getWindowManager().getDefaultDisplay().getWidth();
		// The record cell must be 0.365625 of the display width, truncated by the cast; a
		// 320-pixel display gives 117.
		assertEquals((int) (width * 0.365625f), settings.findViewById(R.id.settings_record).getLayoutParams().width);
		assertEquals(R.drawable.x_btn_record, image(settings, R.id.settings_record));
		settings.recordButton.performClick();
		// The click must flip both standIn.recording and the icon. Each click gets its own wait,
		// since the change goes through HTTP.
		waitFor(() -> standIn.recording && image(settings, R.id.settings_record) == R.drawable.x_btn_recording);
		settings.recordButton.performClick();
		waitFor(() -> !standIn.recording && image(settings, R.id.settings_record) == R.drawable.x_btn_record);
	}

	@Test
	public void recordFailuresWarn() throws Exception {
		CameraSettings settings = openWithRecordStatus();
		// CameraStandIn answers 401 to any request outside /wifi whose pwd differs from its
		// password, so the saved "admin" now fails.
		standIn.password = "other";
		settings.recordButton.performClick();
		waitFor(() -> "Could not start recording".equals(ShadowToast.getTextOfLatestToast()));
		standIn.password = "admin";
		// Without a card the server refuses a set request with 403. That must produce the
		// missing-card toast and leave the icon disabled.
		standIn.sdCard = false;
		settings.recordButton.performClick();
		waitFor(() -> "No SD card in the camera".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.btn_record_disabled, image(settings, R.id.settings_record));
	}

	@Test
	public void noMediaNoIpOrUnreachableCameraDisablesButtons() throws Exception {
		// Set before opening, so the first /record read answers NO_MEDIA.
		standIn.sdCard = false;
		CameraSettings settings = openWithRecordStatus();
		assertFalse(settings.recordButton.isClickable());
		assertEquals(R.drawable.btn_record_disabled, image(settings, R.id.settings_record));

		// The two cameras added here take positions 1 and 2 after Porch. The first has no address;
		// the second points at port 1, which CameraStandIn does not serve. Each gets its own uid.
		standIn.uid = "NOIP";
		addCamera(null);
		standIn.uid = "UNREACHABLE";
		addCamera("127.0.0.1:1");
		for (int position = 1; position <= 2; position++) {
			CameraSettings other = openSettings(position);
			waitFor(() -> image(other, R.id.settings_motion_detection) == R.drawable.btn_motion_detection_disabled);
			assertFalse(other.findViewById(R.id.settings_change_name).isClickable());
			assertTrue(other.findViewById(R.id.settings_event_viewer).isClickable());
		}
	}

	@Test
	public void deleteAsksFirstAndReconnectCloses() throws Exception {
		CameraSettings settings = openWithRecordStatus();
		settings.findViewById(R.id.settings_delete).performClick();
		// One assert covers both: the negative button must close the dialog and keep the screen
		// open.
		assertFalse(press(DialogInterface.BUTTON_NEGATIVE).isShowing() || settings.isFinishing());
		settings.findViewById(R.id.settings_delete).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(90000, shadowOf(settings).getResultCode());
		assertTrue(settings.isFinishing());

		// MainActivity was never handed the 90000 result, so the camera is still listed and
		// position 0 opens again.
		CameraSettings again = openSettings(0);
		again.findViewById(R.id.settings_reconnect).performClick();
		assertEquals(90001, shadowOf(again).getResultCode());
		assertTrue(again.isFinishing());
	}

	@Test
	public void buttonsOpenTheirScreens() throws Exception {
		CameraSettings settings = openWithRecordStatus();
		Object[][] screens = {{R.id.settings_motion_detection, MotionDetection.class}, {R.id.settings_vox_detection, VoxDetection.class},
				{R.id.settings_video_setting, VideoSettings.class}, {R.id.settings_event_viewer, EventListActivity.class},
				{R.id.settings_camera_help, CameraSettingHelp.class}, {R.id.settings_change_name, ChangeNamePasswordActivity.class}};
		// Each click is checked against the next started intent before the following click,
		// because getNextStartedActivity takes intents off the queue in order.
		for (Object[] screen : screens) {
			settings.findViewById((Integer) screen[0]).performClick();
			Intent intent = shadowOf(settings).getNextStartedActivity();
			assertEquals(((Class<?>) screen[1]).getName(), intent.getComponent().getClassName());
		}
		settings.findViewById(R.id.settings_motion_detection).performClick();
		Intent motion = shadowOf(settings).getNextStartedActivity();
		// The motion screen must get the camera's LAN address and the password typed when it was
		// added.
		assertEquals(ip + " admin", motion.getStringExtra("key_ip") + " " + motion.getStringExtra("key_password"));
		settings.findViewById(R.id.settings_event_viewer).performClick();
		assertEquals("Porch", shadowOf(settings).getNextStartedActivity().getStringExtra("dev_nickname"));
	}

	private void renameTo(CameraSettings settings, String name, int button) {
		// Handler message 10003 carrying "Garden" must open the rename dialog prefilled with that
		// name. The name parameter is only what gets typed afterwards.
		settings.handler.sendMessage(settings.handler.obtainMessage(10003, 0, 0, "Garden"));
		shadowOf(Looper.getMainLooper()).idle();
		EditText input = (EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.change_name_input);
		assertEquals("Garden", input.getText().toString());
		input.setText(name);
		press(button);
	}

	@Test
	public void nameReplyOpensTheChangeNameDialog() throws Exception {
		CameraSettings settings = openWithRecordStatus();
		renameTo(settings, "Yard", DialogInterface.BUTTON_NEGATIVE);
		// An empty name confirmed with the positive button must leave the stored nickname
		// unchanged.
		renameTo(settings, "", DialogInterface.BUTTON_POSITIVE);
		assertEquals("Porch", new CameraDao(settings).loadCameras().get(0).nickName);
		renameTo(settings, "Garden", DialogInterface.BUTTON_POSITIVE);
		assertEquals("Garden", ((TextView) settings.findViewById(R.id.settings_camera_name)).getText().toString());
		assertEquals("Garden", new CameraDao(settings).loadCameras().get(0).nickName);
	}

	@Test
	public void helpImagesAreAQuarterOfTheDisplayWide() throws Exception {
		CameraSettings settings = openWithRecordStatus();
		settings.findViewById(R.id.settings_camera_help).performClick();
		CameraSettingHelp help = next(settings, CameraSettingHelp.class);
		// Integer division: a 320-pixel display gives 80 pixels for each help image.
		int width = help.getWindowManager().getDefaultDisplay().getWidth() / 4;
		for (int id : new int[] {R.id.camera_setting_help_reconnect, R.id.camera_setting_help_video_setting}) {
			assertEquals(width, help.findViewById(id).getLayoutParams().width);
		}
	}
}
