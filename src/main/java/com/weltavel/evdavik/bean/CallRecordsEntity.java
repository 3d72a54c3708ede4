/*
 * Carries one call-log row as public fields set once by the constructor, with a getter per field
 * and a toString that prints every field for logging.
 */
package com.weltavel.evdavik.bean;

/**
 * One call-log row as it travels between phones. The date is local time "yyyy-MM-dd HH:mm:ss".
 */
public class CallRecordsEntity {
    public String name;
    public String number;
    /**
     * Kept as text, so two dates in this fixed-width format sort correctly as plain strings, for
     * example "2021-03-04 09:05:00" before "2021-03-04 10:00:00".
     */
    public String date;
    public int duration;
    public int type;

    /**
     * Arguments follow field order; values are stored as given, with no checks.
     */
    public CallRecordsEntity(String name, String number, String date, int duration, int type) {
        this.name = name;
        this.number = number;
        this.date = date;
        this.duration = duration;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getDate() {
        return date;
    }

    public int getDuration() {
        return duration;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "CallRecordsEntity{" +
                "name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", date='" + date + '\'' +
                ", duration=" + duration +
                ", type=" + type +
                '}';
    }
}
