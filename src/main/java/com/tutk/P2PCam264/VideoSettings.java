/*
 * The "video" setting of SettingActivity, offered as the video_mode options.
 */
package com.tutk.P2PCam264;

import com.yarborough.sbt0001.R;

/** The camera's video quality. */
public class VideoSettings extends SettingActivity {
	public VideoSettings() {
		super("video", R.array.video_mode);
	}
}
