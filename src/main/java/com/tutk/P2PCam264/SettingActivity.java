/*
 * Subclasses give only the setting's name and the resource array of its options. The spinner stays
 * disabled, with no listener, until the load reply sets its index. onItemSelected skips the
 * position already held, so restoring the loaded index sends nothing. Both HTTP replies come back
 * to handleMessage on the main looper, and a failure of either only shows a toast.
 */
package com.tutk.P2PCam264;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.tutk.P2PCam264.api.ApiClient;
import com.yarborough.sbt0001.R;

/**
 * One camera setting as a spinner of its options, opened with "key_ip" and "key_password": it loads
 * the value's index from the camera (message 0) and saves a change (message 1).
 */
class SettingActivity extends Activity implements AdapterView.OnItemSelectedListener, Handler.Callback {
	private final String name;
	private final int options;
	private final Handler handler = new Handler(Looper.getMainLooper(), this);
	private Spinner spinner;
	private String ip;
	private String password;
	/**
	 * The index last loaded or sent; -1 before the load.
	 */
	private int value = -1;

	SettingActivity(String name, int options) {
		this.name = name;
		this.options = options;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ip = getIntent().getStringExtra("key_ip");
		password = getIntent().getStringExtra("key_password");
		spinner = new Spinner(this);
		spinner.setAdapter(ArrayAdapter.createFromResource(this, options, android.R.layout.simple_spinner_dropdown_item));
		spinner.setEnabled(false);
		setContentView(spinner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ApiClient.getInstance().requestSetting(handler.obtainMessage(0), ip, password, name);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// arg1 is 0 on success and negative otherwise; after a failed load the spinner stays
		// disabled.
		if (msg.arg1 != 0) {
			Toast.makeText(this, R.string.tips_setting_failed, Toast.LENGTH_LONG).show();
		} else if (msg.what == 0) {
			value = (Integer) msg.obj;
			spinner.setSelection(value);
			spinner.setOnItemSelectedListener(this);
			spinner.setEnabled(true);
		}
		return true;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (position != value) {
			// Updated before the save is answered, so a failed save still leaves value at the new
			// index.
			value = position;
			ApiClient.getInstance().setSetting(handler.obtainMessage(1), ip, password, name, position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
