package com.tutk.P2PCam264;

import android.content.DialogInterface;
import android.widget.EditText;

import com.tutk.P2PCam264.api.ApiClient;

final class ApWifiConfirmClickListener implements
			android.content.DialogInterface.OnClickListener {
	final ApModeSettings settings;

	private final EditText nameInput;

	ApWifiConfirmClickListener(final ApModeSettings settings, EditText edit) {
		this.settings = settings;
		nameInput = edit;
	}

	public void onClick(DialogInterface dialog, int which) {
		ApiClient.getInstance().setWifi(
				settings.handler.obtainMessage(10004),
				settings.selectedAp.getId(), nameInput.getText().toString());
		settings.setProgressVisible(true);
	}
}
