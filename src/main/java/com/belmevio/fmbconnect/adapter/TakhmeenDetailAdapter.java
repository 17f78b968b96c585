/*
 * Shows one TakhmeenGetSet per list_takhmeen row, with its year, takhmeen, paid and due values
 * each in its own TextView. The values are shown as the getters return them, with no arithmetic or
 * formatting here.
 */
package com.belmevio.fmbconnect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.getset.TakhmeenGetSet;

import java.util.ArrayList;

public class TakhmeenDetailAdapter extends ArrayAdapter<TakhmeenGetSet> {

    public TakhmeenDetailAdapter(Context context, ArrayList<TakhmeenGetSet> takhmeens) {
        super(context, R.layout.list_takhmeen, takhmeens);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_takhmeen, parent, false);
        }
        // A null value shows as empty text, because TextView.setText treats null as an empty
        // string.
        TakhmeenGetSet takhmeen = getItem(position);
        ((TextView) view.findViewById(R.id.txt_takhmeen_year)).setText(takhmeen.getYear());
        ((TextView) view.findViewById(R.id.txt_takhmeen_amount)).setText(takhmeen.getTakhmeen());
        ((TextView) view.findViewById(R.id.txt_takhmeen_paid)).setText(takhmeen.getPaid());
        ((TextView) view.findViewById(R.id.txt_takhmeen_due)).setText(takhmeen.getDue());
        return view;
    }
}
