/*
 * Closes the dialog its button belongs to by cancelling it, so the dialog's cancel listener, if it
 * has one, runs too.
 */
package com.tutk.P2PCam264;

import android.content.DialogInterface;

final class ApPasswordCancelListener
		implements DialogInterface.OnClickListener {
	final ApModeSettings settings;

	ApPasswordCancelListener(final ApModeSettings settings) {
		this.settings = settings;
	}

	public void onClick(final DialogInterface dialog, final int id) {
		dialog.cancel();
	}
}
