/*
 * Holds one device row, loaded by CameraDao or rebuilt from an add result in MainActivity;
 * MainActivity.indexOf matches on uuid and uid together.
 */
package com.tutk.P2PCam264;

import java.util.UUID;

/** A stored camera. Its uuid is made anew each time the camera is loaded or added. */
public class CameraInfo {
	long dbId;
	final String uuid = UUID.randomUUID().toString();
	String uid;
	String nickName;
	String viewAccount;
	String viewPassword;
	int eventNotification;
	int channelIndex;

	CameraInfo(long dbId, String uid, String nickName, String viewAccount, String viewPassword,
			int eventNotification, int channelIndex) {
		this.dbId = dbId;
		this.uid = uid;
		this.nickName = nickName;
		this.viewAccount = viewAccount;
		this.viewPassword = viewPassword;
		this.eventNotification = eventNotification;
		this.channelIndex = channelIndex;
	}

	@Override
	public String toString() {
		// The list's row text, for example "Porch (ABC)".
		return nickName + " (" + uid + ")";
	}
}
