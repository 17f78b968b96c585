/*
 * Checks that the Miqaat calendar opens on today's Hijri month by the civil Islamic calendar. Prev
 * steps back to Moharram and then stops, and Next steps up to Zilhaj and then stops. Each month
 * must list exactly the data file's miqaats for it, in the data file's order. The second test
 * holds back a reply and checks that the laid-out rows match the adapter count mid-load.
 */
package com.belmevio.fmbconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.icu.util.IslamicCalendar;
import android.widget.ListView;
import android.widget.TextView;

import com.belmevio.fmbconnect.getset.MiqaatCalenderGetset;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MiqautCalenderTest extends StubTestCase {

    /**
     * A name's index plus one is the month number in the data file's Month field, so the order
     * here decides which miqaats assertShows expects.
     */
    private static final List<String> MONTHS = java.util.Arrays.asList("Moharram", "Safar", "Rabi ul-Awwal", "Rabi ul-Akhar",
            "Jamad il Awwal", "Jamad il Akhar", "Rajab", "Shaban", "Ramazan", "Shawaal", "Zilqad", "Zilhaj");

    private MainSliderMenu main;

    /** Checks that the screen shows month's name and, once loaded, just that month's miqaats. */
    private void assertShows(String month) throws Exception {
        // The test settles first so that the month's reply has reached the list before the rows
        // are read.
        settle();
        assertEquals(month, ((TextView) main.findViewById(R.id.txt_Month)).getText().toString());
        ListView list = main.findViewById(R.id.ll_miqaut_calander);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            shown.add(((MiqaatCalenderGetset) list.getAdapter().getItem(i)).getMiqaatName());
        }
        List<String> expected = new ArrayList<>();
        for (JsonElement miqaat : data().getAsJsonArray("miqaats")) {
            if (miqaat.getAsJsonObject().get("Month").getAsInt() == MONTHS.indexOf(month) + 1) {
                expected.add(miqaat.getAsJsonObject().get("MiqaatName").getAsString());
            }
        }
        assertEquals(expected, shown);
    }

    @Test
    public void opensOnTodaysHijriMonthAndStepsThroughTheMonths() throws Exception {
        // ICU's MONTH is zero-based, so it indexes MONTHS directly; for example, 8 gives Ramazan.
        IslamicCalendar today = new IslamicCalendar(new java.util.Date());
        today.setCalculationType(IslamicCalendar.CalculationType.ISLAMIC_CIVIL);
        int month = today.get(IslamicCalendar.MONTH);
        main = open("Miqaat Calender");
        assertShows(MONTHS.get(month));
        // Steps back from today's month to Moharram. From month 3, the clicks show indexes 2, 1
        // and 0.
        for (int i = month; i > 0; i--) {
            main.findViewById(R.id.btn_prev).performClick();
            assertShows(MONTHS.get(i - 1));
        }
        main.findViewById(R.id.btn_prev).performClick();
        assertShows("Moharram");
        assertFalse(main.findViewById(R.id.btn_prev).isClickable());
        // The test expects the first Next after the extra Prev to still show Moharram. The eleven
        // Next clicks after it reach Zilhaj, and one more stays there with Next no longer
        // clickable.
        main.findViewById(R.id.btn_next).performClick();
        assertShows("Moharram");
        for (int i = 1; i < 12; i++) {
            main.findViewById(R.id.btn_next).performClick();
            assertShows(MONTHS.get(i));
        }
        main.findViewById(R.id.btn_next).performClick();
        assertShows("Zilhaj");
        assertFalse(main.findViewById(R.id.btn_next).isClickable());
    }

    @Test
    public void theRowsShownMatchTheListWhileANewMonthLoads() throws Exception {
        main = open("Miqaat Calender");
        TextView month = main.findViewById(R.id.txt_Month);
        // The test goes back to Moharram so that a single Next lands on Safar.
        while (!month.getText().toString().equals("Moharram")) {
            main.findViewById(R.id.btn_prev).performClick();
            settle();
        }
        ListView list = main.findViewById(R.id.ll_miqaut_calander);
        assertTrue(list.getChildCount() > 0);
        // Holding the stub service's lock keeps the Safar reply back, so the rows are checked
        // mid-load, where the laid-out rows must equal the adapter's count.
        whileServiceWaits(() -> {
            main.findViewById(R.id.btn_next).performClick();
            idle();
            assertEquals(count(list), list.getChildCount());
        });
        assertShows("Safar");
    }
}
