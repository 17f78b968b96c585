package com.belmevio.fmbconnect.getset;

public class FeedBackgetset {

    private String dishName;
    private String dishId;
    private String dptionName;
    private String dptionId;
    private String doorFlag;
    private String ansId;

    public String getDishName() {
        return dishName;
    }

    public void setDishName(String dishName) {
        this.dishName = dishName;
    }

    public String getDishId() {
        return dishId;
    }

    public void setDishId(String dishId) {
        this.dishId = dishId;
    }

    public String getDptionName() {
        return dptionName;
    }

    public void setDptionName(String dptionName) {
        this.dptionName = dptionName;
    }

    public String getDptionId() {
        return dptionId;
    }

    public void setDptionId(String dptionId) {
        this.dptionId = dptionId;
    }

    public String getDoorFlag() {
        return doorFlag;
    }

    public void setDoorFlag(String doorFlag) {
        this.doorFlag = doorFlag;
    }

    public String getAnsId() {
        return ansId;
    }

    public void setAnsId(String ansId) {
        this.ansId = ansId;
    }
}
