/*
 * Holds one recurrence rule as plain public fields: a frequency type, an end time, a repeat count,
 * an interval, and month, day-of-month and weekday selectors. Callers fill it either field by
 * field through the setters or all at once through the seven-argument constructor. They read it
 * back through the getters or toString, and no method checks the values or relates them to each
 * other.
 */
package com.weltavel.evdavik.bean;

import java.util.ArrayList;
import java.util.Map;

public class RepeatEntity {
  //频率(周期)类型
  public String Freqtype;
  //结束循环的时间
  public long Until;
  //重复多少次就结束循环
  public String Count;
  //对于每年型的循环，表示按哪些月进行重复
  public ArrayList<String> monthsOfTheYear = new ArrayList<String>();
  //对于每月型的循环，表示每个月的哪一天重复
  public ArrayList<String> daysOfTheMonth = new ArrayList<String>();
  //对于每周型的循环，表示每个周几重复
  public ArrayList<Map<String, String>> daysOfTheWeek = new ArrayList<Map<String, String>>();
  //重复的间隔，如隔3天、间隔2月等（与Freqtype的值对应）
  public int Interval;
  
  /**
   * Leaves Freqtype and Count null and Until and Interval at 0. The three selector lists stay as
   * empty but non-null lists, so callers can add to them directly without setting them first.
   */
  public RepeatEntity() {
    super();
  }
  
  public String getCount() {
    return Count;
  }
  
  public void setCount(String count) {
    Count = count;
  }
  
  public ArrayList<String> getDaysOfTheMonth() {
    return daysOfTheMonth;
  }
  
  public void setDaysOfTheMonth(ArrayList<String> daysOfTheMonth) {
    this.daysOfTheMonth = daysOfTheMonth;
  }
  
  public ArrayList<Map<String, String>> getDaysOfTheWeek() {
    return daysOfTheWeek;
  }
  
  public void setDaysOfTheWeek(ArrayList<Map<String, String>> daysOfTheWeek) {
    this.daysOfTheWeek = daysOfTheWeek;
  }
  
  /**
   * Reads and writes the Freqtype field, so the accessor name differs from the field name it
   * touches.
   */
  public String getFreq() {
    return Freqtype;
  }
  
  public void setFreq(String freq) {
    Freqtype = freq;
  }
  
  public int getInterval() {
    return Interval;
  }
  
  public void setInterval(int interval) {
    Interval = interval;
  }
  
  public ArrayList<String> getMonthsOfTheYear() {
    return monthsOfTheYear;
  }
  
  public void setMonthsOfTheYear(ArrayList<String> monthsOfTheYear) {
    this.monthsOfTheYear = monthsOfTheYear;
  }
  
  public long getUntil() {
    return Until;
  }
  
  public void setUntil(long until) {
    Until = until;
  }
  
  @Override
  public String toString() {
    // Wraps Freqtype, Until, Count and Interval in single quotes even when they are numbers,
    // giving for example Interval='2'. The three lists print through their own toString.
    final StringBuilder sb = new StringBuilder("RepeatEntity{");
    sb.append("Freqtype='").append(Freqtype).append('\'');
    sb.append(", Until='").append(Until).append('\'');
    sb.append(", Count='").append(Count).append('\'');
    sb.append(", monthsOfTheYear=").append(monthsOfTheYear);
    sb.append(", daysOfTheMonth=").append(daysOfTheMonth);
    sb.append(", daysOfTheWeek=").append(daysOfTheWeek);
    sb.append(", Interval='").append(Interval).append('\'');
    sb.append('}');
    return sb.toString();
  }
  
  /**
   * Stores the given list references as they are, so later changes the caller makes to those lists
   * show through this object. Passing null replaces the default empty lists with null.
   */
  public RepeatEntity(String freq, long until, String count, ArrayList<String> monthsOfTheYear,
                      ArrayList<String> daysOfTheMonth, ArrayList<Map<String, String>> daysOfTheWeek,
                      int interval) {
    Freqtype = freq;
    Until = until;
    Count = count;
    this.monthsOfTheYear = monthsOfTheYear;
    this.daysOfTheMonth = daysOfTheMonth;
    this.daysOfTheWeek = daysOfTheWeek;
    Interval = interval;
  }
}
