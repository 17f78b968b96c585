/*
 * These tests cover feedback. The list shows each message with its replies. A sent feedback is
 * mailed to two recipients and appears in the list with today's date. Empty remarks are refused. A
 * day with no meals hides the form. A send with no service shows a network error. The new-feedback
 * screen reloads after its activity is recreated. newFeedback opens the list, moves to the form
 * and waits for today's dish, so each form test starts from a fully loaded form.
 */
package com.belmevio.fmbconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevio.fmbconnect.fragment.FeedBack_new;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Arrays;
import java.util.Locale;

import javax.mail.Address;
import javax.mail.internet.MimeMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FeedbackTest extends StubTestCase {

    /**
     * It waits for the adapter, the expected message count and at least one laid-out row, because
     * the list fills asynchronously.
     */
    private static RecyclerView feedbackList(MainSliderMenu main, int messages) {
        RecyclerView list = main.findViewById(R.id.recyclerFeedBackAll);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == messages && list.getChildCount() > 0);
        return list;
    }

    /** Opens New feedback from the Feedback list and waits for today's questions. */
    private static MainSliderMenu newFeedback() throws Exception {
        MainSliderMenu main = open("Feedback");
        // The fixture starts with one message, so the list must be loaded before the send button
        // is used.
        feedbackList(main, 1);
        main.findViewById(R.id.btnSendFeedBack).performClick();
        idle();
        assertTrue(shown(main) instanceof FeedBack_new);
        // The expected dish is the weekly-menu entry for today's weekday, taken in Locale.US as on
        // the Dashboard.
        String menu = data().getAsJsonObject("weeklyMenu")
                .get(LocalDate.now().getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US)).getAsString();
        Spinner meals = main.findViewById(R.id.sp_mealtype);
        Spinner foodQuality = main.findViewById(R.id.sp_foodquality);
        TextView dish = main.findViewById(R.id.txt_DishName);
        // Two meal types and more than one quality option mean that both spinners have loaded.
        waitFor(() -> meals.getCount() == 2 && foodQuality.getCount() > 1 && menu.equals(dish.getText().toString()));
        return main;
    }

    @Test
    public void listsEachMessageWithItsReplies() {
        RecyclerView list = feedbackList(open("Feedback"), 1);
        View row = list.getChildAt(0);
        // A row reads as the message's date, a colon and its text. Replies go in a separate text
        // view.
        assertEquals("10-12-2024: Roti was cold on arrival", ((TextView) row.findViewById(R.id.txt_feedback_message)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.txt_feedback_replies)).getText().toString().startsWith("Sorry about that"));
    }

    @Test
    public void sentFeedbackIsMailedAndListed() throws Exception {
        MainSliderMenu main = newFeedback();
        // The quality spinner is left at position 0, so the mailed rating must be the first
        // option.
        String firstOption = ((Spinner) main.findViewById(R.id.sp_foodquality)).getItemAtPosition(0).toString();
        ((EditText) main.findViewById(R.id.edt_Remarks)).setText("Roti was soft, thanks");
        main.findViewById(R.id.btn_Send).performClick();
        // The success dialog is a custom layout, so the wait is on its OK button being present,
        // not only on a dialog existing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
        Dialog sent = ShadowDialog.getLatestDialog();
        assertEquals("Feedback Sent Successfully !", ((TextView) sent.findViewById(R.id.txt_dialog_text)).getText().toString());
        sent.findViewById(R.id.ok_btn).performClick();

        // Sending must produce two captured mails. The first is addressed to the office and to the
        // member, in that order.
        waitFor(() -> stub.mails().length == 2);
        MimeMessage mail = stub.mails()[0];
        assertEquals("[fmb.office@jamaat.example, murtaza.k@mumineen.example]", Arrays.toString(mail.getAllRecipients()));
        String body = mail.getContent().toString();
        assertTrue(body, body.contains("Food Quality Rating : " + firstOption));
        assertTrue(body, body.contains("Remarks : Roti was soft, thanks"));

        show(main, "Feedback");
        RecyclerView list = feedbackList(main, 2);
        // findViewByPosition gives null for a row that is not laid out, so the second row is
        // scrolled in and the layout settled first.
        list.scrollToPosition(1);
        idle();
        // A new message is listed under today's date, in the same day-month-year form as the
        // fixture's message.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")) + ": Roti was soft, thanks",
                ((TextView) list.getLayoutManager().findViewByPosition(1).findViewById(R.id.txt_feedback_message)).getText().toString());
    }

    @Test
    public void emptyRemarksAreRefusedAndADayWithoutMealsHidesTheForm() throws Exception {
        MainSliderMenu main = newFeedback();
        // With no remarks the send must be refused at once with a toast, before any request.
        main.findViewById(R.id.btn_Send).performClick();
        assertEquals("Please Enter Remarks", latestToast());

        main.findViewById(R.id.btn_startdate).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) main.getFragmentManager()
                .findFragmentByTag("datePicker")).getDialog();
        // The month is zero-based, so 0 picks January. The screen prints the date without padding.
        picker.updateDate(2023, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View form = main.findViewById(R.id.ll1);
        // A date without meals must hide the form and leave No Data in the meal spinner.
        waitFor(() -> form.getVisibility() == View.GONE);
        assertEquals("1-1-2023", ((TextView) main.findViewById(R.id.txt_startdate)).getText().toString());
        assertEquals("No Data", ((Spinner) main.findViewById(R.id.sp_mealtype)).getSelectedItem());
    }

    @Test
    public void aSendThatGetsNoAnswerSaysSo() throws Exception {
        MainSliderMenu main = newFeedback();
        ((EditText) main.findViewById(R.id.edt_Remarks)).setText("Dal was cold");
        // With the service unavailable, the send must fail cleanly: no progress dialog left
        // showing and a network-error toast.
        withoutService(() -> {
            main.findViewById(R.id.btn_Send).performClick();
            settle();
            assertNoProgressShowing("New feedback");
            assertEquals("NetWork Error ! Feedback Not Sent", latestToast());
        });
    }

    @Test
    public void newFeedbackWithItsPickerOpenSurvivesARecreatedScreen() throws Exception {
        // The picker is left open when the activity is recreated, so the screen's state has to
        // come back with a dialog attached.
        newFeedback().findViewById(R.id.btn_startdate).performClick();
        idle();
        MainSliderMenu main = recreate();
        assertTrue(shown(main) instanceof FeedBack_new);
        Spinner meals = main.findViewById(R.id.sp_mealtype);
        // The recreated form must load its two meal types again.
        waitFor(() -> meals.getCount() == 2);
    }
}
