/*
 * Pairs a mohalla's display name with its id as two independent strings. Nothing here checks them
 * or keeps them consistent.
 */
package com.belmevio.fmbconnect.getset;

public class MohallaGetSet {

    private String mohalla;
    private String mohallaId;

    public String getMohalla() {
        return mohalla;
    }

    public void setMohalla(String mohalla) {
        this.mohalla = mohalla;
    }

    public String getMohallaId() {
        return mohallaId;
    }

    public void setMohallaId(String mohallaId) {
        this.mohallaId = mohallaId;
    }
}
