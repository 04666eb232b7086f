/*
 * Receives results of asynchronous camera calls for ApModeSettings; what names the request, arg1
 * == 0 means success and obj holds any payload. It stores the uid, nickname and access-point list
 * on the settings activity and drives its flow: a failed identity check closes the screen, a
 * loaded list is shown, and a successful Wi-Fi setup adds the camera and then closes the screen.
 */
package com.tutk.P2PCam264;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.yarborough.sbt0001.R;

import java.util.ArrayList;

final class ApModeSettingsHandler extends Handler {
	final ApModeSettings settings;

	ApModeSettingsHandler(final ApModeSettings settings) {
		super();
		this.settings = settings;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
			case 10000: { // check ID
				if (msg.arg1 == 0) {
					ApModeSettings.markApListLoaded(settings);

				} else { // invalid manufacture
					Toast.makeText(
							settings,
							settings.getResources().getString(
									R.string.ap_mode_settings_invalid_manufacturer_warnning),
							Toast.LENGTH_LONG).show();
					settings.finish();

				}
				break;
			}
			case 10001: // get uid
				if (msg.arg1 == 0) {
					// obj must be a String here; it is trimmed before it is stored.
					settings.uid = (String) msg.obj;
					settings.uid = settings.uid.trim();
				}
				break;
			case 10002: // get nickname
				if (msg.arg1 == 0) {
					settings.nickname = (String) msg.obj;
					settings.nickname = settings.nickname.trim();
				}
				break;
			case 10003:// get ap list from camera
				// Progress is hidden before arg1 is checked, so a failed list request does not
				// leave it showing.
				settings.setProgressVisible(false);
				if (msg.arg1 == 0) {

					settings.apList = (ArrayList) msg.obj;
					ApModeSettings.showApList(settings);

				}
				break;
			case 10004: // set AP wifi parameters
				settings.setProgressVisible(false);
				if (msg.arg1 == 0) {
					Log.d("ApModeSettings", "Succeed to set wifi.");
					ApModeSettings.addCamera(settings);
					settings.finish();
								
				} else {
					// On failure the screen stays open with progress hidden.
					Log.i("ApModeSettings", "Failed to set wifi.");
				}
	
				break;
			case 10005: // set camera time zone.
				if (msg.arg1 == 0) {
					Log.i("ApModeSettings", "Succeed to set time zone.");
								
				} else {
					Log.i("ApModeSettings", "Fail to set time zone.");
				}
	
				break;
			default:
				break;
		}
	}
}
