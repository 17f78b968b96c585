package com.belmevio.fmbconnect.model;

import java.util.ArrayList;

/**
 * A feedback message, or a reply to one; a message holds its replies in feedBackAlls.
 */
public class FeedBackAll {

    private String name;
    private ArrayList<FeedBackAll> feedBackAlls;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<FeedBackAll> getFeedBackAlls() {
        return feedBackAlls;
    }

    public void setFeedBackAlls(ArrayList<FeedBackAll> feedBackAlls) {
        this.feedBackAlls = feedBackAlls;
    }
}
