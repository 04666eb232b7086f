/*
 * The listener posts each reply on the main looper, and handleMessage ignores every type but 793.
 * Replies to other screens' requests on the same camera therefore pass by. Each row shows the
 * event's local date and time, two spaces, then the name at the kind's index in event_kinds, or
 * the bare number when it is out of range. The extras must hold dev_nickname, dev_uuid, dev_uid
 * and camera_channel.
 */
package com.tutk.P2PCam264;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.yarborough.sbt0001.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * Lists the recorded events of the camera that the extras name, asked for over its P2P session
 * (IO control 792). The reply (793) holds the count, int@0, then 8 bytes an event: seconds, kind.
 */
public class EventListActivity extends Activity implements Handler.Callback {
	private final Handler handler = new Handler(Looper.getMainLooper(), this);
	private final IRegisterIOTCListener listener = new IOCtrlHandlerListener(handler);
	private IpCamera camera;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		setTitle(extras.getString("dev_nickname"));
		adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
		ListView listView = new ListView(this);
		listView.setAdapter(adapter);
		setContentView(listView);
		camera = MainActivity.cameraList.get(MainActivity.indexOf(extras.getString("dev_uuid"), extras.getString("dev_uid")));
		camera.registerIOTCListener(listener);
		int channel = extras.getInt("camera_channel");
		// The request goes to the channel from the extras and names it again in its payload; a
		// missing camera_channel gives 0.
		camera.sendIOCtrl(channel, 792, AVIOCTRLDEFs.SMsgAVIoctrlChannelReq.parseContent(channel));
	}

	@Override
	protected void onDestroy() {
		camera.unregisterIOTCListener(listener);
		super.onDestroy();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 793) {
			byte[] data = msg.getData().getByteArray("data");
			String[] kinds = getResources().getStringArray(R.array.event_kinds);
			// Read little-endian; the loop also stops at the data's end, so a count larger than
			// the bytes present lists only whole entries.
			int count = Packet.byteArrayToInt_Little(data, 0);
			// Example: 20 bytes with count 3 list entries at 4 and 12, then stop, since a third
			// entry at 20 would need bytes up to 27.
			for (int at = 4; at < 4 + 8 * count && at + 8 <= data.length; at += 8) {
				// Masked to unsigned, so times past 2^31 seconds do not turn negative; multiplied
				// by 1000 to give milliseconds.
				long seconds = Packet.byteArrayToInt_Little(data, at) & 0xffffffffL;
				int kind = Packet.byteArrayToInt_Little(data, at + 4);
				adapter.add(DateFormat.getDateTimeInstance().format(new Date(seconds * 1000)) + "  "
						+ (kind >= 0 && kind < kinds.length ? kinds[kind] : String.valueOf(kind)));
			}
		}
		// Every message counts as handled, including ones ignored.
		return true;
	}
}
