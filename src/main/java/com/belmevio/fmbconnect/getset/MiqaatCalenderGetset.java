/*
 * Holds one miqaat as four strings with no parsing or checks: its name, its Hijri date, its
 * English date and its jaman type.
 */
package com.belmevio.fmbconnect.getset;

public class MiqaatCalenderGetset {

    private String miqaatName;
    /**
     * Stored as given. Nothing here keeps it in step with englishDate.
     */
    private String hijariDate;
    private String englishDate;
    private String jamanType;

    public String getMiqaatName() {
        return miqaatName;
    }

    public void setMiqaatName(String miqaatName) {
        this.miqaatName = miqaatName;
    }

    public String getHijariDate() {
        return hijariDate;
    }

    public void setHijariDate(String hijariDate) {
        this.hijariDate = hijariDate;
    }

    public String getEnglishDate() {
        return englishDate;
    }

    public void setEnglishDate(String englishDate) {
        this.englishDate = englishDate;
    }

    public String getJamanType() {
        return jamanType;
    }

    public void setJamanType(String jamanType) {
        this.jamanType = jamanType;
    }
}
