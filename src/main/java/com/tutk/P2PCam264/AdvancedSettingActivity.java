/*
 * On create it registers a listener that turns each IO control reply of the camera into a message
 * for AdvancedSettingHandler. It then sends the device-info request 816, the AP-list request 832
 * and seven channel-0 requests, and arms a ten-second check on the Wi-Fi status. The handler is
 * built with this activity. This class only reads wifilist and wifiStatusReceived: the dialog
 * lists whatever wifilist holds when the button is pressed. onDestroy undoes the registration and
 * drops pending messages, so no reply or timer reaches a finished screen.
 */
package com.tutk.P2PCam264;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.yarborough.sbt0001.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The advanced settings of the camera of the "dev_uuid" and "dev_uid" extras, asked for over its P2P
 * session; AdvancedSettingHandler shows each reply. The Wi-Fi button sets the camera's Wi-Fi to an AP
 * of its list, the format button formats its SD card.
 */
public class AdvancedSettingActivity extends Activity implements View.OnClickListener {
	/**
	 * Static, so it is one list for every instance; this class reads it by index, both to build
	 * the Wi-Fi dialog and to answer the chosen row.
	 */
	static final List<AVIOCTRLDEFs.SWifiAp> wifilist = new ArrayList<>();
	IpCamera camera;
	final Handler handler = new AdvancedSettingHandler(this);
	private final IRegisterIOTCListener listener = new IOCtrlHandlerListener(handler);
	TextView modelText, vendorText, versionText, totalSizeText, freeSizeText, wifiSsidText, wifiStatusText;
	Spinner micVolumeSpinner, videoModeSpinner, motionDetectionSpinner, environmentSpinner, videoFlipSpinner,
			timeZoneSpinner;
	Button wifiButton, formatSdCardButton;
	String[] TimeZone;
	int curtimezone, micLevel, videoMode, motionDetection, environmentMode, videoFlip, total;
	/**
	 * Checked when the ten-second timer fires; while it is still false then, message 1 goes to the
	 * handler.
	 */
	boolean wifiStatusReceived;

	/** The text up to the first zero byte. */
	static String bytes2String(byte[] bytes) {
		// Stops at the first zero byte or at the array's end, so {'a','b',0,'c'} gives "ab", an
		// array with no zero is decoded whole, and an empty array gives an empty string.
		int length = 0;
		while (length < bytes.length && bytes[length] != 0) {
			length++;
		}
		return new String(bytes, 0, length, StandardCharsets.UTF_8);
	}

	/** The int's four bytes, high first: 0x01020304 is "1.2.3.4". */
	static String getVersionStringByInt(int version) {
		return (version >>> 24) + "." + (version >> 16 & 0xff) + "." + (version >> 8 & 0xff) + "." + (version & 0xff);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advanced_setting);
		// The extras must name a camera present in MainActivity's lists, as the index is used
		// directly.
		camera = MainActivity.cameraList.get(
				MainActivity.indexOf(getIntent().getStringExtra("dev_uuid"), getIntent().getStringExtra("dev_uid")));
		modelText = (TextView) findViewById(R.id.advanced_model);
		vendorText = (TextView) findViewById(R.id.advanced_vendor);
		versionText = (TextView) findViewById(R.id.advanced_version);
		totalSizeText = (TextView) findViewById(R.id.advanced_total_size);
		freeSizeText = (TextView) findViewById(R.id.advanced_free_size);
		wifiSsidText = (TextView) findViewById(R.id.advanced_wifi_ssid);
		wifiStatusText = (TextView) findViewById(R.id.advanced_wifi_status);
		micVolumeSpinner = (Spinner) findViewById(R.id.advanced_mic_volume);
		videoModeSpinner = (Spinner) findViewById(R.id.advanced_video_mode);
		motionDetectionSpinner = (Spinner) findViewById(R.id.advanced_motion_detection);
		environmentSpinner = (Spinner) findViewById(R.id.advanced_environment);
		videoFlipSpinner = (Spinner) findViewById(R.id.advanced_video_flip);
		timeZoneSpinner = (Spinner) findViewById(R.id.advanced_time_zone);
		wifiButton = (Button) findViewById(R.id.advanced_wifi);
		formatSdCardButton = (Button) findViewById(R.id.advanced_format_sdcard);
		TimeZone = getResources().getStringArray(R.array.time_zone);
		timeZoneSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
		wifiButton.setOnClickListener(this);
		formatSdCardButton.setOnClickListener(this);

		// Registered before any request goes out, so replies that come back at once still reach
		// the handler.
		camera.registerIOTCListener(listener);
		camera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
		camera.sendIOCtrl(0, 832, AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq.parseContent());
		// The same channel request, for channel 0, goes out once for each of these seven types;
		// each reply reaches the handler as a message whose what is its type.
		for (int type : new int[] {786, 802, 806, 836, 866, 882, 928}) {
			camera.sendIOCtrl(0, type, AVIOCTRLDEFs.SMsgAVIoctrlChannelReq.parseContent(0));
		}
		// what 1: no Wi-Fi status came in time
		handler.postDelayed(() -> {
			if (!wifiStatusReceived) {
				handler.sendEmptyMessage(1);
			}
		}, 10 * 1000);
	}

	@Override
	protected void onDestroy() {
		camera.unregisterIOTCListener(listener);
		// Also drops the ten-second check posted in onCreate, so it cannot send message 1 after
		// the screen is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Any click that is not the format button is taken as the Wi-Fi button, the only other
		// view given this listener.
		if (v.equals(formatSdCardButton)) {
			camera.sendIOCtrl(0, 896, AVIOCTRLDEFs.SMsgAVIoctrlChannelReq.parseContent(0));
			return;
		}
		// Names are built from wifilist as it is now; with an empty list the dialog shows no
		// items.
		String[] ssids = new String[wifilist.size()];
		for (int i = 0; i < ssids.length; i++) {
			ssids[i] = bytes2String(wifilist.get(i).ssid);
		}
		// The chosen row's index picks the same entry from wifilist, so the list's order must not
		// change while the dialog is open.
		new AlertDialog.Builder(this).setTitle(R.string.wifi_setting)
				.setItems(ssids, (dialog, which) -> askWifiPassword(wifilist.get(which))).show();
	}

	/**
	 * OK sends 834 with the AP's raw ssid bytes, the typed password and the AP's mode and enctype
	 * as listed; cancel sends nothing.
	 */
	private void askWifiPassword(final AVIOCTRLDEFs.SWifiAp ap) {
		View view = LayoutInflater.from(this).inflate(R.layout.passwd_name_input, null);
		final EditText input = (EditText) view.findViewById(R.id.passwd_input_edittext);
		new AlertDialog.Builder(this).setTitle(bytes2String(ap.ssid)).setView(view).setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.ok, (dialog, which) -> camera.sendIOCtrl(0, 834,
						AVIOCTRLDEFs.SMsgAVIoctrlSetWifiReq.parseContent(ap.ssid, input.getText().toString(), ap.mode, ap.enctype)))
				.show();
	}
}
