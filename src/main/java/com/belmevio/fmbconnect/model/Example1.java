/*
 * Gson mapping of a response with a status string, an IsShowSubmit string and a Post array of
 * Post1 menu entries. Its list field is named Post1 in Java but bound to the JSON key "Post".
 * getPost returns null when that key is absent.
 */
package com.belmevio.fmbconnect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Example1 {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("IsShowSubmit")
    @Expose
    private String isShowSubmit;
    @SerializedName("Post")
    @Expose
    private List<Post1> Post1 = null;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsShowSubmit() {
        return isShowSubmit;
    }

    public void setIsShowSubmit(String isShowSubmit) {
        this.isShowSubmit = isShowSubmit;
    }

    public List<Post1> getPost() {
        return Post1;
    }

    public void setPost(List<Post1> Post1) {
        this.Post1 = Post1;
    }

}
