package com.belmevio.fmbconnect.getset;

public class MannatTypeGetset {

    private String niyatTypeName;
    private String niyatTyapeId;
    private String defaultAmount;

    public String getNiyatTypeName() {
        return niyatTypeName;
    }

    public void setNiyatTypeName(String niyatTypeName) {
        this.niyatTypeName = niyatTypeName;
    }

    public String getNiyatTyapeId() {
        return niyatTyapeId;
    }

    public void setNiyatTyapeId(String niyatTyapeId) {
        this.niyatTyapeId = niyatTyapeId;
    }

    public String getDefaultAmount() {
        return defaultAmount;
    }

    public void setDefaultAmount(String defaultAmount) {
        this.defaultAmount = defaultAmount;
    }
}
