/*
 * Mutable record for one calendar event: title, notes, start and end as long values, an all-day
 * flag kept as a String, a RepeatEntity rule, a location and a list of Long alarm values. The
 * single constructor sets every field, and each field also has its own getter and setter.
 */
package com.weltavel.evdavik.bean;

import java.util.ArrayList;

public class CalendarEventEntity {
    public String title;
    public String notes;
    public long startDate;
    public long endDate;
    public String AllDay;
    public RepeatEntity repeat;
    public String location;
    /**
     * The empty-list initializer is always overwritten by the only constructor, so this holds
     * whatever the caller passed, null included.
     */
    public ArrayList<Long> AlmarsList = new ArrayList<>();

    public CalendarEventEntity(String title, String notes, long startDate, long endDate, String allDay, RepeatEntity repeat, String location, ArrayList<Long> almarsList) {
        this.title = title;
        this.notes = notes;
        this.startDate = startDate;
        this.endDate = endDate;
        AllDay = allDay;
        this.repeat = repeat;
        this.location = location;
        // Stores the caller's list reference, so later changes on either side show up in both.
        AlmarsList = almarsList;
    }

    public String getTitle() {
        return title;
    }

    public String getNotes() {
        return notes;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getAllDay() {
        return AllDay;
    }

    public RepeatEntity getRepeat() {
        return repeat;
    }

    public String getLocation() {
        return location;
    }

    public ArrayList<Long> getAlmarsList() {
        return AlmarsList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setAllDay(String allDay) {
        AllDay = allDay;
    }

    public void setRepeat(RepeatEntity repeat) {
        this.repeat = repeat;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setAlmarsList(ArrayList<Long> almarsList) {
        AlmarsList = almarsList;
    }

    @Override
    public String toString() {
        // startDate and endDate print in quotes although they are numbers, and repeat prints
        // through its own toString or as null.
        return "CalendarEventEntity{" +
                "title='" + title + '\'' +
                ", notes='" + notes + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", AllDay='" + AllDay + '\'' +
                ", repeat=" + repeat +
                ", location='" + location + '\'' +
                ", AlmarsList=" + AlmarsList +
                '}';
    }
}
