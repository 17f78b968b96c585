/*
 * Checks the Profile screen for member 501, whose details, three takhmeen rows with totals, and
 * five delivered thaalis arrive in separate replies. Also checks that member 502, who has no
 * delivered thaalis, gets the service's message as a toast and an empty list.
 */
package com.belmevio.fmbconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.belmevio.fmbconnect.fragment.Profile;
import com.belmevio.fmbconnect.getset.TakhmeenGetSet;

import org.junit.Test;

public class ProfileTest extends StubTestCase {

    @Test
    public void showsTheDetailsTakhmeenRowsWithTheirTotalsAndDeliveredThaalis() {
        MainSliderMenu main = open("Profile");
        ListView takhmeen = main.findViewById(R.id.list_takhmeen);
        ListView thalis = main.findViewById(R.id.list_thali_delivered);
        TextView details = main.findViewById(R.id.txt_profile_details);
        // Waits for all three loads, whatever order they finish in.
        waitFor(() -> count(takhmeen) == 3 && count(thalis) == 5 && details.getText().length() > 0);
        assertTrue(details.getText().toString().contains("Name : Murtaza Shabbir Kanchwala"));
        assertTrue(details.getText().toString().contains("Mohalla : Burhani Colony"));
        TakhmeenGetSet last = (TakhmeenGetSet) takhmeen.getAdapter().getItem(2);
        assertEquals("1446-47", last.getYear());
        // The stub service computes Due as takhmeen minus paid, formatted as #,##0.00.
        assertEquals("4,500.00", last.getDue());
        // The totals sit in static fields of Profile. The due total is 33,000.00 minus 28,500.00.
        assertEquals("33,000.00", Profile.txtTakhmeenTotal.getText().toString());
        assertEquals("28,500.00", Profile.txtTakhmeenTotalPaid.getText().toString());
        assertEquals("4,500.00", Profile.txtTakhmeenTotalDue.getText().toString());
    }

    @Test
    public void aMemberWithNoDeliveredThaalisSeesTheServicesMessage() {
        MainSliderMenu main = show(logIn("30467890", "fmb502"), "Profile");
        waitFor(() -> "No Thaali Delivered".equals(latestToast()));
        assertEquals(0, count(main.findViewById(R.id.list_thali_delivered)));
    }
}
