/*
 * Binds FeedBackAll entries to RecyclerView rows built from list_feedback_all. Each row shows the
 * entry's name as the message, and the names of its nested FeedBackAll entries are joined into one
 * text block below it. The list is held by reference, so the row count and content follow whatever
 * the list holds when the view next binds.
 */
package com.belmevio.fmbconnect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.model.FeedBackAll;

import java.util.ArrayList;

/**
 * Shows each feedback message with its replies below it, one reply a line.
 */
public class FeedBackAllAdapter extends RecyclerView.Adapter<FeedBackAllAdapter.ViewHolder> {

    private Context context;
    private ArrayList<FeedBackAll> feedBackAlls;

    public FeedBackAllAdapter(Context context, ArrayList<FeedBackAll> feedBackAlls) {
        this.context = context;
        this.feedBackAlls = feedBackAlls;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtMessage, txtReplies;

        ViewHolder(View view) {
            super(view);
            txtMessage = view.findViewById(R.id.txt_feedback_message);
            txtReplies = view.findViewById(R.id.txt_feedback_replies);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_feedback_all, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FeedBackAll feedBackAll = feedBackAlls.get(position);
        holder.txtMessage.setText(feedBackAll.getName());
        StringBuilder replies = new StringBuilder();
        // getFeedBackAlls must return a non-null list; an entry with no replies gives an empty
        // loop.
        for (FeedBackAll reply : feedBackAll.getFeedBackAlls()) {
            // The newline goes only between names, for example replies A and B give "A\nB" with no
            // leading break.
            replies.append(replies.length() == 0 ? "" : "\n").append(reply.getName());
        }
        holder.txtReplies.setText(replies);
        // The replies view is hidden whenever the joined text is empty, which includes replies
        // whose names are all empty.
        holder.txtReplies.setVisibility(replies.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return feedBackAlls.size();
    }
}
