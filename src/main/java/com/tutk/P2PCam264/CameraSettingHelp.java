/*
 * Shows a help screen of eight images, one per camera settings action, sized from the display
 * width. Each image is a quarter of the display wide, and its height keeps a 312 to 128
 * width-to-height ratio. The sizes are written into the views' existing layout params in onCreate,
 * so they apply when the views are first laid out.
 */
package com.tutk.P2PCam264;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.yarborough.sbt0001.R;

public class CameraSettingHelp extends Activity {
	private ImageView reconnectHelp;
	private ImageView deleteHelp;
	private ImageView eventViewerHelp;
	private ImageView changeNamePasswordHelp;
	private ImageView motionDetectionHelp;
	private ImageView recordHelp;
	private ImageView voiceDetectionHelp;
	private ImageView videoSettingHelp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_setting_help);
		
		reconnectHelp = (ImageView)findViewById(R.id.camera_setting_help_reconnect);
		deleteHelp = (ImageView)findViewById(R.id.camera_setting_help_delete);
		eventViewerHelp = (ImageView)findViewById(R.id.camera_setting_help_event_viewer);
		changeNamePasswordHelp = (ImageView)findViewById(R.id.camera_setting_help_change_name_password);
		motionDetectionHelp = (ImageView)findViewById(R.id.camera_setting_help_motion_detection);
		recordHelp = (ImageView)findViewById(R.id.camera_setting_help_record);
		voiceDetectionHelp = (ImageView)findViewById(R.id.camera_setting_help_voice_detection);
		videoSettingHelp = (ImageView)findViewById(R.id.camera_setting_help_video_setting);
		
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		// Float division then truncation: a 720 pixel wide display gives 180.
		int imageWidth = (int) ((float)display.getWidth() / 4);
		// Height is width times 128 over 312, truncated: 180 gives 73.8 and so 73.
		int imageHeight = (int) ((float)imageWidth * 128 / 312);
		
		// Writes into each view's existing layout params instead of replacing them, so other
		// values from the layout, such as margins, are kept.
		reconnectHelp.getLayoutParams().width = imageWidth;
		reconnectHelp.getLayoutParams().height = imageHeight;
		
		deleteHelp.getLayoutParams().width = imageWidth;
		deleteHelp.getLayoutParams().height = imageHeight;
		
		eventViewerHelp.getLayoutParams().width = imageWidth;
		eventViewerHelp.getLayoutParams().height = imageHeight;
		
		changeNamePasswordHelp.getLayoutParams().width = imageWidth;
		changeNamePasswordHelp.getLayoutParams().height = imageHeight;
		
		motionDetectionHelp.getLayoutParams().width = imageWidth;
		motionDetectionHelp.getLayoutParams().height = imageHeight;
		
		recordHelp.getLayoutParams().width = imageWidth;
		recordHelp.getLayoutParams().height = imageHeight;
		
		voiceDetectionHelp.getLayoutParams().width = imageWidth;
		voiceDetectionHelp.getLayoutParams().height = imageHeight;
		
		videoSettingHelp.getLayoutParams().width = imageWidth;
		videoSettingHelp.getLayoutParams().height = imageHeight;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
}
