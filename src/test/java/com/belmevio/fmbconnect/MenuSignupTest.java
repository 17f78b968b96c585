/*
 * Checks the menu signup screen. Its first row is tomorrow, with a caterer, and with no saved
 * choice it shows Full with rice. Switching to Half without rice and saving must show again on a
 * reload, and a save while the service is stopped must give the failure toast. firstRow waits for
 * the seven rows, a laid-out first row and the Save button before either test touches them.
 */
package com.belmevio.fmbconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;

public class MenuSignupTest extends StubTestCase {

    /** Waits for the menu rows and Save, and returns the first row's view. */
    private static View firstRow(MainSliderMenu main) {
        RecyclerView rows = main.findViewById(R.id.recycler_view_signup);
        // Seven rows need every one of the next seven days to have a menu, so the data's menuStart
        // must be no later than tomorrow.
        waitFor(() -> rows.getAdapter().getItemCount() == 7 && rows.getChildCount() > 0
                && main.findViewById(R.id.btnSave).getVisibility() == View.VISIBLE);
        return rows.getLayoutManager().findViewByPosition(0);
    }

    @Test
    public void savedChoicesShowOnTheNextLoad() {
        MainSliderMenu main = open("Menu Signup");
        View row = firstRow(main);
        assertEquals(LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")),
                ((TextView) row.findViewById(R.id.txt_signup_date)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.txt_signup_caterer)).getText().length() > 0);
        Spinner type = row.findViewById(R.id.sp_signup_thali_type);
        CheckBox rice = row.findViewById(R.id.chk_signup_rice);
        assertEquals("Full", type.getSelectedItem());
        assertTrue(rice.isChecked());

        // Position 1 is read back as Half after the reload. idle lets the selection settle before
        // rice is toggled and Save is pressed.
        type.setSelection(1);
        idle();
        rice.performClick();
        main.findViewById(R.id.btnSave).performClick();
        waitFor(() -> "Menu Signup Saved Successfully".equals(latestToast()));

        // Showing the screen again fetches the rows anew, so the values checked below come from
        // what was saved.
        show(main, "Menu Signup");
        row = firstRow(main);
        assertEquals("Half", ((Spinner) row.findViewById(R.id.sp_signup_thali_type)).getSelectedItem());
        assertFalse(((CheckBox) row.findViewById(R.id.chk_signup_rice)).isChecked());
    }

    @Test
    public void aSaveThatGetsNoAnswerSaysSo() throws Exception {
        MainSliderMenu main = open("Menu Signup");
        firstRow(main);
        withoutService(() -> {
            main.findViewById(R.id.btnSave).performClick();
            settle();
            assertEquals("Unable to save data to server", latestToast());
        });
    }
}
