/*
 * Gson-bound row with four string fields taken from the keys SabeelNo, Name, ScanningTime and
 * ThaliType. ScanningTime is kept as received, with no date parsing. Each getter returns null when
 * its key is missing. The @Expose marks matter only when Gson is built to require them.
 */
package com.belmevio.fmbconnect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Post {

    @SerializedName("SabeelNo")
    @Expose
    private String sabeelNo;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("ScanningTime")
    @Expose
    private String scanningTime;
    @SerializedName("ThaliType")
    @Expose
    private String thaliType;

    public String getSabeelNo() {
        return sabeelNo;
    }

    public void setSabeelNo(String sabeelNo) {
        this.sabeelNo = sabeelNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScanningTime() {
        return scanningTime;
    }

    public void setScanningTime(String scanningTime) {
        this.scanningTime = scanningTime;
    }

    public String getThaliType() {
        return thaliType;
    }

    public void setThaliType(String thaliType) {
        this.thaliType = thaliType;
    }

}
