/*
 * Keeps AdvancedSettingActivity.curtimezone in step with the time-zone spinner. A selection stores
 * its position directly. When nothing is selected, the index is recomputed by finding which
 * TimeZone entry appears in the camera's time-zone bytes, and the last match wins.
 */
package com.tutk.P2PCam264;

import android.view.View;
import android.widget.AdapterView;

import java.io.UnsupportedEncodingException;

final class SpinnerSelectionListener implements
		AdapterView.OnItemSelectedListener {
	final AdvancedSettingActivity activity;

	SpinnerSelectionListener(AdvancedSettingActivity activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView<?> parent, View v,
			int position, long id) {
		activity.curtimezone = position;
	}

	public final void onNothingSelected(AdapterView<?> parent) {
		for (int j = 0; j < activity.TimeZone.length; j++) {
    		try {
    			String zoneid = new String(activity.camera.getTimeZoneBytes(), 0, activity.camera.getTimeZoneBytes().length , "utf-8");
				if (zoneid.indexOf(activity.TimeZone[j]) != -1)
					activity.curtimezone = j;
    		} catch (UnsupportedEncodingException e) {
    			e.printStackTrace();
    		}
    	}
	}
}
