/*
 * Holds one mannat report row as strings: the niyat type name, the total takhmeen, paid and due
 * amounts, and the niyat date with its hijri date. MannatReportAdapter shows the two dates joined
 * by a slash and the three amounts on one line, exactly as stored.
 */
package com.belmevio.fmbconnect.getset;

public class MannatReportGetSet {

    private String niyatTypeName;
    private String totalTakhmeenAmnt;
    private String paid;
    private String niyatDate;
    private String niyathijriDate;
    /**
     * Stored as given and not derived from the total and paid amounts, so keeping the three
     * consistent is up to the code that fills them.
     */
    private String due;

    public String getNiyatTypeName() {
        return niyatTypeName;
    }

    public void setNiyatTypeName(String niyatTypeName) {
        this.niyatTypeName = niyatTypeName;
    }

    public String getTotalTakhmeenAmnt() {
        return totalTakhmeenAmnt;
    }

    public void setTotalTakhmeenAmnt(String totalTakhmeenAmnt) {
        this.totalTakhmeenAmnt = totalTakhmeenAmnt;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public String getNiyatDate() {
        return niyatDate;
    }

    public void setNiyatDate(String niyatDate) {
        this.niyatDate = niyatDate;
    }

    public String getNiyathijriDate() {
        return niyathijriDate;
    }

    public void setNiyathijriDate(String niyathijriDate) {
        this.niyathijriDate = niyathijriDate;
    }

    public String getDue() {
        return due;
    }

    public void setDue(String due) {
        this.due = due;
    }
}
