/*
 * Gson-bound thali type from the Post array of Example2, holding the ThaliType_Id and
 * ThaliType_Name keys as strings. Post1 uses the same keys with the same types.
 */
package com.belmevio.fmbconnect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Post2 {

    @SerializedName("ThaliType_Id")
    @Expose
    private String thaliTypeId;
    @SerializedName("ThaliType_Name")
    @Expose
    private String thaliTypeName;

    public String getThaliTypeId() {
        return thaliTypeId;
    }

    public void setThaliTypeId(String thaliTypeId) {
        this.thaliTypeId = thaliTypeId;
    }

    public String getThaliTypeName() {
        return thaliTypeName;
    }

    public void setThaliTypeName(String thaliTypeName) {
        this.thaliTypeName = thaliTypeName;
    }

}
