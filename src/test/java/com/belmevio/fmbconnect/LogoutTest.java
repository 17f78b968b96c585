/*
 * These tests cover the logout confirmation. No closes the dialog and puts the Dashboard back
 * under its title. Yes finishes the main screen, starts the login screen and empties every session
 * key stored at login.
 */
package com.belmevio.fmbconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.belmevio.fmbconnect.fragment.Dashboard;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LogoutTest extends StubTestCase {

    /**
     * The latest dialog must carry the confirmation text, so a different dialog fails here instead
     * of later.
     */
    private static Dialog confirmation() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to Logout.?", ((TextView) dialog.findViewById(R.id.txt_dialog_text)).getText().toString());
        return dialog;
    }

    @Test
    public void noPutsTheDashboardBack() {
        MainSliderMenu main = open("Logout");
        confirmation().findViewById(R.id.btn_no).performClick();
        idle();
        assertTrue(shown(main) instanceof Dashboard);
        assertEquals("Dashboard", main.getTitle());
    }

    @Test
    public void yesClearsTheSessionAndOpensTheLoginScreen() {
        MainSliderMenu main = open("Logout");
        confirmation().findViewById(R.id.btn_yes).performClick();
        // It waits for finishing because the logout completes after the click returns.
        waitFor(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences pref = main.getSharedPreferences("FMBLOGIN_20", 0);
        // Seven keys are checked, including the password and the office e-mail that the Dashboard
        // stores. Any one left behind fails the test.
        for (String key : new String[]{LoginActivity.muminid, LoginActivity.company_id, LoginActivity.userid,
                LoginActivity.username, LoginActivity.password, LoginActivity.cmp_email, LoginActivity.EmailID}) {
            // Passing the key as the assert message names the key that was not cleared.
            assertEquals(key, "", pref.getString(key, ""));
        }
    }
}
