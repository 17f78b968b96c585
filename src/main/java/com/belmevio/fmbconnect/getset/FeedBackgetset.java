/*
 * Plain holder for one feedback choice: a dish with its name and id, an option with its name and
 * id, a door flag, and an answer id, all kept as strings. Nothing here checks or converts values;
 * each getter returns what its setter last stored, or null if it was never set.
 */
package com.belmevio.fmbconnect.getset;

public class FeedBackgetset {

    private String dishName;
    private String dishId;
    private String optionName;
    private String optionId;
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

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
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
