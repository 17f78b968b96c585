/*
 * Shows each ThaliDeliveredGetSet as a single list_thali_delivered row holding only its thali
 * date.
 */
package com.belmevio.fmbconnect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.getset.ThaliDeliveredGetSet;

import java.util.ArrayList;

public class ThaliDeliveredAdapter extends ArrayAdapter<ThaliDeliveredGetSet> {

    public ThaliDeliveredAdapter(Context context, ArrayList<ThaliDeliveredGetSet> thalis) {
        super(context, R.layout.list_thali_delivered, thalis);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates only when the list passes no recycled row to reuse.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_thali_delivered, parent, false);
        }
        ((TextView) view.findViewById(R.id.txt_thali_date)).setText(getItem(position).getThaliDate());
        return view;
    }
}
