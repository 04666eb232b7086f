/*
 * Built by ApiClient from one line of the /info body; id is the number setWifi sends back to pick
 * this AP.
 */
package com.tutk.P2PCam264.api;

/** An access point that the camera's scan found. */
public class ApEntry {
	private final int id;
	private final String ssid;

	public ApEntry(int id, String ssid) {
		this.id = id;
		this.ssid = ssid;
	}

	public int getId() {
		return id;
	}

	public String getSsid() {
		return ssid;
	}
}
