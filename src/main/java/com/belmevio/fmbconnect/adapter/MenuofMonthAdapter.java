/*
 * Shows one States entry per row from list_menu_of_month: the date and day joined by two spaces
 * above the menu text.
 */
package com.belmevio.fmbconnect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.getset.States;

import java.util.ArrayList;

public class MenuofMonthAdapter extends ArrayAdapter<States> {

    public MenuofMonthAdapter(Context context, ArrayList<States> days) {
        super(context, R.layout.list_menu_of_month, days);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Reuses the recycled row when there is one and inflates a new one only otherwise.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_menu_of_month, parent, false);
        }
        // Concatenation shows a null date or day as the text "null".
        States day = getItem(position);
        ((TextView) view.findViewById(R.id.txt_month_date)).setText(day.getDate() + "  " + day.getDay());
        ((TextView) view.findViewById(R.id.txt_month_menu)).setText(day.getMenu());
        return view;
    }
}
