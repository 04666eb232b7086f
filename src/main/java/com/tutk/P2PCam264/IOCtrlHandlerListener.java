/*
 * Each screen that talks to a camera registers one of these on its IpCamera and reads the replies
 * in its own handler, switching on msg.what. Every reply type is forwarded; filtering is left to
 * the handler.
 */
package com.tutk.P2PCam264;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

/** Hands each IO control reply of a camera's session to a handler: what is the reply's type, its bytes are under "data". */
final class IOCtrlHandlerListener implements IRegisterIOTCListener {
	private final Handler handler;

	IOCtrlHandlerListener(Handler handler) {
		this.handler = handler;
	}

	public void receiveIOCtrlData(Camera camera, int channel, int type, byte[] data) {
		Message msg = handler.obtainMessage(type);
		Bundle bundle = new Bundle();
		bundle.putByteArray("data", data);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
