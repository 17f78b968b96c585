/*
 * This test runs the Edit Profile round trip. Loaded values appear, submitted edits are saved, and
 * Clear reloads the saved values from the service. The Profile screen then shows the newly chosen
 * mohalla.
 */
package com.belmevio.fmbconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

public class EditProfileTest extends StubTestCase {

    @Test
    public void submitSavesTheEditsAndClearReloadsTheSavedValues() {
        MainSliderMenu main = open("Edit Profile");
        EditText name = main.findViewById(R.id.edt_edit_profile_name);
        EditText mobile = main.findViewById(R.id.edt_edit_profile_mobile_no);
        Spinner mohalla = main.findViewById(R.id.spinner_edit_profile_mohalla);
        // It waits for both the profile text and the four-entry mohalla list, because they arrive
        // from separate loads.
        waitFor(() -> name.getText().length() > 0 && mohalla.getCount() == 4);
        assertEquals("Murtaza Shabbir Kanchwala", name.getText().toString());
        assertEquals("9820012345", main.getSharedPreferences("FMBLOGIN_20", 0).getString(LoginActivity.MobileNumber, ""));

        name.setText("Murtaza S. Kanchwala");
        mobile.setText("9820099999");
        // Index 3 is the last of the four mohallas. The Profile check at the end expects its name.
        mohalla.setSelection(3);
        // Lets the selection listener run before submit, so the new mohalla is part of the
        // request.
        idle();
        main.findViewById(R.id.btn_edit_profile_submit).performClick();
        waitFor(() -> "Update Successfully".equals(latestToast()));

        // The fields are blanked first so that refilled text can only come from the reload, not
        // from leftover input.
        name.setText("");
        mobile.setText("");
        main.findViewById(R.id.btn_edit_profile_clear).performClick();
        waitFor(() -> mobile.getText().length() > 0);
        assertEquals("Murtaza S. Kanchwala", name.getText().toString());
        // The stored mobile number must follow the saved edit, not the value from login.
        assertEquals("9820099999", main.getSharedPreferences("FMBLOGIN_20", 0).getString(LoginActivity.MobileNumber, ""));

        show(main, "Profile");
        TextView details = main.findViewById(R.id.txt_profile_details);
        waitFor(() -> details.getText().length() > 0);
        assertTrue(details.getText().toString().contains("Mohalla : Ezzi Park"));
    }
}
