// Stand-in for the camera vendor's P2P SDK (which can't be had): the IO control request structs that the app
// sends, as bytes, and the Wi-Fi AP entry of a list reply (ssid[32], mode, enctype, signal, status).
package com.tutk.IOTC;

import java.nio.charset.StandardCharsets;

public class AVIOCTRLDEFs {
	public static class SMsgAVIoctrlDeviceInfoReq {
		public static byte[] parseContent() {
			return new byte[4];
		}
	}

	public static class SMsgAVIoctrlGetSupportStreamReq {
		public static byte[] parseContent() {
			return new byte[4];
		}
	}

	public static class SMsgAVIoctrlGetAudioOutFormatReq {
		public static byte[] parseContent() {
			return new byte[8];
		}
	}

	public static class SMsgAVIoctrlListWifiApReq {
		public static byte[] parseContent() {
			return new byte[4];
		}
	}

	/** A request that carries only its channel: int@0, then 4 reserved bytes. */
	public static class SMsgAVIoctrlChannelReq {
		public static byte[] parseContent(int channel) {
			byte[] data = new byte[8];
			Packet.intToByteArray_Little(channel, data, 0);
			return data;
		}
	}

	/** ssid[32], password[32], mode, enctype, 2 reserved bytes. */
	public static class SMsgAVIoctrlSetWifiReq {
		public static byte[] parseContent(byte[] ssid, String password, byte mode, byte enctype) {
			byte[] data = new byte[68];
			System.arraycopy(ssid, 0, data, 0, Math.min(ssid.length, 32));
			put(password, data, 32);
			data[64] = mode;
			data[65] = enctype;
			return data;
		}
	}

	/** old password[32], new password[32]. */
	public static class SMsgAVIoctrlSetPasswdReq {
		public static byte[] parseContent(String oldPassword, String newPassword) {
			byte[] data = new byte[64];
			put(oldPassword, data, 0);
			put(newPassword, data, 32);
			return data;
		}
	}

	private static void put(String text, byte[] data, int to) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(bytes, 0, data, to, Math.min(bytes.length, 32));
	}

	public static class SWifiAp {
		public final byte[] ssid;
		public final byte mode, enctype, signal, status;

		public SWifiAp(byte[] ssid, byte mode, byte enctype, byte signal, byte status) {
			this.ssid = ssid;
			this.mode = mode;
			this.enctype = enctype;
			this.signal = signal;
			this.status = status;
		}

		public static int getTotalSize() {
			return 36;
		}
	}
}
