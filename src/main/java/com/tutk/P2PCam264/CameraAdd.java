/*
 * Confirms adding a discovered camera whose name, uid and ip arrive as intent extras, asking the
 * user only for its password. On confirm it rejects an empty password or a uid already in
 * MainActivity.cameraList; otherwise it saves the camera through CameraDao, returns its details as
 * the activity result under the same keys ApModeSettings.addCamera uses, and finishes. Cancel
 * finishes without setting a result.
 */
package com.tutk.P2PCam264;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yarborough.sbt0001.R;

public class CameraAdd extends Activity implements View.OnClickListener {
	private Button confirmButton;
	private Button cancelButton;
	private TextView nameView;
	private EditText passwordInput;
	private EditText deviceNameInput;
	private String upnpName;
	private String uid;
	private String ip;
	
	@Override
	public void onClick(View v) {
		if(v.equals(confirmButton)){
			// Whitespace-only input counts as empty; the trimmed text is what gets stored.
			if(passwordInput.getText().toString().trim().length() == 0){
				MainActivity.showAlert(this, getText(R.string.tips_warning), getText(R.string.tips_dev_security_code), getText(R.string.ok));
				return;
			}
			
			String password = passwordInput.getText().toString().trim();
			
			//check if duplicated
			boolean duplicated = false;
			// Case-insensitive uid match against the cameras already loaded; a duplicate shows an
			// alert and keeps this screen open.
			for(IpCamera camera : MainActivity.cameraList){
				if(uid.equalsIgnoreCase(camera.getUid())){
					duplicated = true;
					break;
				}
			}
			
			if(duplicated){
				MainActivity.showAlert(this, getText(R.string.tips_warning), getText(R.string.tips_add_camera_duplicated), getText(R.string.ok));
				return;
			}
			
			CameraDao dao = new CameraDao(this);
			// The discovered name becomes the nickname, the view account is fixed to admin and the
			// entered password becomes the view password; the returned row id is passed back as
			// db_id.
			long id = dao.addCamera(upnpName, uid, "", "", "admin", password);
			
			Toast.makeText(this, getText(R.string.tips_add_camera_ok).toString(), Toast.LENGTH_SHORT).show();
			
			Bundle bundle = new Bundle();
			bundle.putLong("db_id", id);
			bundle.putString("dev_nickname", upnpName);
			bundle.putString("dev_uid", uid);
			bundle.putString("dev_name", "");
			bundle.putString("dev_pwd", "");
			bundle.putString("view_acc", "admin");
			bundle.putString("view_pwd", password);
			bundle.putString("ip", ip);
			bundle.putInt("video_quality", 0);
			bundle.putInt("camera_channel", 0);
			
			Intent intent = new Intent();
			intent.putExtras(bundle);
			
			setResult(RESULT_OK, intent);
			finish();
		}
		else if(v.equals(cancelButton)){
			finish();
		}
		
		return;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_add);
		
		// The uid extra must be present, since the duplicate check calls equalsIgnoreCase on it.
		upnpName = getIntent().getStringExtra("key_upnp");
		uid = getIntent().getStringExtra("key_uid");
		ip = getIntent().getStringExtra("key_ip");
		
		nameView = (TextView)findViewById(R.id.camera_add_camera_name);
		nameView.setText(upnpName);
		
		passwordInput = (EditText)findViewById(R.id.camera_add_camera_password);
		deviceNameInput = (EditText)findViewById(R.id.camera_add_camera_device_name);
		
		confirmButton = (Button)findViewById(R.id.camera_add_confirm);
		confirmButton.setOnClickListener(this);
		
		cancelButton = (Button)findViewById(R.id.camera_add_cancel);
		cancelButton.setOnClickListener(this);
	}
}
