/*
 * cameraList and deviceInfoList are static, and other screens reach them through indexOf and their
 * own extras. onCreate clears and refills both from CameraDao, connecting every camera with no ip.
 * The adapter shows deviceInfoList itself, so changes to the list appear after
 * notifyDataSetChanged, which onResume calls. openedCamera remembers the record the last started
 * screen was for, and onActivityResult uses it to find the camera, stop it, and then remove or
 * reconnect it.
 */
package com.tutk.P2PCam264;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.yarborough.sbt0001.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera list. It loads the stored cameras and connects them; a tap opens a camera's settings, a
 * long tap its advanced settings, the button the AP-mode Wi-Fi setup. cameraList and deviceInfoList
 * hold the same cameras at the same indexes.
 */
public class MainActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	static final List<IpCamera> cameraList = new ArrayList<>();
	static final List<CameraInfo> deviceInfoList = new ArrayList<>();
	private ArrayAdapter<CameraInfo> adapter;
	private CameraInfo openedCamera;

	static void showAlert(Context context, CharSequence title, CharSequence message, CharSequence button) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(button, null).show();
	}

	/** The index of the camera with this uuid and uid, compared case-insensitively, in both lists; -1 if none. */
	static int indexOf(String uuid, String uid) {
		// Searches deviceInfoList only; the same index holds in cameraList because addCamera and
		// the delete case add and remove at matching places.
		for (int i = 0; i < deviceInfoList.size(); i++) {
			if (uuid.equalsIgnoreCase(deviceInfoList.get(i).uuid) && uid.equalsIgnoreCase(deviceInfoList.get(i).uid)) {
				return i;
			}
		}
		return -1;
	}

	private static void addCamera(CameraInfo info, String ip) {
		IpCamera camera = new IpCamera(info.uuid, info.uid, ip, info.viewAccount, info.viewPassword);
		// Connects before adding, so every listed camera has had connect called once.
		camera.connect();
		cameraList.add(camera);
		deviceInfoList.add(info);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Clearing first keeps a recreated activity from listing each stored camera twice.
		cameraList.clear();
		deviceInfoList.clear();
		for (CameraInfo info : new CameraDao(this).loadCameras()) {
			addCamera(info, null);
		}
		ListView listView = (ListView) findViewById(R.id.main_camera_list);
		listView.setEmptyView(findViewById(R.id.main_empty));
		adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, deviceInfoList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		findViewById(R.id.main_ap_mode).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Picks up list changes made while another screen was in front, such as a camera added in
		// onActivityResult, which runs before onResume.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		startActivityForResult(new Intent(this, ApModeSettings.class), 0);
	}

	private Intent cameraIntent(Class<?> screen, int position) {
		// Set before the screen starts so that onActivityResult can find the same record later,
		// even if its index has moved.
		openedCamera = deviceInfoList.get(position);
		return new Intent(this, screen).putExtra("dev_uuid", openedCamera.uuid).putExtra("dev_uid", openedCamera.uid);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivityForResult(cameraIntent(CameraSettings.class, position), 0);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		startActivity(cameraIntent(AdvancedSettingActivity.class, position));
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ArrayList.indexOf compares with equals, which CameraInfo does not override, so this
		// matches the same object; it is -1 if the record was removed or the list rebuilt since.
		int index = deviceInfoList.indexOf(openedCamera);
		// Example: a result with db_id 7 adds that record and connects it with the returned ip;
		// the channel comes from the extras and event notification starts at 0.
		if (resultCode == RESULT_OK && data != null) {
			// a camera added by CameraAdd or ApModeSettings
			Bundle b = data.getExtras();
			addCamera(new CameraInfo(b.getLong("db_id"), b.getString("dev_uid"), b.getString("dev_nickname"),
					b.getString("view_acc"), b.getString("view_pwd"), 0, b.getInt("camera_channel")), b.getString("ip"));
		} else if ((resultCode == 90000 || resultCode == 90001) && index >= 0) {
			// CameraSettings: delete or reconnect the camera it showed
			IpCamera camera = cameraList.get(index);
			// Both result codes first close the session: channel 0 is stopped, then the camera
			// disconnects.
			camera.stop(0);
			camera.disconnect();
			if (resultCode == 90000) {
				cameraList.remove(index);
				deviceInfoList.remove(index);
				// The lists are updated first and the database second, with the row found by the
				// record's dbId.
				new CameraDao(this).removeCamera(openedCamera.dbId);
			} else {
				// connect uses whatever password the IpCamera holds at this point.
				camera.connect();
			}
		}
	}
}
