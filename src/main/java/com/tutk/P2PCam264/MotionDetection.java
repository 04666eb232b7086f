/*
 * The camera's "motion" setting in SettingActivity, offered as the sensitivity options.
 */
package com.tutk.P2PCam264;

import com.yarborough.sbt0001.R;

/** The camera's motion detection sensitivity. */
public class MotionDetection extends SettingActivity {
	public MotionDetection() {
		super("motion", R.array.sensitivity);
	}
}
