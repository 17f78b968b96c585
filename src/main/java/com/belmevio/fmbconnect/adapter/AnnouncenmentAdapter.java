package com.belmevio.fmbconnect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.getset.Announcement;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Shows each announcement with its attachment's address, when it has one.
 */
public class AnnouncenmentAdapter extends ArrayAdapter<Announcement> {

    /**
     * post is the reply's rows that the announcements were read from; the rows shown are the
     * announcements, which also hold the service's message when it had none.
     */
    public AnnouncenmentAdapter(Context context, ArrayList<Announcement> announcements, JSONArray post) {
        super(context, R.layout.list_announcement, announcements);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_announcement, parent, false);
        }
        Announcement announcement = getItem(position);
        ((TextView) view.findViewById(R.id.txt_announcement)).setText(announcement.getMessage());
        TextView txtAttachment = view.findViewById(R.id.txt_attachment);
        String attachment = announcement.getUrlOfAttechment();
        txtAttachment.setText(attachment);
        txtAttachment.setVisibility(attachment == null || attachment.isEmpty() ? View.GONE : View.VISIBLE);
        return view;
    }
}
