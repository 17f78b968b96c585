/*
 * Holds one year's takhmeen, paid and due figures as plain strings.
 */
package com.belmevio.fmbconnect.getset;

public class TakhmeenGetSet {

    private String year;
    private String takhmeen;
    private String paid;
    /**
     * Stored as given. It is never computed from takhmeen and paid here, so the three can
     * disagree.
     */
    private String due;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getTakhmeen() {
        return takhmeen;
    }

    public void setTakhmeen(String takhmeen) {
        this.takhmeen = takhmeen;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public String getDue() {
        return due;
    }

    public void setDue(String due) {
        this.due = due;
    }
}
