/*
 * Carries today's menu as a single string.
 */
package com.belmevio.fmbconnect.getset;

public class TodayMenu {

    private String todayMenu;

    public String getTodayMenu() {
        return todayMenu;
    }

    public void setTodayMenu(String todayMenu) {
        this.todayMenu = todayMenu;
    }
}
