/*
 * Holds the state parsed from a /record reply, delivered as Message.obj.
 */
package com.tutk.P2PCam264.api;

public class RecordStatusResponse {
	private final RecordState state;

	RecordStatusResponse(RecordState state) {
		this.state = state;
	}

	public RecordState getState() {
		return state;
	}
}
