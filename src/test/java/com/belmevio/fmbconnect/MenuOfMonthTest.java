/*
 * Opens the month's menu for member 501 and checks that it has one row per day of the current
 * month, each with its English weekday name and that weekday's entry from the data file's weekly
 * menu.
 */
package com.belmevio.fmbconnect;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.belmevio.fmbconnect.getset.States;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.Locale;

import org.junit.Test;

public class MenuOfMonthTest extends StubTestCase {

    @Test
    public void listsEveryDayOfTheMonthWithItsDayAndMenu() throws Exception {
        MainSliderMenu main = open("Menu of Month");
        ListView list = main.findViewById(R.id.lst_menuofmonth);
        // The rows come from a background load, and count gives 0 until an adapter is set, so the
        // test waits for the first rows.
        waitFor(() -> count(list) > 0);
        YearMonth month = YearMonth.now();
        assertEquals(month.lengthOfMonth(), count(list));
        for (int day = 1; day <= month.lengthOfMonth(); day++) {
            String dayName = month.atDay(day).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);
            States row = (States) list.getAdapter().getItem(day - 1);
            assertEquals(dayName, row.getDay());
            assertEquals(data().getAsJsonObject("weeklyMenu").get(dayName).getAsString(), row.getMenu());
        }
    }
}
