/*
 * Gson mapping of a response holding a status string and a Post array of Post2 thali types. Each
 * stays null when its key is absent from the JSON.
 */
package com.belmevio.fmbconnect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Example2 {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("Post")
    @Expose
    private List<Post2> post = null;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Post2> getPost() {
        return post;
    }

    public void setPost(List<Post2> post) {
        this.post = post;
    }

}
