// Stand-in for the camera vendor's P2P SDK (which can't be had): little-endian int helpers.
package com.tutk.IOTC;

public class Packet {
	public static int byteArrayToInt_Little(byte[] data, int from) {
		return (data[from] & 0xff) | (data[from + 1] & 0xff) << 8 | (data[from + 2] & 0xff) << 16
				| (data[from + 3] & 0xff) << 24;
	}

	public static void intToByteArray_Little(int value, byte[] data, int to) {
		for (int i = 0; i < 4; i++) {
			data[to + i] = (byte) (value >> (8 * i));
		}
	}
}
