/*
 * Dialog button that closes CameraSettings and returns result code 90000 to the activity that
 * started it.
 */
package com.tutk.P2PCam264;

import android.content.DialogInterface;

final class CameraSettingsExitListener
		implements DialogInterface.OnClickListener {
	final CameraSettings settings;

	CameraSettingsExitListener(final CameraSettings settings) {
		this.settings = settings;
	}

	public void onClick(final DialogInterface dialog, final int id) {
		settings.setResult(90000);
		settings.finish();
	}
}
