/*
 * onClick reads both fields and picks one of four outcomes: close at once, a rename, a password
 * change, or both. The replies come back as messages to ChangeNamePasswordHandler, which is built
 * with this activity. newName and oldPassword keep what was sent. The listener stays registered
 * for the screen's whole life, so the 819 reply reaches the handler.
 */
package com.tutk.P2PCam264;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.P2PCam264.api.ApiClient;
import com.yarborough.sbt0001.R;

/**
 * Renames the camera of the "dev_uuid" and "dev_uid" extras over HTTP (reply 70000) and changes its
 * password over its P2P session (IO control 818, reply 819). A new password is stored at once, and
 * the old one again if the camera refuses it; the screen returns "key_need_reconnect" so that
 * CameraSettings reconnects with the stored one.
 */
public class ChangeNamePasswordActivity extends Activity implements View.OnClickListener {
	CameraInfo deviceInfo;
	String newName;
	String oldPassword;
	private IpCamera camera;
	private EditText nameInput;
	private EditText passwordInput;
	private ProgressDialog progressDialog;
	private final Handler handler = new ChangeNamePasswordHandler(this);
	private final IRegisterIOTCListener listener = new IOCtrlHandlerListener(handler);

	/**
	 * Null-safe: no dialog exists until onClick has sent something.
	 */
	void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/** Keeps the password in the camera's record and in the database. */
	void savePassword(String password) {
		deviceInfo.viewPassword = password;
		// Empty strings go to dev_name and dev_pwd, so those columns are overwritten on every
		// save.
		new CameraDao(this).updateDeviceInfo(deviceInfo.dbId, deviceInfo.uid, deviceInfo.nickName, "", "",
				deviceInfo.viewAccount, password, deviceInfo.eventNotification, deviceInfo.channelIndex);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_name_password);
		int index = MainActivity.indexOf(getIntent().getStringExtra("dev_uuid"), getIntent().getStringExtra("dev_uid"));
		deviceInfo = MainActivity.deviceInfoList.get(index);
		camera = MainActivity.cameraList.get(index);
		camera.registerIOTCListener(listener);
		nameInput = (EditText) findViewById(R.id.change_name_password_name);
		nameInput.setText(deviceInfo.nickName);
		passwordInput = (EditText) findViewById(R.id.change_name_password_password);
		findViewById(R.id.change_name_password_ok).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		camera.unregisterIOTCListener(listener);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The name is trimmed, so a name of only spaces counts as empty and is not sent; the
		// password is taken as typed.
		newName = nameInput.getText().toString().trim();
		String password = passwordInput.getText().toString();
		// Taken before savePassword changes viewPassword, so the rename and the 818 request both
		// still use the old password.
		oldPassword = deviceInfo.viewPassword;
		boolean rename = newName.length() > 0 && !newName.equals(deviceInfo.nickName);
		// Example: an unchanged name and an empty password close the screen at once with no result
		// set.
		if (!rename && password.isEmpty()) {
			finish();
			return;
		}
		// Indeterminate and cancelable; onClick never closes it, leaving that to
		// dismissProgressDialog.
		progressDialog = ProgressDialog.show(this, null, null, true, true);
		if (rename) {
			ApiClient.getInstance().setNickname(handler.obtainMessage(70000), camera.getIp(), oldPassword, newName);
		}
		if (!password.isEmpty()) {
			camera.sendIOCtrl(0, 818, AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq.parseContent(oldPassword, password));
			savePassword(password);
			// The result is set but the screen stays open; after a rename alone, no result is set
			// at all.
			setResult(RESULT_OK, new Intent().putExtra("key_need_reconnect", true));
		}
	}
}
