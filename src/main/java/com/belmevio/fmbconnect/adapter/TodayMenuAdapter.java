/*
 * Shows each TodayMenu's text in one TextView, txt_today_menu, inside a row layout chosen by the
 * caller.
 */
package com.belmevio.fmbconnect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.getset.TodayMenu;

import java.util.ArrayList;

public class TodayMenuAdapter extends ArrayAdapter<TodayMenu> {

    /**
     * Kept because getView inflates rows itself and must use the layout that was given to the
     * superclass.
     */
    private int layout;

    public TodayMenuAdapter(Context context, int layout, ArrayList<TodayMenu> todayMenus) {
        super(context, layout, todayMenus);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        ((TextView) view.findViewById(R.id.txt_today_menu)).setText(getItem(position).getTodayMenu());
        return view;
    }
}
