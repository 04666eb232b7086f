/*
 * Confirms the Wi-Fi password dialog by sending the selected access point's id and the typed
 * password. The reply arrives at settings.handler as message 10004, which hides the progress shown
 * here.
 */
package com.tutk.P2PCam264;

import android.content.DialogInterface;
import android.widget.EditText;

import com.tutk.P2PCam264.api.ApiClient;

final class ApWifiConfirmClickListener implements
			android.content.DialogInterface.OnClickListener {
	final ApModeSettings settings;

	private final EditText passwordInput;

	ApWifiConfirmClickListener(final ApModeSettings settings, EditText edit) {
		this.settings = settings;
		passwordInput = edit;
	}

	public void onClick(DialogInterface dialog, int which) {
		ApiClient.getInstance().setWifi(
				settings.handler.obtainMessage(10004),
				settings.selectedAp.getId(), passwordInput.getText().toString());
		settings.setProgressVisible(true);
	}
}
