/*
 * Holds three strings, set together when the object is built. The setters can replace any one of
 * them later.
 */
package com.belmevio.fmbconnect.getset;

/**
 * One day of the month's menu.
 */
public class States {

    private String day;
    private String date;
    private String menu;

    /**
     * All three values must be known up front because the class has no no-argument constructor.
     */
    public States(String day, String date, String menu) {
        this.day = day;
        this.date = date;
        this.menu = menu;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }
}
