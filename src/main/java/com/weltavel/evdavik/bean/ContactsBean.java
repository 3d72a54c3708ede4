/*
 * Holds one contact's name with a list of phone numbers, so a single name can carry several
 * numbers.
 */
package com.weltavel.evdavik.bean;

import java.util.ArrayList;

public class ContactsBean {
    public String name;
    /**
     * Starts empty, so getPhoneNumber is non-null until setPhoneNumber swaps in another list.
     */
    public ArrayList<String> phoneNumber = new ArrayList<>();

    public String getName() {
        return name;
    }

    public ArrayList<String> getPhoneNumber() {
        return phoneNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(ArrayList<String> phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String toString() {
        return "ContactsBean{" +
                "Name='" + name + '\'' +
                ", phoneNumber=" + phoneNumber +
                '}';
    }
}
