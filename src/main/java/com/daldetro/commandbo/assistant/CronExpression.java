/*
 * Holds the second, minute, hour and a seven-slot weekday selection of a Quartz-style cron
 * schedule, and turns them into text and back. format writes seconds, minutes, hours, '?', '*',
 * the selected days and a trailing '*'. parse reads back tokens 0, 1, 2 and 5 of such a string.
 * Slot i is always written as day i+1.
 */
package com.daldetro.commandbo.assistant;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Cron expression Helper
 */
public class CronExpression {

  /** Second to 0 */
  private int second = 0;
  private int minute = 0;
  private int hour = 0;  // 0 to 23
  /**
   * Always seven slots. setWeekDays copies into this array instead of replacing it, so getWeekDays
   * returns the object's own array.
   */
  private final boolean[] weekDays;  // week day to consider

  private static final String  SEPARATOR = " ";
  private static final String  SEPARATOR_WEEK_DAYS = ",";

  public CronExpression() {
    weekDays = createWeekDays();
  }

  public static CronExpression parse(final String expression) throws Exception {
    CronExpression cron = new CronExpression();
    StringTokenizer tokenizer = new StringTokenizer(expression, SEPARATOR);
    List<String> tokens = new ArrayList<String>();
    while (tokenizer.hasMoreTokens()) {
      tokens.add(tokenizer.nextToken());
    }
    cron.setSecond(Integer.parseInt(tokens.get(0)));
    cron.setMinute(Integer.parseInt(tokens.get(1)));
    cron.setHour(Integer.parseInt(tokens.get(2)));
    boolean[] weekDays = createWeekDays();
    // Token 5 is the day field, and tokens 3 and 4 are skipped; '2,4' selects slots 1 and 3.
    tokenizer = new StringTokenizer(tokens.get(5), SEPARATOR_WEEK_DAYS);
    while (tokenizer.hasMoreTokens()) {
      int dayIndex = Integer.parseInt(tokenizer.nextToken());
      weekDays[dayIndex - 1] = true;
    }
    cron.setWeekDays(weekDays);
    return cron;
  }

  private static boolean[] createWeekDays() {
    return new boolean[]{false, false, false, false, false, false, false};
  }

  /**checkWeekdaySelected
   * 
   * @return true if there is at least one weekday selected to setup a periodic action
   */
  public boolean checkWeekdaySelected() {
    for (int i = 0;i<=6;i++) {
      if (weekDays[i]) {
        return true;
      }
    }
    return false;
  }
  /**
   * Transform the cron expression of this object into a string.
   * The expression follows quartz rules
   * @return
   */
  public String format() {
    // With second 0, minute 30, hour 8 and slots 0 and 4 selected, this yields '0 30 8 ? * 1,5 *'.
    StringBuilder stringBuilder = new StringBuilder(this.second+SEPARATOR);
    stringBuilder.append(this.minute+SEPARATOR);
    stringBuilder.append(this.hour+SEPARATOR);
    stringBuilder.append("?"+SEPARATOR);
    stringBuilder.append("*"+SEPARATOR);
    stringBuilder.append(formatWeekDays()+SEPARATOR);
    stringBuilder.append('*');
    return stringBuilder.toString();
  }

  private String formatWeekDays() {
    final StringBuilder stringBuilder = new StringBuilder();
    // Keeps a comma from coming before the first selected day; with no day selected the result is
    // an empty string.
    boolean noDaySelected = true;
    for (int i = 1; i<=7;i++) {
      if (this.weekDays[i - 1]) {
        if (noDaySelected) {
          noDaySelected = false;
        } else {
          stringBuilder.append(SEPARATOR_WEEK_DAYS);
        }
        stringBuilder.append(i);
      }
    }
    return stringBuilder.toString();
  }

  public int getHour() {
    return hour;
  }

  public void setHour(int hour) {
    this.hour = hour;
  }

  public int getMinute() {
    return minute;
  }

  public void setMinute(int minute) {
    this.minute = minute;
  }

  public int getSecond() {
    return second;
  }

  public void setSecond(int second) {
    this.second = second;
  }

  public boolean[] getWeekDays() {
    return weekDays;
  }

  public void setWeekDays(boolean[] weekDays) {
    // A shorter input clears the remaining slots, and entries beyond seven are ignored.
    int min = Math.min(weekDays.length, 7);
    for (int i = 0; i < min; i++) {
      this.weekDays[i] = weekDays[i];
    }
    for (int i = min; i < 7; i++) {
      this.weekDays[i] = false;
    }
  }
}
