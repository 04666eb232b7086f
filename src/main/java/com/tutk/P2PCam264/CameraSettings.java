/*
 * Settings hub for one camera, chosen by the dev_uuid and dev_uid extras from the shared
 * MainActivity lists. onCreate resolves the CameraInfo entry and the camera's IP and sizes the
 * button grid from the display width. When an IP is known, it also asks ApiClient for the
 * recording state, with the reply going to CameraSettingsHandler while the progress overlay is
 * shown. Taps open detail screens, toggle recording, confirm removal or return the reconnect
 * result code. When the name and password screen asks for a reconnect, onActivityResult restarts
 * the matching camera's session with the credentials held in cameraInfo.
 */
package com.tutk.P2PCam264;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.P2PCam264.api.ApiClient;
import com.tutk.P2PCam264.api.RecordState;
import com.yarborough.sbt0001.R;

public class CameraSettings extends Activity implements View.OnClickListener, View.OnTouchListener {
	
	private ImageButton helpButton;
	private ImageButton motionButton;
	private ImageButton voxButton;
	private ImageButton videoButton;
	private ImageButton eventButton;
	private ImageButton deleteButton;
	private ImageButton reconnectButton;
	private View hSpace1;
	private View hSpace2;
	private View hSpace3;
	private View hSpace4;
	private View vSpace1;
	private View vSpace2;
	private View vSpace3;
	
	ImageButton recordButton;
	private ImageButton changeNameButton;
	private ViewGroup progressContainer;
	
	String ip;
	/**
	 * The same object held in MainActivity.deviceInfoList, not a copy, so changes made to that
	 * entry are visible here without reloading.
	 */
	CameraInfo cameraInfo;
	/**
	 * The record button acts only when this is START or STOP.
	 */
	RecordState recordStatus;
	Handler handler;
	
	/**
	 * Greys out and disables motion, vox, video, record and change name; help, event, delete and
	 * reconnect stay usable. Called when no IP was found for the camera.
	 */
	final void disableButtons(){
		motionButton.setClickable(false);
		motionButton.setImageResource(R.drawable.btn_motion_detection_disabled);
		voxButton.setClickable(false);
		voxButton.setImageResource(R.drawable.btn_vox_detection_disabled);
		videoButton.setClickable(false);
		videoButton.setImageResource(R.drawable.btn_video_setting_disabled);
		recordButton.setClickable(false);
		recordButton.setImageResource(R.drawable.btn_record_disabled);
		changeNameButton.setClickable(false);
		changeNameButton.setImageResource(R.drawable.btn_change_name_disabled);
	}
	
