/*
 * The "vox" setting, with the same sensitivity options as MotionDetection.
 */
package com.tutk.P2PCam264;

import com.yarborough.sbt0001.R;

/** The camera's sound (vox) detection sensitivity. */
public class VoxDetection extends SettingActivity {
	public VoxDetection() {
		super("vox", R.array.sensitivity);
	}
}
