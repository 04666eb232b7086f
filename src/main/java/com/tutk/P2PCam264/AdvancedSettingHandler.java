/*
 * Turns camera replies that arrive as Messages into updates on the AdvancedSettingActivity screen.
 * The message's what selects a case, and every case except 1 reads a byte payload from the "data"
 * entry of the message bundle at fixed offsets, with multi-byte ints read little-endian. The
 * handler writes straight into the activity's widgets, into its cached fields (micLevel,
 * videoMode, motionDetection, environmentMode, videoFlip, curtimezone, total, wifiStatusReceived)
 * and into the static wifilist, so it must run on the thread that owns those views. Most spinners
 * are enabled only after a value in their accepted range arrives.
 */
package com.tutk.P2PCam264;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;
import com.yarborough.sbt0001.R;

import java.io.UnsupportedEncodingException;

final class AdvancedSettingHandler extends Handler {
	/**
	 * Activity whose views and fields every case updates; WifiApListRequestTask also reaches the
	 * camera through this reference.
	 */
	final AdvancedSettingActivity activity;

	AdvancedSettingHandler(AdvancedSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Null when the message carries no "data" array; only case 1 tolerates that, because every
		// other case indexes into it.
		byte[] data = msg.getData().getByteArray("data");
		switch (msg.what) {
		case 1:
			// Needs no payload; resets the Wi-Fi labels to "none" with a timeout status.
			activity.wifiSsidText.setText(activity.getText(R.string.none));
			activity.wifiSsidText.setTypeface(null, Typeface.BOLD);
			activity.wifiStatusText.setText(activity
					.getText(R.string.connection_timeout));
			break;
		case 787:
			// Level is the int at offset 4; values outside 0..2 leave the spinner, its enabled
			// state and micLevel untouched.
			int miclevel = Packet.byteArrayToInt_Little(data, 4);
			if (0 <= miclevel && miclevel <= 2) {
				activity.micVolumeSpinner.setSelection(miclevel);
				activity.micVolumeSpinner.setEnabled(true);
				activity.micLevel = miclevel;
			}
			break;
		case 803:
			byte mode = data[4];
			// Mode is one signed byte at offset 4 and is 1-based: mode 3 selects spinner index 2,
			// while videoMode keeps the raw 3.
			if (1 <= mode && mode <=  5) {
				activity.videoModeSpinner.setSelection(mode-1, true);
				activity.videoModeSpinner.setEnabled(true);
				activity.videoMode = mode;
			}
			break;
		case 807:
			// map the reported sensitivity onto the five spinner levels
			int sensitivity = Packet.byteArrayToInt_Little(data, 4);
			// Bands: 0 gives level 0, 1..35 gives 1, 36..65 gives 2, 66..95 gives 3 and above 95
			// gives 4, so 50 selects index 2. A negative value matches no branch and leaves the
			// selection and motionDetection as they were, yet the spinner is still enabled below.
			if (sensitivity == 0) {
				activity.motionDetectionSpinner.setSelection(0);
				activity.motionDetection = 0;
			} else if (sensitivity > 0 && sensitivity <= 35) {
				activity.motionDetectionSpinner.setSelection(1);
				activity.motionDetection = 1;
			} else if (sensitivity > 35 && sensitivity <= 65) {
				activity.motionDetectionSpinner.setSelection(2);
				activity.motionDetection = 2;
			} else if (sensitivity > 65 && sensitivity <= 95) {
				activity.motionDetectionSpinner.setSelection(3);
				activity.motionDetection = 3;
			} else if (sensitivity > 95) {
				activity.motionDetectionSpinner.setSelection(4);
				activity.motionDetection = 4;
			}
			activity.motionDetectionSpinner.setEnabled(true);
			break;
		case 817:
			// Layout read here: model in bytes 0-15, vendor in 16-31, version int at 32, total
			// size int at 40, free size int at 44, so the payload must hold at least 48 bytes.
			byte[] bModel = new byte[16];
			byte[] bVendor = new byte[16];
			System.arraycopy(data, 0, bModel, 0, 16);
			System.arraycopy(data, 16, bVendor, 0, 16);
			String strModel = AdvancedSettingActivity.bytes2String(bModel);
			String strVendor = AdvancedSettingActivity.bytes2String(bVendor);
			int version = Packet.byteArrayToInt_Little(data, 32);
			int freeSize = Packet.byteArrayToInt_Little(data, 44);
			// Kept on the activity because it also decides the format button's visibility below.
			activity.total = Packet.byteArrayToInt_Little(data, 40);
			activity.modelText.setText(strModel);
			activity.versionText.setText(AdvancedSettingActivity.getVersionStringByInt(version));
			activity.vendorText.setText(strVendor);
			activity.freeSizeText.setText(freeSize + " MB");
			activity.modelText.setTypeface(null, Typeface.NORMAL);
			activity.versionText.setTypeface(null, Typeface.NORMAL);
			activity.vendorText.setTypeface(null, Typeface.NORMAL);
			activity.totalSizeText.setTypeface(null, Typeface.NORMAL);
			activity.freeSizeText.setTypeface(null, Typeface.NORMAL);
			activity.totalSizeText.setText(activity.total + " MB");
			// The format button shows only when the card reports a positive total and the camera
			// supports formatting; a zero or negative total hides it.
			if (activity.total > 0 && activity.camera.supportsStorageFormat()) {
				activity.formatSdCardButton.setVisibility(View.VISIBLE);
			} else {
				activity.formatSdCardButton.setVisibility(View.GONE);
			}

			break;
		case 819:
			// The first byte is the result; 0 shows a success toast, and any other value produces
			// no feedback.
			int result = data[0];
			if (result == 0) {
				CharSequence modifyMsg = activity
						.getText(R.string.tips_modify_security_code_ok);
				Toast.makeText(activity, modifyMsg.toString(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 833:
			// The count is the int at offset 0; records of wifiApSize bytes follow, starting at
			// offset 4.
			int wifiApCount = Packet.byteArrayToInt_Little(data, 0);
			int wifiApSize = AVIOCTRLDEFs.SWifiAp.getTotalSize();
			// wifilist is static and rebuilt from scratch on every reply. The labels are reset to
			// "none" and disconnected first, so they stay that way if no record reports status
			// 1-4.
			AdvancedSettingActivity.wifilist.clear();
			activity.wifiSsidText.setText(activity.getText(R.string.none));
			activity.wifiSsidText.setTypeface(null, Typeface.BOLD);
			activity.wifiStatusText.setText(activity.getText(R.string.tips_wifi_disconnect));
			if (wifiApCount > 0 && data.length >= 40) {
				// The bound i * wifiApSize + 40 <= data.length keeps the 36 bytes read from record
				// i (offsets 4 + i * wifiApSize through 4 + i * wifiApSize + 35) inside the
				// payload, so a count larger than the payload can hold stops the loop early.
				for (int i = 0; i < wifiApCount && i * wifiApSize + 40 <= data.length; i++) {
					byte[] bSsid = new byte[32];
					// Within each record there is a 32-byte SSID, then the mode, encryption type,
					// signal and status bytes at +32 through +35.
					System.arraycopy(data, i * wifiApSize + 4, bSsid, 0, 32);
					byte apMode = data[i * wifiApSize + 4 + 32];
					byte enctype = data[i * wifiApSize + 4 + 33];
					byte signal = data[i * wifiApSize + 4 + 34];
					byte status = data[i * wifiApSize + 4 + 35];
					AdvancedSettingActivity.wifilist.add(new AVIOCTRLDEFs.SWifiAp(bSsid, apMode,
							enctype, signal, status));
					// Each record with status 1-4 overwrites the labels, so the last such record
					// in the list is the one shown.
					if (status == 1) {
						activity.wifiSsidText.setText(AdvancedSettingActivity
								.bytes2String(bSsid));
						activity.wifiSsidText.setTypeface(null, Typeface.BOLD);
						activity.wifiStatusText.setText(activity
								.getText(R.string.tips_wifi_connected));
					} else if (status == 2) {
						activity.wifiSsidText.setText(AdvancedSettingActivity
								.bytes2String(bSsid));
						activity.wifiSsidText.setTypeface(null, Typeface.BOLD);
						activity.wifiStatusText.setText(activity
								.getText(R.string.tips_wifi_wrongpassword));
					} else if (status == 3) {
						activity.wifiSsidText.setText(AdvancedSettingActivity
								.bytes2String(bSsid));
						activity.wifiSsidText.setTypeface(null, Typeface.BOLD);
						activity.wifiStatusText.setText(activity
								.getText(R.string.tips_wifi_weak_signal));
					} else if (status == 4) {
						activity.wifiSsidText.setText(AdvancedSettingActivity
								.bytes2String(bSsid));
						activity.wifiSsidText.setTypeface(null, Typeface.BOLD);
						activity.wifiStatusText.setText(activity
								.getText(R.string.tips_wifi_ready));
					}
				}
			}

			// Re-enabled on every list reply, even one with no records.
			activity.wifiButton.setEnabled(true);
			break;
		case 835:
			// ask for the access point list again after 30 seconds
			activity.handler.postDelayed(new WifiApListRequestTask(this), 30 * 1000);
			break;
		case 837:
			// The SSID is bytes 0-31; the status byte sits at offset 67 (64 + 3).
			byte[] ssid = new byte[32];
			System.arraycopy(data, 0, ssid, 0, 32);
			byte status = data[64 + 3];
			// Only status 0-4 sets wifiStatusReceived; any other value leaves the labels and the
			// flag as they were but still re-enables the button.
			if (status == 0) {
				activity.wifiSsidText.setText(AdvancedSettingActivity.bytes2String(ssid));
				activity.wifiSsidText.setTypeface(null, Typeface.BOLD);
				activity.wifiStatusText.setText(activity.getText(R.string.tips_wifi_disconnect));
				activity.wifiStatusReceived = true;
			} else if (status == 1) {
				activity.wifiSsidText.setText(AdvancedSettingActivity.bytes2String(ssid));
				activity.wifiSsidText.setTypeface(null, Typeface.BOLD);
				activity.wifiStatusText.setText(activity.getText(R.string.tips_wifi_connected));
				activity.wifiStatusReceived = true;
			} else if (status == 2) {
				activity.wifiSsidText.setText(AdvancedSettingActivity.bytes2String(ssid));
				activity.wifiSsidText.setTypeface(null, Typeface.BOLD);
				activity.wifiStatusText.setText(activity.getText(R.string.tips_wifi_wrongpassword));
				activity.wifiStatusReceived = true;
			} else if (status == 3) {
				activity.wifiSsidText.setText(AdvancedSettingActivity.bytes2String(ssid));
				activity.wifiSsidText.setTypeface(null, Typeface.BOLD);
				activity.wifiStatusText.setText(activity.getText(R.string.tips_wifi_weak_signal));
				activity.wifiStatusReceived = true;
			} else if (status == 4) {
				activity.wifiSsidText.setText(AdvancedSettingActivity.bytes2String(ssid));
				activity.wifiSsidText.setTypeface(null, Typeface.BOLD);
				activity.wifiStatusText.setText(activity.getText(R.string.tips_wifi_ready));
				activity.wifiStatusReceived = true;
			}
			activity.wifiButton.setEnabled(true);
			break;
		case 839:
			// Same handling as the previous case, but this reply carries its status byte at offset
			// 99.
			ssid = new byte[32];
			System.arraycopy(data, 0, ssid, 0, 32);
			status = data[99];
			if (status == 0) {
				activity.wifiSsidText.setText(AdvancedSettingActivity.bytes2String(ssid));
				activity.wifiSsidText.setTypeface(null, Typeface.BOLD);
				activity.wifiStatusText.setText(activity.getText(R.string.tips_wifi_disconnect));
				activity.wifiStatusReceived = true;
			} else if (status == 1) {
				activity.wifiSsidText.setText(AdvancedSettingActivity.bytes2String(ssid));
				activity.wifiSsidText.setTypeface(null, Typeface.BOLD);
				activity.wifiStatusText.setText(activity.getText(R.string.tips_wifi_connected));
				activity.wifiStatusReceived = true;
			} else if (status == 2) {
				activity.wifiSsidText.setText(AdvancedSettingActivity.bytes2String(ssid));
				activity.wifiSsidText.setTypeface(null, Typeface.BOLD);
				activity.wifiStatusText.setText(activity.getText(R.string.tips_wifi_wrongpassword));
				activity.wifiStatusReceived = true;
			} else if (status == 3) {
				activity.wifiSsidText.setText(AdvancedSettingActivity.bytes2String(ssid));
				activity.wifiSsidText.setTypeface(null, Typeface.BOLD);
				activity.wifiStatusText.setText(activity.getText(R.string.tips_wifi_weak_signal));
				activity.wifiStatusReceived = true;
			} else if (status == 4) {
				activity.wifiSsidText.setText(AdvancedSettingActivity.bytes2String(ssid));
				activity.wifiSsidText.setTypeface(null, Typeface.BOLD);
				activity.wifiStatusText.setText(activity.getText(R.string.tips_wifi_ready));
				activity.wifiStatusReceived = true;
			}
			activity.wifiButton.setEnabled(true);
			break;
		case 867:
			// A byte at offset 4 in 0..3 maps directly to the spinner index with no shift, unlike
			// the 1-based video mode.
			byte envMode = data[4];
			if (0 <= envMode && envMode <= 3) {
				activity.environmentSpinner.setSelection(envMode, true);
				activity.environmentSpinner.setEnabled(true);
				activity.environmentMode = envMode;
			}
			break;
		case 883:
			// Same direct 0..3 mapping as the environment mode.
			byte flip = data[4];
			if (0 <= flip && flip <= 3) {
				activity.videoFlipSpinner.setSelection(flip, true);
				activity.videoFlipSpinner.setEnabled(true);
				activity.videoFlip = flip;
			}
			break;
		case 897:
			// Byte 4 is the format result; 0 gives the success toast and any other value gives the
			// failure toast.
			if (data[4] == 0) {
				Toast.makeText(activity,
						activity.getText(R.string.tips_format_sdcard_success).toString(),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity,
						activity.getText(R.string.tips_format_sdcard_failed).toString(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 929:
	    	// Decodes the whole payload as UTF-8 and looks for each TimeZone entry inside it. A
	    	// later matching entry overwrites an earlier one, and with no match curtimezone keeps
	    	// its previous value.
	    	for (int i = 0; i < activity.TimeZone.length; i++) {
	    		try {
	    			String zoneid = new String(data, 0, data.length, "utf-8");
	    			if (zoneid.indexOf(activity.TimeZone[i]) != -1)
	    				activity.curtimezone = i;
	    		} catch (UnsupportedEncodingException e) {
	    			e.printStackTrace();
	    		}
	    	}
			activity.timeZoneSpinner.setSelection(activity.curtimezone, true);
			break;
			
		case 945:
			byte[] bdata = new byte[256];
			// Copies at most 256 bytes into a zero-filled buffer, so a shorter payload is padded
			// with NULs and a longer one is truncated. trim() below strips those NULs because it
			// removes every leading and trailing character at or below U+0020.
			System.arraycopy(data, 0, bdata, 0, Math.min(data.length, bdata.length));
			for (int j = 0; j < activity.TimeZone.length; j++) {
	    		try {
	    			String zoneid = new String(bdata, 0, bdata.length,"utf-8").trim();
					// Matching runs the other way from the previous case: the table entry must
					// contain the received id. The last matching index wins.
					if (activity.TimeZone[j].indexOf(zoneid) != -1)
						activity.curtimezone = j;
	    		} catch (UnsupportedEncodingException e) {
	    			e.printStackTrace();
	    		}
	    	}
			activity.timeZoneSpinner.setSelection(activity.curtimezone, true);
			break;
		default:
			break;
		}
		// Handler's base handleMessage is empty, so this call adds nothing to the work done above.
		super.handleMessage(msg);
	}
}
