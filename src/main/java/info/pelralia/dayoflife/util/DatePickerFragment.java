/*
 * Hosts a date-picker dialog preset to a chosen date, or to today when none is set. The picked
 * date goes to the target fragment if there is one, otherwise to the hosting activity.
 */
package info.pelralia.dayoflife.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment {
    private int year;
    private int month;
    private int day;

    public DatePickerFragment() {
        // Presets the current date, so the dialog has valid values even if setDate is never
        // called.
        this.setDate(null);
    }

    public void setDate(Date date) {
        final Calendar cal = Calendar.getInstance();
        if (date != null) {
            cal.setTime(date);
        }
        year = cal.get(Calendar.YEAR);
        // Month stays zero-based as Calendar gives it, which is the form DatePickerDialog expects.
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The target fragment takes priority over the activity, and whichever is used must
        // implement the listener.
        DatePickerDialog.OnDateSetListener listener = (DatePickerDialog.OnDateSetListener) getTargetFragment();
        if (listener == null) {
            listener = (DatePickerDialog.OnDateSetListener) getActivity();
        }
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), listener, year, month, day);
        // Tags the picker with this fragment's tag, so a shared listener can tell which dialog
        // reported the date.
        dialog.getDatePicker().setTag(getTag());
        return dialog;
    }
}
