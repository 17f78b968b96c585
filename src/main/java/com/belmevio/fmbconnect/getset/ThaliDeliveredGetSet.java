/*
 * Carries one thali date as an unparsed string.
 */
package com.belmevio.fmbconnect.getset;

public class ThaliDeliveredGetSet {

    private String thaliDate;

    public String getThaliDate() {
        return thaliDate;
    }

    public void setThaliDate(String thaliDate) {
        this.thaliDate = thaliDate;
    }
}
