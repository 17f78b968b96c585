/*
 * Checks that screens cope with a missing or slow service. With the stub service stopped, every
 * menu screen but the last, a feedback send and a logout must each leave no progress dialog
 * showing. Screens that are swapped away while their replies are held back must take those replies
 * later without throwing.
 */
package com.belmevio.fmbconnect;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ServiceFailureTest extends StubTestCase {

    @Test
    public void everyScreenSettlesWhenTheServiceDoesNotAnswer() throws Exception {
        MainSliderMenu main = logIn("30412345", "fmb501");
        withoutService(() -> {
            // The last menu entry is left out of the loop; Logout is driven on its own below,
            // through its confirmation's yes button.
            for (String screen : Arrays.copyOf(MainSliderMenu.MENU, MainSliderMenu.MENU.length - 1)) {
                show(main, screen);
                settle();
                assertNoProgressShowing(screen);
                if (screen.equals("Dashboard")) {
                    assertNotNull(((ListView) main.findViewById(R.id.ll_announcement)).getAdapter());
                }
            }
            main.findViewById(R.id.btnSendFeedBack).performClick();
            settle();
            assertNoProgressShowing("New feedback");
            show(main, "Logout");
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
            settle();
            assertNoProgressShowing("Logout");
            assertTrue(main.isFinishing());
        });
    }

    @Test
    public void screensLeftBeforeTheirRepliesComeTakeThemWithoutCrashing() {
        MainSliderMenu main = open("Edit Profile");
        settle();
        // A one-element array lets the lambda hand the Feedback list out to the code after it.
        RecyclerView[] feedback = new RecyclerView[1];
        whileServiceWaits(() -> {
            main.findViewById(R.id.btn_edit_profile_submit).performClick();
            show(main, "Feedback");
            feedback[0] = main.findViewById(R.id.recyclerFeedBackAll);
            show(main, "Mannat");
            show(main, "Dashboard");
            show(main, "Profile");
        });
        // Once the lock is released, the held replies arrive. The test waits for the submit's
        // toast and for the abandoned Feedback list's adapter, then settles the rest.
        waitFor(() -> ShadowToast.showedToast("Update Successfully") && feedback[0].getAdapter() != null);
        settle();
    }
}
