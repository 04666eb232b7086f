/*
 * Runnable that asks the camera for its access-point list by sending I/O control 832, built from
 * SMsgAVIoctrlListWifiApReq, through the camera held by the handler's activity.
 */
package com.tutk.P2PCam264;

import com.tutk.IOTC.AVIOCTRLDEFs;

final class WifiApListRequestTask implements Runnable {
	final AdvancedSettingHandler handler;

	WifiApListRequestTask(AdvancedSettingHandler handler) {
		this.handler = handler;
	}

	public final void run() {
		handler.activity.camera.sendIOCtrl(0,
				832,
				AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq.parseContent());
	}
}
