/*
 * A DialogFragment that inflates two NumberPickers into an AlertDialog, one for the year and one
 * for the month, both preset to today. The caller sets a listener before showing it. The positive
 * button reads both pickers' current values and passes them through
 * DatePickerDialog.OnDateSetListener.
 */
package kr.co.selbetro.Util.CustomView;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import kr.co.selbetro.R;

/**
 * Year and month picker. 확인 calls the listener with the year, the month counted from 1 and day 0.
 */
public class MyPickerDialog2 extends DialogFragment {
    /**
     * With the current year N the year picker spans N-10 to N, eleven values, and nothing later
     * than this year can be picked.
     */
    private static final int YEARS_BACK = 10;
    private DatePickerDialog.OnDateSetListener listener;

    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dlg_year_month_picker, null);
        final NumberPicker year = view.findViewById(R.id.picker_year);
        final NumberPicker month = view.findViewById(R.id.picker_month);
        year.setMinValue(today.get(Calendar.YEAR) - YEARS_BACK);
        year.setMaxValue(today.get(Calendar.YEAR));
        year.setValue(today.get(Calendar.YEAR));
        month.setMinValue(1);
        month.setMaxValue(12);
        // Calendar.MONTH counts from 0 while the picker runs 1 to 12, so March (2) is shown as 3.
        month.setValue(today.get(Calendar.MONTH) + 1);

        return new AlertDialog.Builder(requireContext())
                .setTitle("날짜 선택")
                .setView(view)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // The view argument is null, so a listener must not use it. A listener
                            // that reads month the way DatePickerDialog reports it (from 0) would
                            // land one month late.
                            listener.onDateSet(null, year.getValue(), month.getValue(), 0);
                        }
                    }
                })
                .setNegativeButton("취소", null)
                .create();
    }
}
