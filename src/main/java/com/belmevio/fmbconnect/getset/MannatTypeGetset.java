/*
 * Holds one mannat type as three strings: its name, its id and its default amount. Nothing here
 * checks or converts any of them.
 */
package com.belmevio.fmbconnect.getset;

public class MannatTypeGetset {

    private String niyatTypeName;
    private String niyatTypeId;
    /**
     * Kept as text, so a caller that computes with it must parse it first.
     */
    private String defaultAmount;

    public String getNiyatTypeName() {
        return niyatTypeName;
    }

    public void setNiyatTypeName(String niyatTypeName) {
        this.niyatTypeName = niyatTypeName;
    }

    public String getNiyatTypeId() {
        return niyatTypeId;
    }

    public void setNiyatTypeId(String niyatTypeId) {
        this.niyatTypeId = niyatTypeId;
    }

    public String getDefaultAmount() {
        return defaultAmount;
    }

    public void setDefaultAmount(String defaultAmount) {
        this.defaultAmount = defaultAmount;
    }
}
