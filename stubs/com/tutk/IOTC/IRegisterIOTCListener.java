// Stand-in for the camera vendor's P2P SDK (which can't be had): what a session's IO control replies are handed to.
package com.tutk.IOTC;

public interface IRegisterIOTCListener {
	void receiveIOCtrlData(Camera camera, int channel, int type, byte[] data);
}
