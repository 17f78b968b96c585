/*
 * Shows one MannatReportGetSet per row in a layout chosen by the caller, which must contain the
 * txt_niyat_type, txt_niyat_date and txt_niyat_amount views. The row shows the niyat type name,
 * the niyat date and hijri date joined by a slash, and the three amounts on one line.
 */
package com.belmevio.fmbconnect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.getset.MannatReportGetSet;

import java.util.ArrayList;

public class MannatReportAdapter extends ArrayAdapter<MannatReportGetSet> {

    /**
     * Kept because getView inflates rows itself and needs the same layout that was passed to the
     * superclass.
     */
    private int layout;

    public MannatReportAdapter(Context context, int layout, ArrayList<MannatReportGetSet> mannats) {
        super(context, layout, mannats);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates only when the list has no recycled row to reuse.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        MannatReportGetSet mannat = getItem(position);
        ((TextView) view.findViewById(R.id.txt_niyat_type)).setText(mannat.getNiyatTypeName());
        ((TextView) view.findViewById(R.id.txt_niyat_date)).setText(mannat.getNiyatDate() + " / " + mannat.getNiyathijriDate());
        ((TextView) view.findViewById(R.id.txt_niyat_amount)).setText("Takhmeen: " + mannat.getTotalTakhmeenAmnt()
                + "  Paid: " + mannat.getPaid() + "  Due: " + mannat.getDue());
        // Amounts are shown as stored, not computed here; for example 500, 200 and 300 give
        // "Takhmeen: 500  Paid: 200  Due: 300".
        return view;
    }
}
