/*
 * Shows one MiqaatCalenderGetset per row in a caller-chosen layout, which must contain the
 * txt_miqaat_name, txt_miqaat_date and txt_jaman_type views: the miqaat name, the hijri and
 * English dates joined by a slash, and the jaman type.
 */
package com.belmevio.fmbconnect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.getset.MiqaatCalenderGetset;

import java.util.ArrayList;

public class MiqaatCalanderAdapter extends ArrayAdapter<MiqaatCalenderGetset> {

    /**
     * Kept because getView inflates rows itself and must use the same layout given to the
     * superclass.
     */
    private int layout;

    public MiqaatCalanderAdapter(Context context, int layout, ArrayList<MiqaatCalenderGetset> miqaats) {
        super(context, layout, miqaats);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        // The date line puts the hijri date first, for example "hijri / english".
        MiqaatCalenderGetset miqaat = getItem(position);
        ((TextView) view.findViewById(R.id.txt_miqaat_name)).setText(miqaat.getMiqaatName());
        ((TextView) view.findViewById(R.id.txt_miqaat_date)).setText(miqaat.getHijariDate() + " / " + miqaat.getEnglishDate());
        ((TextView) view.findViewById(R.id.txt_jaman_type)).setText(miqaat.getJamanType());
        return view;
    }
}
