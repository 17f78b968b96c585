/*
 * These tests check the two start-up paths without any network work. The login screen must show
 * its ITS number, password and login fields. A session already stored in the FMBLOGIN_20
 * preferences must make the main menu open straight on the Dashboard, with the Dashboard title.
 */
package com.belmevio.fmbconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.belmevio.fmbconnect.fragment.Dashboard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends StubTestCase {

    @Test
    public void loginActivityShowsItsForm() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.edt_login_its_no).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.edt_login_password).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login).getVisibility());
    }

    @Test
    public void mainSliderMenuWithASessionStartsOnTheDashboard() {
        // commit writes the values synchronously, so both ids are stored before the activity below
        // is built and reads them. The preference file name must be the one the app reads.
        RuntimeEnvironment.getApplication().getSharedPreferences("FMBLOGIN_20", Context.MODE_PRIVATE).edit()
                .putString(LoginActivity.muminid, "501").putString(LoginActivity.company_id, "12").commit();
        Activity main = Robolectric.buildActivity(MainSliderMenu.class).setup().get();
        // shown is an inherited helper. Here it must give back the Dashboard fragment, not the
        // login screen.
        assertTrue(shown(main) instanceof Dashboard);
        assertEquals("Dashboard", main.getTitle());
    }
}
