/*
 * Lets the user pick an access point from a list reported through ApiClient, then records the
 * camera behind it as a new entry. onResume sends asynchronous ApiClient requests whose replies
 * come back as messages to the activity's handler, while a touch-swallowing progress overlay is
 * shown. Tapping a row highlights it, stores it in selectedAp and opens a password dialog.
 * addCamera saves the camera through CameraDao and returns its details, including the chosen SSID,
 * as the activity result; it needs uid, nickname and selectedAp to be set first.
 */
package com.tutk.P2PCam264;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.tutk.P2PCam264.api.ApEntry;
import com.tutk.P2PCam264.api.ApiClient;
import com.yarborough.sbt0001.R;

import java.util.ArrayList;
import java.util.TimeZone;

public class ApModeSettings extends Activity implements View.OnTouchListener, AdapterView.OnItemClickListener {

	ListView listView;
	ApListAdapter adapter;
	boolean apListLoaded = false;
	private ViewGroup progressContainer;
	Handler handler;
	String uid, nickname;
	ArrayList apList;
	ApEntry selectedAp;
	
	final void setProgressVisible(boolean visible){
		progressContainer.setVisibility((visible ? View.VISIBLE : View.GONE));
	}
	
	static void markApListLoaded(ApModeSettings settings) {
		settings.apListLoaded = true;
	}
	
	/**
	 * Builds a fresh adapter on each call and wires the item listener; with a null or empty list
	 * the list view keeps what it showed before, and taps stay unhandled until a non-empty list
	 * arrives.
	 */
	static void showApList(ApModeSettings settings) {
		if(settings.apList != null && settings.apList.size() > 0){
			settings.adapter = new ApListAdapter(settings, settings, settings.apList);
			settings.listView.setAdapter(settings.adapter);
			settings.listView.setOnItemClickListener(settings);
		}
	}
	
	static void addCamera(ApModeSettings settings) {
		String nickname = settings.nickname;
		String uid = settings.uid;
		
		// skip if this camera is already in the list
		for(IpCamera camera : MainActivity.cameraList){
			// The uid is compared case-insensitively; a match returns without saving anything or
			// setting a result.
			if(uid.equalsIgnoreCase(camera.getUid())){
				return;
			}
		}
		
		// Stored with empty name and password fields and admin as both view account and view
		// password; the returned row id goes back as db_id.
		long id = new CameraDao(settings).addCamera(nickname, uid, "", "", "admin", "admin");
		
		Toast.makeText(settings, settings.getText(R.string.tips_add_camera_ok).toString(), Toast.LENGTH_SHORT).show();
		
		Bundle bundle = new Bundle();
		bundle.putLong("db_id", id);
		bundle.putString("dev_nickname", nickname);
		bundle.putString("dev_uid", uid);
		bundle.putString("dev_name", "");
		bundle.putString("dev_pwd", "");
		bundle.putString("view_acc", "admin");
		bundle.putString("view_pwd", "admin");
		bundle.putString("ip", "");
		bundle.putInt("video_quality", 0);
		bundle.putInt("camera_channel", 0);
		// selectedAp is set only in onItemClick, so this must run after a row has been tapped.
		bundle.putString("ssid", settings.selectedAp.getSsid());
		
		Intent intent = new Intent();
		intent.putExtras(bundle);
		
		settings.setResult(RESULT_OK, intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ap_mode_settings);
		
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		listView = (ListView)findViewById(R.id.ap_mode_settings_ap_list);
		
		progressContainer = (ViewGroup)findViewById(R.id.ap_mode_settings_progressbar_container);
		progressContainer.setOnTouchListener(this);
		
		if(handler == null){
			handler = new ApModeSettingsHandler(this);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Un-highlights the previous row only if it is on screen: children are indexed from the
		// first visible row, so with rows 5 to 9 visible and row 7 selected, child 2 is reset.
		int firstVisibleIndex = listView.getFirstVisiblePosition();
		int lastVisibleIndex = listView.getLastVisiblePosition();
		int selectedIndex = adapter.getSelectedIndex();
		if(selectedIndex >= firstVisibleIndex && selectedIndex <= lastVisibleIndex){
			View selectedChild = listView.getChildAt(selectedIndex - firstVisibleIndex);
			selectedChild.setBackgroundColor(getResources().getColor(R.color.transparent));
		}
		view.setBackgroundColor(getResources().getColor(R.color.half_transparent));
		
		adapter.setSelectedIndex(position);
		selectedAp = adapter.getApItem(position);
		
		View passwordInputView = LayoutInflater.from(this).inflate(R.layout.passwd_name_input, null);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setView(passwordInputView);
		EditText passwdInput = (EditText)passwordInputView.findViewById(R.id.passwd_input_edittext);
		
		// Not cancelable, so the dialog closes only through OK or Cancel; OK is handed the
		// password field so it can read the entered text.
		dialogBuilder.setCancelable(false).setPositiveButton(R.string.ok, new ApWifiConfirmClickListener(this, passwdInput)).setNegativeButton(R.string.cancel, new ApPasswordCancelListener(this));
		
		AlertDialog dialog = dialogBuilder.create();
		dialog.show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if(!apListLoaded){
			ApiClient.getInstance().requestApList(handler.obtainMessage(10000));
		}
		
		if(uid == null){
			ApiClient.getInstance().requestUid(handler.obtainMessage(10001));
		}
		
		if(nickname == null){
			ApiClient.getInstance().requestNickname(handler.obtainMessage(10002));
		}
		
		// the hour offset is sent with its sign inverted
		TimeZone curTimeZone = TimeZone.getDefault();
		// Whole hours, truncated toward zero: UTC+8 gives 8 and so GMT-8, while UTC+5:30 gives 5
		// and so GMT-5.
		int offset = curTimeZone.getRawOffset()/3600000;
		String tz = String.format("GMT%+d", 0 - offset);
		ApiClient.getInstance().setTimeZone(handler.obtainMessage(10005), tz);
		
		ApiClient.getInstance().requestDeviceInfo(handler.obtainMessage(10003));
		
		setProgressVisible(true);
	}
	
	/**
	 * Consumes every touch on the progress overlay so the list beneath cannot be tapped while it
	 * is shown.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
