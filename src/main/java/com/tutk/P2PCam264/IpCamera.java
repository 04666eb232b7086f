/*
 * Built by MainActivity from a stored CameraInfo. It registers itself as a listener in its
 * constructor, so its cached fields update on every reply alongside the screens' own listeners.
 * connect opens the session with the current password; setPassword only changes what the next
 * connect uses.
 */
package com.tutk.P2PCam264;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

/**
 * A camera's P2P session with the app's fields. It listens to its own session to keep the last
 * time-zone reply (929) and whether the last device-info reply (817) allows formatting storage.
 */
public class IpCamera extends Camera implements IRegisterIOTCListener {
	private final String uuid;
	private final String uid;
	private final String ip;
	private final String account;
	private String password;
	/**
	 * Empty until a 929 reply arrives, then that reply's bytes.
	 */
	private byte[] timeZoneBytes = new byte[0];
	private boolean storageFormat;

	IpCamera(String uuid, String uid, String ip, String account, String password) {
		this.uuid = uuid;
		this.uid = uid;
		this.ip = ip;
		this.account = account;
		this.password = password;
		registerIOTCListener(this);
	}

	public String getUuid() {
		return uuid;
	}

	public String getUid() {
		return uid;
	}

	public String getIp() {
		return ip;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/** Opens the session by uid and channel 0 with the account and password. */
	void connect() {
		connect(uid);
		start(0, account, password);
	}

	public byte[] getTimeZoneBytes() {
		return timeZoneBytes;
	}

	public boolean supportsStorageFormat() {
		return storageFormat;
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int channel, int type, byte[] data) {
		if (type == 929) {
			timeZoneBytes = data;
		} else if (type == 817) {
			// The little-endian int at byte 36 of the reply; any nonzero value counts as
			// supported, and the flag stays false until such a reply comes.
			storageFormat = Packet.byteArrayToInt_Little(data, 36) != 0;
		}
	}
}
