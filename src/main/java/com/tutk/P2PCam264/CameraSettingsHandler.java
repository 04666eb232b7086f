/*
 * Applies results of asynchronous camera requests to CameraSettings, mostly the record button's
 * image, its clickability and the cached recordStatus. Every message hides progress first. The
 * success path of 10000 immediately requests record status with reply code 10001 and shows
 * progress again, so the two requests run in sequence. The toggle reply (10002) works out the new
 * state from the status held before the reply, so recordStatus must match the camera when the
 * toggle is sent.
 */
package com.tutk.P2PCam264;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tutk.P2PCam264.api.ApiClient;
import com.tutk.P2PCam264.api.RecordState;
import com.tutk.P2PCam264.api.RecordStatusResponse;
import com.yarborough.sbt0001.R;

final class CameraSettingsHandler extends Handler {
	final CameraSettings settings;

	CameraSettingsHandler(final CameraSettings settings) {
		super();
		this.settings = settings;
	}

	@Override
	public final void handleMessage(final Message msg) {
		settings.setProgressVisible(false);
		switch (msg.what) {
			case 10000:
				if (msg.arg1 == 0) { // succ
					ApiClient.getInstance().requestRecordStatus(
														settings.handler.obtainMessage(10001),
														settings.ip, settings.cameraInfo.viewPassword);
					settings.setProgressVisible(true);
	
				} else {
					// A failed first request disables the buttons instead of going on to query
					// record status.
					settings.disableButtons();
					
				}
				break;
			case 10001:
				if (msg.arg1 == 0) { // SUCC to get record status
					settings.recordStatus =
							((RecordStatusResponse) msg.obj).getState();
					// START shows the recording image, STOP the idle one, and NO_MEDIA makes the
					// button unclickable; any other state changes nothing.
					switch (settings.recordStatus) {
						case START: { // Start recording
							settings.recordButton.setClickable(true);
							settings.recordButton
									.setImageResource(R.drawable.x_btn_recording);
							break;
						}
						case STOP: { // Stop recording
							settings.recordButton.setClickable(true);
							settings.recordButton.setImageResource(R.drawable.x_btn_record);
							break;
						}
						case NO_MEDIA: { // No media
							settings.recordButton.setClickable(false);
							settings.recordButton.setImageResource(R.drawable.btn_record_disabled);
							break;
						}
						default:
							break;
					}
				} else {
					// When the status cannot be read, the button falls back to the clickable idle
					// state.
					settings.recordButton.setClickable(true);
					settings.recordButton.setImageResource(R.drawable.x_btn_record);

					}
				break;
			case 10002: // Start / Stop camera recording
				RecordState lastState = settings.recordStatus;
				if (msg.arg1 == 0) { // SUCC to start / stop recording
					// Success flips the previous state, START to STOP and STOP to START; any other
					// previous state is left as it is.
					switch (lastState) {
						case START: { // Stop recording
							settings.recordStatus = RecordState.STOP;
							settings.recordButton.setImageResource(R.drawable.x_btn_record);
							break;
						}
						case STOP: { // Start recording
							settings.recordStatus = RecordState.START;
							settings.recordButton.setImageResource(R.drawable.x_btn_recording);
							break;
						}
						default:
							break;
					}
				} else { // Cannot start / stop recording
					String warnning = null;
					// -403 shows the no-card warning and the disabled image, and the break then
					// leaves the outer switch, skipping the generic warning; recordStatus keeps
					// its value.
					if (-403 == msg.arg1){ // no sdcard
						Toast.makeText(settings, R.string.no_sdcard_warnning, Toast.LENGTH_LONG).show();
						settings.recordButton.setImageResource(R.drawable.btn_record_disabled);
						break;
					}
					switch (lastState) {
						case START: { // Stop recording
							warnning =
									settings.getResources().getString(
											R.string.camera_settings_stop_recording_warnning);
							break;
						}
						case STOP: { // Start recording
							warnning =
									settings.getResources().getString(
											R.string.camera_settings_start_recording_warnning);
							break;
						}
						default:
							break;
					}
					Toast.makeText(settings, warnning, Toast.LENGTH_LONG).show();
				}
				break;
			case 10003: {
				// On failure the dialog still opens, with an empty name filled in.
				String name = msg.arg1 == 0 ? (String) msg.obj : "";
				CameraSettings.showChangeNameDialog(settings, name);
				break;
			}
			case 10004:
				// Only failure is reported; success shows nothing.
				if (msg.arg1 != 0) {
					Toast.makeText(settings, R.string.camera_settings_change_name_warnning,
							Toast.LENGTH_LONG).show();
				}
				break;
	
			default:
				break;
		}
	}
}
