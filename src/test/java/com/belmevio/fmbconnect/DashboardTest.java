/*
 * These tests check the Dashboard against the test data from data(). It must show today's and
 * tomorrow's menus under date-stamped headings and list the two announcements. It must keep
 * working when the service answers late. Each section's button and arrow must toggle its list, and
 * the arrow image must match the list's state.
 */
package com.belmevio.fmbconnect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belmevio.fmbconnect.getset.Announcement;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Locale;

import org.junit.Test;

public class DashboardTest extends StubTestCase {

    /**
     * Looks up the fixture's weekly menu by the day's full English name taken in Locale.US, for
     * example "Monday", so the device locale cannot change the key.
     */
    private static String menuOf(LocalDate date) throws Exception {
        return data().getAsJsonObject("weeklyMenu").get(date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US)).getAsString();
    }

    @Test
    public void showsTodaysAndTomorrowsMenusAndTheAnnouncements() throws Exception {
        MainSliderMenu main = open("Dashboard");
        TextView today = main.findViewById(R.id.txtTodayMenu);
        ListView announcements = main.findViewById(R.id.ll_announcement);
        // The menu and the announcements load asynchronously, so the asserts wait until both have
        // arrived.
        waitFor(() -> today.getText().length() > 0 && count(announcements) > 0);
        // The pattern zero-pads day and month, so the fifth day of the third month renders as
        // 05-03.
        DateTimeFormatter format = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        LocalDate now = LocalDate.now();
        assertEquals("Today Menu - " + now.format(format), ((TextView) main.findViewById(R.id.btn_today_menu)).getText().toString());
        // plusDays(1) rolls over month and year ends, so tomorrow's heading stays correct on the
        // last day of a month.
        assertEquals("Tomorrow - " + now.plusDays(1).format(format), ((TextView) main.findViewById(R.id.btnTommorow)).getText().toString());
        assertEquals(menuOf(now), today.getText().toString());
        assertEquals(menuOf(now.plusDays(1)), ((TextView) main.findViewById(R.id.txtTommorowMenu)).getText().toString());
        // The Dashboard load must also store the office e-mail in the session preferences. The
        // feedback mail later relies on it.
        assertEquals("fmb.office@jamaat.example", main.getSharedPreferences("FMBLOGIN_20", 0).getString(LoginActivity.cmp_email, ""));
        assertEquals(2, count(announcements));
        // Index 1 checks the adapter's order against the fixture's second entry, not just the
        // number of rows.
        assertEquals(data().getAsJsonArray("announcements").get(1).getAsJsonObject().get("Anndescription").getAsString(),
                ((Announcement) announcements.getAdapter().getItem(1)).getMessage());
    }

    @Test
    public void opensWhileTheServiceIsSlowAndShowsTheAnnouncementsOnceTheyCome() {
        MainSliderMenu main = logIn("30412345", "fmb501");
        // The Dashboard is shown while the service is held back, so its load starts before any
        // reply exists.
        whileServiceWaits(() -> show(main, "Dashboard"));
        ListView announcements = main.findViewById(R.id.ll_announcement);
        // The list must still fill to exactly two rows once the delayed replies come in.
        waitFor(() -> count(announcements) == 2);
    }

    @Test
    public void buttonsAndArrowsShowAndHideTheirLists() {
        MainSliderMenu main = open("Dashboard");
        // Each row is one section: its heading button, its arrow image and the list that they
        // toggle.
        int[][] sections = {{R.id.btn_announcement, R.id.img_announcement, R.id.ll_announcement},
                {R.id.btn_today_menu, R.id.img_today_menu, R.id.ll_today_menu}};
        for (int[] section : sections) {
            ImageView arrow = main.findViewById(section[1]);
            View list = main.findViewById(section[2]);
            // Both lists start hidden. The button opens a list, and clicking the arrow closes it
            // again.
            assertEquals(View.GONE, list.getVisibility());
            main.findViewById(section[0]).performClick();
            assertEquals(View.VISIBLE, list.getVisibility());
            // getCreatedFromResId identifies which drawable resource the arrow now shows: up when
            // the list is open, down when it is closed.
            assertEquals(R.drawable.keyboard_arrow_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());
            arrow.performClick();
            assertEquals(View.GONE, list.getVisibility());
            assertEquals(R.drawable.keyboard_arrow_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        }
    }
}
