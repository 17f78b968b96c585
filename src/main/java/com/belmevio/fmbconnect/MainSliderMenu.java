/*
 * Hosts the member screens behind a drawer: the drawer's ListView shows the MENU labels, and
 * tapping entry i swaps in the fragment for i, sets the title to MENU[i] and closes the drawer.
 * The action bar's home button opens or closes the same drawer. MENU and the switch in displayView
 * share one index, so they must be kept in the same order.
 */
package com.belmevio.fmbconnect;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.belmevio.fmbconnect.fragment.Dashboard;
import com.belmevio.fmbconnect.fragment.EditProfile;
import com.belmevio.fmbconnect.fragment.FeedBackAllFragment;
import com.belmevio.fmbconnect.fragment.Logout;
import com.belmevio.fmbconnect.fragment.Mannat;
import com.belmevio.fmbconnect.fragment.MannatReport;
import com.belmevio.fmbconnect.fragment.MenuOfMonth;
import com.belmevio.fmbconnect.fragment.MenuSignupFragment;
import com.belmevio.fmbconnect.fragment.MiqautCalender;
import com.belmevio.fmbconnect.fragment.Profile;

/**
 * The main screen: a menu that slides in from the side puts the chosen screen into
 * lk_profile_fragment. It opens on the Dashboard.
 */
public class MainSliderMenu extends Activity {

    /**
     * The position of each label is the case number displayView uses for its screen, and index 0
     * is also the switch's default.
     */
    public static final String[] MENU = {"Dashboard", "Profile", "Edit Profile", "Menu of Month", "Menu Signup",
            "Miqaat Calender", "Mannat", "Mannat Report", "Feedback", "Logout"};

    private DrawerLayout drawerLayout;
    private ListView listMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_slider_menu);
        drawerLayout = findViewById(R.id.drawer_layout);
        listMenu = findViewById(R.id.list_slider_menu);
        listMenu.setAdapter(new ArrayAdapter<String>(this, R.layout.custom_sppiner, MENU));
        listMenu.setOnItemClickListener((parent, view, position, id) -> displayView(position));
        // Enables the home button so that onOptionsItemSelected receives android.R.id.home taps to
        // toggle the drawer.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // Only on a fresh start; after recreation the fragment manager restores the fragment
        // already shown, and calling here would replace it with a new Dashboard.
        if (savedInstanceState == null) {
            displayView(0);
        }
    }

    /**
     * position must be between 0 and 9, because besides choosing the fragment it indexes MENU for
     * the title.
     */
    private void displayView(int position) {
        Fragment fragment;
        switch (position) {
            case 1: fragment = new Profile(); break;
            case 2: fragment = new EditProfile(); break;
            case 3: fragment = new MenuOfMonth(); break;
            case 4: fragment = new MenuSignupFragment(); break;
            case 5: fragment = new MiqautCalender(); break;
            case 6: fragment = new Mannat(); break;
            case 7: fragment = new MannatReport(); break;
            case 8: fragment = new FeedBackAllFragment(); break;
            case 9: fragment = new Logout(); break;
            default: fragment = new Dashboard(); break;
        }
        // replace leaves a single screen in the container, and with no back stack entry Back
        // leaves the activity instead of stepping through earlier screens.
        getFragmentManager().beginTransaction().replace(R.id.lk_profile_fragment, fragment).commit();
        setTitle(MENU[position]);
        // Closing by the ListView requires that list to be the drawer child of drawerLayout.
        drawerLayout.closeDrawer(listMenu);
    }

    /**
     * Sets the title back to the Dashboard's.
     */
    public void changeTitle() {
        // Index 0 holds "Dashboard".
        setTitle(MENU[0]);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                drawerLayout.openDrawer(Gravity.START);
            }
            // Returning true consumes the home tap so the superclass does not handle it as well.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
