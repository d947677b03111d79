/*
 * Shows a date picker whose starting date and result listener are stored beforehand by
 * setListener, which must run before the dialog is created.
 */
package com.project.common.lily;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class CalendarFragment extends DialogFragment {
	DatePickerDialog.OnDateSetListener _listener;

	public void setListener(DatePickerDialog.OnDateSetListener listener,
			int year, int month, int day) {
		_listener = listener;
		this._year = year;
		// DatePickerDialog counts months from 0, so a 1-based month 3 is stored as 2.
		this._month = month - 1;
		this._day = day;
	}

	int _year;
	int _month;
	int _day;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new DatePickerDialog(getActivity(), _listener, _year, _month,
				_day);
	}
}
