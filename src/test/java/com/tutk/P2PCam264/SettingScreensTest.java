/*
 * Each of the motion, vox and video screens must load its value from CameraStandIn's /setting,
 * enable its spinner once loaded and write a chosen position back. A wrong password must end in a
 * toast. The event list is fed by the P2P reply to 792 and titled with the nickname passed to it.
 */
package com.tutk.P2PCam264;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.yarborough.sbt0001.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The motion, vox and video screens, and the event list. */
public class SettingScreensTest extends AppTest {
	@Test
	public void settingScreensShowAndSaveTheCameraValue() throws Exception {
		addCamera(ip);
		CameraSettings settings = openSettings(0);
		Object[][] screens = {{R.id.settings_motion_detection, MotionDetection.class, "motion"},
				{R.id.settings_vox_detection, VoxDetection.class, "vox"}, {R.id.settings_video_setting, VideoSettings.class, "video"}};
		for (Object[] screen : screens) {
			String name = (String) screen[2];
			// The server answers an unset name with "0", so each value is set to 3 first to tell a
			// real read from the default.
			standIn.settings.put(name, "3");
			settings.findViewById((Integer) screen[0]).performClick();
			SettingActivity setting = next(settings, (Class<? extends SettingActivity>) screen[1]);
			Spinner spinner = (Spinner) ((ViewGroup) setting.findViewById(android.R.id.content)).getChildAt(0);
			waitFor(spinner::isEnabled);
			assertEquals(3, spinner.getSelectedItemPosition());
			// Calls the listener directly with position 1, as a user choice would, and waits until
			// the server has stored "1".
			spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 1, 1);
			waitFor(() -> "1".equals(standIn.settings.get(name)));
		}
		// With a wrong password the read gets 401, which must produce this toast.
		standIn.password = "other";
		settings.findViewById(R.id.settings_motion_detection).performClick();
		next(settings, MotionDetection.class);
		waitFor(() -> "Could not reach the camera".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void eventListShowsTheCameraEvents() {
		// A 20-byte reply: count 2 at offset 0, then ints at offsets 4, 8, 12 and 16.
		replies.put(792, data(20, 0, 2, 4, 0, 8, 0, 12, 60, 16, 7));
		addCamera(ip);
		CameraSettings settings = openSettings(0);
		settings.findViewById(R.id.settings_event_viewer).performClick();
		EventListActivity events = next(settings, EventListActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) ((ViewGroup) events.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, list.getCount());
		// The greedy pattern removes everything up to the last double space, leaving the end of
		// each row: "Motion" for the first event and "7" for the second.
		assertEquals("Motion", list.getItemAtPosition(0).toString().replaceAll(".*  ", ""));
		assertEquals("7", list.getItemAtPosition(1).toString().replaceAll(".*  ", ""));
		assertEquals("Porch", events.getTitle());
	}
}
