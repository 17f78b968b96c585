package com.belmevio.fmbconnect.model;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    TextView mTextView;
    DatePickerDialog mDatePickerDialog;

    /**
     * The chosen date is written into this TextView, which a re-created picker finds again by its
     * id.
     */
    public DatePickerFragment(TextView textView) {
        this.mTextView = textView;
        Bundle args = new Bundle();
        args.putInt("textViewId", textView.getId());
        setArguments(args);
    }

    /**
     * The system re-creates a showing picker through this constructor.
     */
    public DatePickerFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        Date currentDate = c.getTime();

        // Create a new instance of DatePickerDialog and return it
        mDatePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);

        // Only dates from tomorrow on can be picked
        mDatePickerDialog.getDatePicker().setMinDate(currentDate.getTime() + DateUtils.DAY_IN_MILLIS);

        return mDatePickerDialog;

    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Show the chosen date as M-D-YYYY
        String date = String.valueOf(month + 1) + "-" + String.valueOf(day) + "-" + String.valueOf(year);
        if (mTextView == null) {
            mTextView = (TextView) getActivity().findViewById(getArguments().getInt("textViewId"));
        }
        mTextView.setText(date);

    }
}
