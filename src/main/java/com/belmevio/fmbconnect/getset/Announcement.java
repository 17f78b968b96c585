/*
 * Holds one announcement's message text and its attachment address; AnnouncenmentAdapter hides the
 * attachment line when the address is null or empty.
 */
package com.belmevio.fmbconnect.getset;

public class Announcement {

    private String message;
    private String urlOfAttechment;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrlOfAttechment() {
        return urlOfAttechment;
    }

    public void setUrlOfAttechment(String urlOfAttechment) {
        this.urlOfAttechment = urlOfAttechment;
    }
}
