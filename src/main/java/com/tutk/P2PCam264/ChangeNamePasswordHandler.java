/*
 * Closes ChangeNamePasswordActivity once the camera answers a rename (70000) or a password change
 * (819), dismissing the progress dialog first for every message. A successful rename is written to
 * the in-memory device info and the database; a rejected password change restores the old password
 * locally through savePassword. In both cases the activity finishes after its toast.
 */
package com.tutk.P2PCam264;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.yarborough.sbt0001.R;

final class ChangeNamePasswordHandler extends Handler {
	final ChangeNamePasswordActivity activity;

	ChangeNamePasswordHandler(final ChangeNamePasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.dismissProgressDialog();
		byte[] data;
		switch (msg.what) {
			case 70000: // change camera name
				if (msg.arg1 != 0) {
					Toast.makeText(
							activity,
							R.string.change_name_password_change_name_failure,
							Toast.LENGTH_LONG).show();
				} else {
					activity.deviceInfo.nickName = activity.newName;
					CameraDao dao = new CameraDao(activity);
					dao.updateDeviceInfo(activity.deviceInfo.dbId,
									activity.deviceInfo.uid,
									activity.newName,
									"",
									"",
									activity.deviceInfo.viewAccount,
													activity.deviceInfo.viewPassword,
									activity.deviceInfo.eventNotification,
									activity.deviceInfo.channelIndex);
					Toast.makeText(
							activity,
							R.string.change_name_password_change_name_success,
							Toast.LENGTH_LONG).show();
				}
				activity.finish();
				break;
			case 819: // change password result
				data = msg.getData().getByteArray("data");
				// The result is the first payload byte; 0 means success.
				int result = data[0];
				if (result == 0) {
					Toast.makeText(
							activity,
							R.string.change_name_password_change_password_success,
							Toast.LENGTH_LONG).show();
				} else {
					// Any nonzero result reverts the saved password to oldPassword.
					activity.savePassword(activity.oldPassword);
					Toast.makeText(
							activity,
							R.string.change_name_password_change_password_failure,
							Toast.LENGTH_LONG).show();
				}
				activity.finish();
				break;
	
			default:
				break;
		}
	}
}
