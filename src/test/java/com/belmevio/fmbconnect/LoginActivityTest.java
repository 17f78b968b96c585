/*
 * These tests cover login. Correct credentials store the member's session keys and open the main
 * screen. A wrong password leaves the user on the login screen with the service's message and no
 * stored session. Empty fields are refused locally before anything is sent.
 */
package com.belmevio.fmbconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginActivityTest extends StubTestCase {

    @Test
    public void rightPasswordStoresTheMembersKeysAndOpensTheMainScreen() {
        // logIn is an inherited helper. It must end on the main screen with the session
        // preferences written.
        MainSliderMenu main = logIn("30412345", "fmb501");
        SharedPreferences pref = main.getSharedPreferences("FMBLOGIN_20", 0);
        assertEquals("501", pref.getString(LoginActivity.muminid, ""));
        assertEquals("12", pref.getString(LoginActivity.company_id, ""));
        // userid is set to the member's Sabeel number, not to the ITS number, which goes into
        // username.
        assertEquals("SB-1042", pref.getString(LoginActivity.userid, ""));
        assertEquals("30412345", pref.getString(LoginActivity.username, ""));
        assertEquals("murtaza.k@mumineen.example", pref.getString(LoginActivity.EmailID, ""));
    }

    @Test
    public void wrongPasswordStaysOnTheLoginScreenWithTheServicesMessage() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_login_its_no)).setText("30412345");
        ((EditText) login.findViewById(R.id.edt_login_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The message comes from the service's answer, so the test waits for the toast.
        waitFor(() -> "Invalid ITS No or Password".equals(latestToast()));
        // No started activity means that the failed login never opened the main screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        // muminid must stay empty, because a stored value would let the next start skip login.
        assertEquals("", login.getSharedPreferences("FMBLOGIN_20", 0).getString(LoginActivity.muminid, ""));
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        // The toast is checked without waiting because the check is local and synchronous.
        assertEquals("Please Enter ITS No", latestToast());
        ((EditText) login.findViewById(R.id.edt_login_its_no)).setText("30412345");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please Enter Password", latestToast());
        // No dialog at all means no progress dialog was shown, so no request was started.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
