package com.yg.mypersonalassistant;

/**
 * A contact's name and one of its phone numbers.
 */
public class Contact_pojo {
    /**
     * Both fields stay null until their setters are called.
     */
    private String name;
    private String number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
