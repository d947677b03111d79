/*
 * Shows a time picker preset to a stored hour and minute, reporting the choice to a listener set
 * through setListener before the dialog is created.
 */
package com.project.common.lily;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class TimeDialog extends DialogFragment {
	TimePickerDialog.OnTimeSetListener _listener;

	public void setListener(TimePickerDialog.OnTimeSetListener listener,
			int hour, int minute) {
		_listener = listener;
		this._hour = hour;
		this._minute = minute;
	}

	int _hour;
	int _minute;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The final true selects 24-hour display, so the hour is expected in the range 0 to 23.
		return new TimePickerDialog(getActivity(), _listener, _hour, _minute,
				true);
	}
}
