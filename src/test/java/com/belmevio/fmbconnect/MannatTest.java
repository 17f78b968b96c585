/*
 * These tests cover the Mannat screens. The entry form loads three types, prefills a default
 * amount and multiplies it by the number of thalis. It saves entries for a picked date, and they
 * appear in the report with a formatted amount. A picker left open survives recreation and still
 * sets the date. An empty remark or amount is refused before anything is sent. A member without
 * entries is told no data was found. pick drives the date-picker fragment the screen shows, by
 * tag, and latestDialogMessage reads only an alert that is still showing.
 */
package com.belmevio.fmbconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.belmevio.fmbconnect.getset.MannatReportGetSet;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MannatTest extends StubTestCase {

    private static String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed alert gives null, so an old message cannot satisfy a new wait.
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    /** Picks date on the date picker that the Mannat screen shows. */
    private static void pick(MainSliderMenu main, LocalDate date) {
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) main.getFragmentManager()
                .findFragmentByTag("datePicker")).getDialog();
        // DatePicker months are zero-based, so the month is reduced by one. Month 3 is passed as
        // 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle lets the date listener write the field before the caller reads it.
        idle();
    }

    @Test
    public void aMannatForThePickedDateReachesTheReport() {
        MainSliderMenu main = open("Mannat");
        Spinner type = main.findViewById(R.id.sp_mannat_type);
        EditText amount = main.findViewById(R.id.edt_amount);
        // It waits for all three types and the prefilled amount, which load asynchronously.
        waitFor(() -> type.getCount() == 3 && amount.getText().length() > 0);
        assertEquals("Mannat", type.getSelectedItem());
        assertEquals("500", amount.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_of_thali).getVisibility());
        ((EditText) main.findViewById(R.id.edt_no_of_thali)).setText("3");
        // The amount becomes default times thalis, 500 × 3 = 1500, printed as a double, hence
        // "1500.0".
        assertEquals("1500.0", amount.getText().toString());

        // Ten days ahead keeps the date in the future whenever the test runs.
        LocalDate picked = LocalDate.now().plusDays(10);
        main.findViewById(R.id.edt_date).performClick();
        idle();
        pick(main, picked);
        ((EditText) main.findViewById(R.id.edt_remark)).setText("For good health");
        main.findViewById(R.id.btn_mannat_submit).performClick();
        waitFor(() -> "Mannat Saved Successfully".equals(latestDialogMessage()));
        // Dismissing the first success alert makes the next wait depend on the second save alone.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Index 2 selects the third type for a second entry, which keeps the date and thali count
        // already entered.
        type.setSelection(2);
        idle();
        ((EditText) main.findViewById(R.id.edt_remark)).setText("Shifa & health");
        main.findViewById(R.id.btn_mannat_submit).performClick();
        waitFor(() -> "Mannat Saved Successfully".equals(latestDialogMessage()));

        show(main, "Mannat Report");
        ListView report = main.findViewById(R.id.ll_mannat_report_list);
        // Three rows mean both saves reached the report. Rows 1 and 2 are the two new entries, in
        // order of saving.
        waitFor(() -> count(report) == 3);
        MannatReportGetSet entry = (MannatReportGetSet) report.getAdapter().getItem(1);
        assertEquals("Mannat", entry.getNiyatTypeName());
        assertEquals(picked.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), entry.getNiyatDate());
        // The report formats the total with a thousands separator and two decimals, so 1500 shows
        // as "1,500.00".
        assertEquals("1,500.00", entry.getTotalTakhmeenAmnt());
        assertEquals("Sadaqah & Khairat", ((MannatReportGetSet) report.getAdapter().getItem(2)).getNiyatTypeName());
    }

    @Test
    public void thePickerOpenWhenTheScreenIsRecreatedStillSetsTheDate() {
        // The picker is opened and left open before the activity is recreated.
        open("Mannat").findViewById(R.id.edt_date).performClick();
        settle();
        MainSliderMenu main = recreate();
        LocalDate picked = LocalDate.now().plusDays(3);
        pick(main, picked);
        // The field uses month-day-year without padding, so the third day of the seventh month
        // reads 7-3.
        assertEquals(picked.format(DateTimeFormatter.ofPattern("M-d-yyyy")), ((EditText) main.findViewById(R.id.edt_date)).getText().toString());
    }

    @Test
    public void anEmptyRemarkOrAmountIsRefusedAndNothingIsSent() {
        MainSliderMenu main = open("Mannat");
        Spinner type = main.findViewById(R.id.sp_mannat_type);
        waitFor(() -> type.getCount() == 3);
        // With the remark empty, submit must be refused before the amount is checked.
        main.findViewById(R.id.btn_mannat_submit).performClick();
        idle();
        assertEquals("Please Enter Remark", latestDialogMessage());
        ((EditText) main.findViewById(R.id.edt_remark)).setText("For good health");
        ((EditText) main.findViewById(R.id.edt_no_of_thali)).setText("2");
        ((EditText) main.findViewById(R.id.edt_amount)).setText("");
        main.findViewById(R.id.btn_mannat_submit).performClick();
        idle();
        assertEquals("Please Enter Amount", latestDialogMessage());
        // No progress dialog means that neither refused submit started a request.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void aMemberWithoutEntriesIsToldNoDataFound() {
        // A second member with no mannat entries opens the report straight after logging in.
        MainSliderMenu main = show(logIn("30467890", "fmb502"), "Mannat Report");
        waitFor(() -> "No Data Found".equals(latestToast()));
        // The list must stay empty alongside the toast.
        assertFalse(count(main.findViewById(R.id.ll_mannat_report_list)) > 0);
    }
}
