/*
 * Confirm button of the rename dialog. It hides the keyboard and reads the typed name; when the
 * name differs from the current one, it updates the in-memory camera info, the on-screen name
 * label and the stored record through CameraDao.
 */
package com.tutk.P2PCam264;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yarborough.sbt0001.R;

final class ChangeNameClickListener
		implements DialogInterface.OnClickListener {
	final CameraSettings settings;

	private final View dialogView;

	ChangeNameClickListener(final CameraSettings settings,
			final View dialogView) {
		this.settings = settings;
		this.dialogView = dialogView;
	}

	public void onClick(final DialogInterface dialog, final int id) {
		// Hide keyboard
		CameraSettings
				.hideSoftKeyboard((InputMethodManager) settings
								.getSystemService(Context.INPUT_METHOD_SERVICE),
						dialogView.findViewById(R.id.change_name_input));
		String nickname =
				((EditText) dialogView.findViewById(R.id.change_name_input))
						.getText().toString();
		// An empty entry just cancels the dialog, and an unchanged name does nothing, so neither
		// case writes to the database.
		if (TextUtils.isEmpty(nickname)) {
			dialog.cancel();
		} else {
			if (!nickname.equals(settings.cameraInfo.nickName)) {
				settings.cameraInfo.nickName = nickname;
				((TextView) settings
						.findViewById(R.id.settings_camera_name))
						.setText(settings.cameraInfo.nickName);
				CameraDao dao = new CameraDao(settings);
				// Every other column is passed from cameraInfo unchanged, except the two empty
				// strings.
				dao.updateDeviceInfo(settings.cameraInfo.dbId,
								settings.cameraInfo.uid,
								nickname,
								"",
								"",
								settings.cameraInfo.viewAccount,
												settings.cameraInfo.viewPassword,
								settings.cameraInfo.eventNotification,
								settings.cameraInfo.channelIndex);
			}
		}
	}

}
