/*
 * Cancel button of the rename dialog. It hides the soft keyboard attached to the name input before
 * cancelling, so the keyboard does not stay on screen after the dialog closes.
 */
package com.tutk.P2PCam264;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.yarborough.sbt0001.R;

final class ChangeNameCancelListener
		implements DialogInterface.OnClickListener {
	final CameraSettings settings;

	private final View dialogView;

	ChangeNameCancelListener(final CameraSettings settings,
			final View dialogView) {
		this.settings = settings;
		this.dialogView = dialogView;
	}

	public void onClick(final DialogInterface dialog, final int id) {
		CameraSettings
				.hideSoftKeyboard((InputMethodManager) settings
										.getSystemService(Context.INPUT_METHOD_SERVICE),
						dialogView.findViewById(R.id.change_name_input));
		dialog.cancel();
	}
}