	/**
	 * Does nothing when either the manager or the view is null.
	 */
	static void hideSoftKeyboard(InputMethodManager manager, View view) {
		if(manager != null && view != null){
			manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	/**
	 * Pre-fills the name field with the given name; the dialog cannot be cancelled by back or
	 * outside taps, and both buttons get the inflated view so they can reach the field.
	 */
	static void showChangeNameDialog(CameraSettings settings, String name) {
		AlertDialog.Builder builder = new AlertDialog.Builder(settings);
		builder.setTitle(R.string.camera_settings_change_name_title);
		View view = LayoutInflater.from(settings).inflate(R.layout.dialog_change_name, null);
		if(view != null){
			((EditText)view.findViewById(R.id.change_name_input)).setText(name);
		}
		builder.setView(view);
		builder.setCancelable(false).setPositiveButton(R.string.ok, new ChangeNameClickListener(settings, view)).setNegativeButton(R.string.cancel, new ChangeNameCancelListener(settings, view));
		builder.create().show();
	}
	
	final void setProgressVisible(boolean visible){
		progressContainer.setVisibility((visible ? View.VISIBLE : View.GONE));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// In this class request code 0 is used only by the change name button; a null result
		// intent or a false key_need_reconnect leaves the camera untouched.
		if(requestCode == 0){
			if(data != null){
				boolean needReconnect = data.getBooleanExtra("key_need_reconnect", false);
				if(needReconnect){
					for(IpCamera cameraBean : MainActivity.cameraList){
						// Matched on both uuid and uid, case-insensitively; only the first match
						// is restarted.
						if(cameraInfo.uuid.equalsIgnoreCase(cameraBean.getUuid()) && cameraInfo.uid.equalsIgnoreCase(cameraBean.getUid())){
							cameraBean.setPassword(cameraInfo.viewPassword);

							// Channel 0 is stopped and the camera disconnected before connecting
							// again, then the channel is started with the stored account and
							// password; the three IO control requests go out only after start, on
							// channel 0.
							cameraBean.stop(0);
							cameraBean.disconnect();
							cameraBean.connect(cameraInfo.uid);
							cameraBean.start(0, cameraInfo.viewAccount, cameraInfo.viewPassword);
							cameraBean.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
							cameraBean.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
			                cameraBean.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
			                
			                break;
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.equals(motionButton)){
			Intent intent = new Intent(this, MotionDetection.class);
			intent.putExtra("key_ip", ip);
			intent.putExtra("key_password", cameraInfo.viewPassword);
			startActivity(intent);
		}
		else if(v.equals(voxButton)){
			Intent intent = new Intent(this, VoxDetection.class);
			intent.putExtra("key_ip", ip);
			intent.putExtra("key_password", cameraInfo.viewPassword);
			startActivity(intent);
		}
		else if(v.equals(videoButton)){
			Intent intent = new Intent(this, VideoSettings.class);
			intent.putExtra("key_ip", ip);
			intent.putExtra("key_password", cameraInfo.viewPassword);
			startActivity(intent);
		}
		else if(v.equals(eventButton)){
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			bundle.putString("dev_uuid", cameraInfo.uuid);
			bundle.putString("dev_uid", cameraInfo.uid);
			bundle.putString("dev_nickname", cameraInfo.nickName);
			bundle.putString("view_acc", cameraInfo.viewAccount);
			bundle.putString("view_pwd", cameraInfo.viewPassword);
			bundle.putInt("camera_channel", cameraInfo.channelIndex);
			intent.putExtras(bundle);
			intent.setClass(this, EventListActivity.class);
			startActivity(intent);
		}
		else if(v.equals(deleteButton)){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setTitle(R.string.tips_remove_camera_confirm);
			builder.setPositiveButton(R.string.yes_btn_txt, new CameraSettingsExitListener(this));
			builder.setNegativeButton(R.string.no_btn_txt, new RemoveCancelListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		}
		else if(v.equals(reconnectButton)){
			// Hands result code 90001 back to the caller instead of reconnecting here.
			setResult(90001);
			finish();
		}
		else if(v.equals(recordButton)){
			// toggle recording
			switch(recordStatus){
				// START sends false and STOP sends true, so each tap asks for the opposite state;
				// the reply arrives as message 10002 and other states ignore the tap.
				case START:
					ApiClient.getInstance().setRecording(handler.obtainMessage(10002), ip, cameraInfo.viewPassword, false);
					setProgressVisible(true);
					break;
				case STOP:
					ApiClient.getInstance().setRecording(handler.obtainMessage(10002), ip, cameraInfo.viewPassword, true);
					setProgressVisible(true);
					break;
				default:
					break;
			}
		}
		else if(v.equals(changeNameButton)){
			Intent intent = new Intent(this, ChangeNamePasswordActivity.class);
			
			Bundle bundle = new Bundle();
			bundle.putString("dev_uuid", cameraInfo.uuid);
			bundle.putString("dev_uid", cameraInfo.uid);
			intent.putExtras(bundle);
			
			// Request code 0 ties the returned result to onActivityResult above.
			startActivityForResult(intent, 0);
		}
		else if(v.equals(helpButton)){
			startActivity(new Intent(this, CameraSettingHelp.class));
		}
		
		return;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_settings);
		
		Intent intent = getIntent();
		// getExtras() must not be null and dev_uuid must be set, since equalsIgnoreCase is called
		// on it.
		String uuid = intent.getExtras().getString("dev_uuid");
		String uid = intent.getExtras().getString("dev_uid");
		
		// A matching CameraInfo is required: onResume and several click branches read cameraInfo
		// without a null check.
		for(CameraInfo bean : MainActivity.deviceInfoList){
			if(uuid.equalsIgnoreCase(bean.uuid) && uid.equalsIgnoreCase(bean.uid)){
				cameraInfo = bean;
				
				break;
			}
		}
		
		// ip stays null when no camera in cameraList matches, which leads to disableButtons
		// further down.
		for(IpCamera camera : MainActivity.cameraList){
			if(uuid.equalsIgnoreCase(camera.getUuid()) && uid.equalsIgnoreCase(camera.getUid())){
				ip = camera.getIp();
				break;
			}
		}
		
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		// Buttons are 0.365625 of the display width and 0.41025642 of that high, both truncated: a
		// 480 pixel display gives 175 by 71.
		int buttonWidth = (int) ((float)width * 0.365625f); 
		int buttonHeight = (int) ((float)buttonWidth * 0.41025642f);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
		
		helpButton = (ImageButton)findViewById(R.id.settings_camera_help);
		helpButton.setOnClickListener(this);
		
		motionButton = (ImageButton)findViewById(R.id.settings_motion_detection);
		// One params object is shared by every grid button, so all of them get the same size.
		motionButton.setLayoutParams(lp);
		motionButton.setOnClickListener(this);
		
		voxButton = (ImageButton)findViewById(R.id.settings_vox_detection);
		voxButton.setLayoutParams(lp);
		voxButton.setOnClickListener(this);
		
		videoButton = (ImageButton)findViewById(R.id.settings_video_setting);
		videoButton.setLayoutParams(lp);
		videoButton.setOnClickListener(this);
		
		eventButton = (ImageButton)findViewById(R.id.settings_event_viewer);
		eventButton.setLayoutParams(lp);
		eventButton.setOnClickListener(this);
		
		deleteButton = (ImageButton)findViewById(R.id.settings_delete);
		deleteButton.setLayoutParams(lp);
		deleteButton.setOnClickListener(this);
		
		reconnectButton = (ImageButton)findViewById(R.id.settings_reconnect);
		reconnectButton.setLayoutParams(lp);
		reconnectButton.setOnClickListener(this);
		
		recordButton = (ImageButton)findViewById(R.id.settings_record);
		recordButton.setLayoutParams(lp);
		recordButton.setOnClickListener(this);
		
		changeNameButton = (ImageButton)findViewById(R.id.settings_change_name);
		changeNameButton.setLayoutParams(lp);
		changeNameButton.setOnClickListener(this);
		
		hSpace1 = findViewById(R.id.settings_horizontal_space_1);
		hSpace2 = findViewById(R.id.settings_horizontal_space_2);
		hSpace3 = findViewById(R.id.settings_horizontal_space_3);
		hSpace4 = findViewById(R.id.settings_horizontal_space_4);
		
		// Gaps are a sixth of the button width, 29 pixels for 175; horizontal spacers are as tall
		// as a button and vertical ones as wide as a button.
		int gap = buttonWidth / 6;
		LinearLayout.LayoutParams lpHorizontal = new LinearLayout.LayoutParams(gap, buttonHeight);
		
		hSpace1.setLayoutParams(lpHorizontal);
		hSpace2.setLayoutParams(lpHorizontal);
		hSpace3.setLayoutParams(lpHorizontal);
		hSpace4.setLayoutParams(lpHorizontal);
		
		vSpace1 = findViewById(R.id.settings_vertical_space_1);
		vSpace2 = findViewById(R.id.settings_vertical_space_2);
		vSpace3 = findViewById(R.id.settings_vertical_space_3);
		
		LinearLayout.LayoutParams lpVertical = new LinearLayout.LayoutParams(buttonWidth, gap);
		vSpace1.setLayoutParams(lpVertical);
		vSpace2.setLayoutParams(lpVertical);
		vSpace3.setLayoutParams(lpVertical);
		
		progressContainer = (ViewGroup)findViewById(R.id.settings_progressbar_container);
		progressContainer.setOnTouchListener(this);
		
		if(handler == null){
			handler = new CameraSettingsHandler(this);
		}
		
		// The record status is fetched only when an IP is known; otherwise the buttons are
		// disabled and no overlay is shown.
		if(TextUtils.isEmpty(ip)){
			disableButtons();
		}
		else{
			ApiClient.getInstance().requestRecordStatus(handler.obtainMessage(10000), ip, cameraInfo.viewPassword);
			setProgressVisible(true);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume, so the title follows the shared entry's nickname after returning
		// from another screen.
		if(!TextUtils.isEmpty(cameraInfo.nickName)){
			((TextView)findViewById(R.id.settings_camera_name)).setText(cameraInfo.nickName);
		}
	}
	
	/**
	 * Consumes touches on the progress overlay so the buttons beneath cannot be pressed while it
	 * is shown.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
