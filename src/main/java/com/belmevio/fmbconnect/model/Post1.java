/*
 * Gson-bound menu entry read from the Post array of Example1, mapping the Menu_Id, Menu_Date,
 * Menu_Details, Caterer_Name, ThaliType_Id, ThaliType_Name and IsRice keys. Menu_Date is kept as a
 * string with no date parsing.
 */
package com.belmevio.fmbconnect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Post1 {

    /**
     * Boxed Integer, so a missing or null Menu_Id comes back as null rather than 0, and unboxing
     * it then throws.
     */
    @SerializedName("Menu_Id")
    @Expose
    private Integer menuId;
    @SerializedName("Menu_Date")
    @Expose
    private String menuDate;
    @SerializedName("Menu_Details")
    @Expose
    private String menuDetails;
    @SerializedName("Caterer_Name")
    @Expose
    private String catererName;
    /**
     * Held as a string, as in Post2, so Gson stores an id sent as a JSON number in its string
     * form.
     */
    @SerializedName("ThaliType_Id")
    @Expose
    private String thaliTypeId;
    @SerializedName("ThaliType_Name")
    @Expose
    private String thaliTypeName;
    /**
     * Boxed Boolean, so an absent IsRice reads as null, distinct from false.
     */
    @SerializedName("IsRice")
    @Expose
    private Boolean isRice;

    public Integer getMenuId() {
        return menuId;
    }

    public void setMenuId(Integer menuId) {
        this.menuId = menuId;
    }

    public String getMenuDate() {
        return menuDate;
    }

    public void setMenuDate(String menuDate) {
        this.menuDate = menuDate;
    }

    public String getMenuDetails() {
        return menuDetails;
    }

    public void setMenuDetails(String menuDetails) {
        this.menuDetails = menuDetails;
    }

    public String getCatererName() {
        return catererName;
    }

    public void setCatererName(String catererName) {
        this.catererName = catererName;
    }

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

    public Boolean getIsRice() {
        return isRice;
    }

    public void setIsRice(Boolean isRice) {
        this.isRice = isRice;
    }

}
