/*
 * Recording states, matched by name to the trimmed /record body.
 */
package com.tutk.P2PCam264.api;

public enum RecordState {
	START, STOP, NO_MEDIA
}
