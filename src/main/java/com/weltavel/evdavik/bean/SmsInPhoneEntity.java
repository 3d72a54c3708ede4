/*
 * Carries one SMS row as public fields set once by the constructor, with a getter per field and a
 * toString that prints all six values.
 */
package com.weltavel.evdavik.bean;

/**
 * One SMS row as it travels between phones. The date is epoch milliseconds and person is the old
 * phone's contact id.
 */
public class SmsInPhoneEntity {
    public String address;
    public int person;
    public String body;
    /**
     * Epoch milliseconds, a long, unlike the text date in CallRecordsEntity.
     */
    public long date;
    public int type;
    public int read;

    /**
     * Four of the six arguments are ints or a long in a row (person, date, type, read), so
     * swapping type and read still compiles; keep callers in this order.
     */
    public SmsInPhoneEntity(String address, int person, String body, long date, int type, int read) {
        this.address = address;
        this.person = person;
        this.body = body;
        this.date = date;
        this.type = type;
        this.read = read;
    }

    public String getAddress() {
        return address;
    }

    public int getPerson() {
        return person;
    }

    public String getBody() {
        return body;
    }

    public long getDate() {
        return date;
    }

    public int getType() {
        return type;
    }

    public int getRead() {
        return read;
    }

    @Override
    public String toString() {
        return "SmsInPhoneEntity{" +
                "address='" + address + '\'' +
                ", person=" + person +
                ", body='" + body + '\'' +
                ", date=" + date +
                ", type=" + type +
                ", read=" + read +
                '}';
    }
}
