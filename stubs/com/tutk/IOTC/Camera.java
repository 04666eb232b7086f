// Stand-in for the camera vendor's P2P SDK (which can't be had): one P2P session to a camera. connect, start,
// stop and disconnect keep the session's state; sendIOCtrl hands a request on an open channel to Camera.device,
// the camera at the other end that a run or a test supplies (none: the request goes unanswered, as with an
// unreachable camera); receiveIOCtrl is how that device answers, to every registered listener.
package com.tutk.IOTC;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Camera {
	/** The camera at the other end of every session. */
	public interface Device {
		void ioCtrl(Camera camera, int channel, String password, int type, byte[] data);
	}

	public static Device device;

	private final List<IRegisterIOTCListener> listeners = new CopyOnWriteArrayList<>();
	private final Map<Integer, String> channelPasswords = new HashMap<>();
	private String uid;

	public void registerIOTCListener(IRegisterIOTCListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterIOTCListener(IRegisterIOTCListener listener) {
		listeners.remove(listener);
	}

	public void connect(String uid) {
		this.uid = uid;
	}

	public void disconnect() {
		channelPasswords.clear();
		uid = null;
	}

	/**
	 * Here the account is ignored and nothing reaches the device, unlike the SDK's start, which
	 * opens the channel with the account and password. In this stub the password only tags later
	 * requests.
	 */
	public void start(int channel, String account, String password) {
		if (uid != null) {
			channelPasswords.put(channel, password);
		}
	}

	public void stop(int channel) {
		channelPasswords.remove(channel);
	}

	public void sendIOCtrl(int channel, int type, byte[] data) {
		if (device != null && channelPasswords.containsKey(channel)) {
			device.ioCtrl(this, channel, channelPasswords.get(channel), type, data);
		}
	}

	public void receiveIOCtrl(int channel, int type, byte[] data) {
		for (IRegisterIOTCListener listener : listeners) {
			listener.receiveIOCtrlData(this, channel, type, data);
		}
	}
}
