/*
 * Holds a period as separate year, month, day, hour, minute and second counts and applies it to
 * dates. getNextDateAfterPeriod adds each count to the matching field of a date through Calendar.
 * The deprecated editPeriodBetweenDate fills the counts from two calendars, working from seconds
 * up to years, with each step able to borrow one unit from the next larger field. The getPeriodIn
 * methods convert the whole period into one unit with fixed factors, counting a month as 30 days.
 */
package com.daldetro.commun.technical.tools.util;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class PeriodTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private int day = 0 ;
	private int month = 0 ;
	private int year = 0 ;
	private int hour = 0 ;
	private int minute = 0 ;
	private int second = 0 ;

	public Date getNextDateAfterPeriod(final Date date) {
		final Calendar startDate = Calendar.getInstance() ;
		final Calendar newDate = Calendar.getInstance() ;
		startDate.setTime(date) ;

		// Every field from year down to millisecond is overwritten, so the current time from
		// getInstance does not leak in. Calendar is lenient by default, so overflow rolls up when
		// getTime is computed: minute 50 plus 20 gives 70, read as one hour ten.
		newDate.set(Calendar.YEAR, (startDate.get(Calendar.YEAR) + year)) ;
		newDate.set(Calendar.MONTH, (startDate.get(Calendar.MONTH) + month)) ;
		newDate.set(Calendar.DATE, (startDate.get(Calendar.DATE) + day)) ;
		newDate.set(Calendar.HOUR_OF_DAY, (startDate.get(Calendar.HOUR_OF_DAY) + hour)) ;

		newDate.set(Calendar.MINUTE, (startDate.get(Calendar.MINUTE) + minute)) ;
		newDate.set(Calendar.SECOND, (startDate.get(Calendar.SECOND) + second)) ;
		newDate.set(Calendar.MILLISECOND, startDate.get(Calendar.MILLISECOND)) ;
		return newDate.getTime() ;
	}
	@Deprecated
	public void editPeriodBetweenDate(final Calendar start,final Calendar end) {
		// Order matters because each step may decrement the next larger field, and the following
		// step then reads that value. The positive branches add to the field's current value, so
		// values left from earlier use carry into the result.
		if (start.after(end)) {
			throw new IllegalArgumentException("Start date must befor end date") ;
		}
		calculateSecond(start , end);
		calculateMinute(start , end);
		calculateHour(start , end);
		calculateDate(start , end);
		calculateMonth(start , end);
		calculateYear(start , end);
	}
	@Deprecated
	private void calculateSecond(final Calendar start,final Calendar end) {
		final int diffSecond = end.get(Calendar.SECOND) - start.get(Calendar.SECOND);
		if (0 ==diffSecond){
			second = 0;
		}else if (diffSecond > 0 ){
			second += diffSecond;
		}else{
			// When the end second is lower, one minute is borrowed: start :50 and end :10 give 60
			// - 50 + 10 = 20 seconds, and minute becomes -1.
			second = start.getMaximum(Calendar.SECOND) + 1 - start.get(Calendar.SECOND) + end.get(Calendar.SECOND);
			minute --;
		}
	}
	@Deprecated
	private void calculateMinute(final Calendar start,final Calendar end) {
		// Folds in the minute borrowed by the seconds step: 10:05:50 to 10:07:10 gives 7 - 5 - 1 =
		// 1 minute and 20 seconds.
		final int diffLMinute = end.get(Calendar.MINUTE) - start.get(Calendar.MINUTE) + minute;
		if (0 ==diffLMinute){
			minute = 0;
		}else if (diffLMinute > 0 ){
			minute = diffLMinute;
		}else{
			minute = start.getMaximum(Calendar.MINUTE) + 1 + diffLMinute;
			hour --;
		}
	}
	@Deprecated
	private void calculateHour(final Calendar start,final Calendar end) {
		final int diffHour = end.get(Calendar.HOUR_OF_DAY) - start.get(Calendar.HOUR_OF_DAY);
		if (0 ==diffHour){
			hour = 0;
		}else if (diffHour > 0 ){
			hour += diffHour;
		}else{
			// A lower end hour borrows a day: 24 minus the start hour plus the end hour.
			hour = start.getMaximum(Calendar.HOUR_OF_DAY) + 1 - start.get(Calendar.HOUR_OF_DAY) + end.get(Calendar.HOUR_OF_DAY);
			day --;
		}
	}
	@Deprecated
	private void calculateDate(final Calendar start,final Calendar end) {
		if (start.after(end)) {
			throw new IllegalArgumentException("Start date must befor end date") ;
		}
		final int diffDate = end.get(Calendar.DATE) - start.get(Calendar.DATE);
		if (0 ==diffDate){
			day = 0;
		}else if (diffDate > 0 ){
			day += diffDate;
		}else{
			// Uses the real length of start's month, with no + 1 because the maximum is the last
			// day number: Jan 30 to Feb 2 gives 31 - 30 + 2 = 3 days and borrows a month.
			day = start.getActualMaximum(Calendar.DATE) - start.get(Calendar.DATE) + end.get(Calendar.DATE);
			month --;
		}
	}
	@Deprecated
	private void calculateMonth(final Calendar start,final Calendar end) {
		final int diffMonth = end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
		if (0 ==diffMonth){
			month = 0;
		}else if (diffMonth > 0 ){
			month += diffMonth;
		}else{
			// MONTH is 0-based with maximum 11, so November (10) to February (1) gives 12 - 10 + 1
			// = 3 months and borrows a year.
			month = start.getMaximum(Calendar.MONTH) + 1 - start.get(Calendar.MONTH) + end.get(Calendar.MONTH);
			year --;
		}
	}
	@Deprecated
	private void calculateYear(final Calendar start,final Calendar end) {
		final int diffYear = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
		if (0 ==diffYear){
			year = 0;
		}else if (diffYear > 0 ){
			year += diffYear;
		}else{
			year ++;
		}
	}


	public long getPeriodInSecond(){
		// Each conversion folds in the larger units through fixed factors 60, 60, 24, 30 and 12: 1
		// month and 2 days give getPeriodInDay = 2 + 30 = 32. getPeriodInYear ignores months.
		return second + 60*this.getPeriodInMinute();
	}
	public long getPeriodInMinute(){
		return minute + 60*this.getPeriodInHour() ;
	}
	public long getPeriodInHour(){
		return hour + 24*this.getPeriodInDay() ;
	}
	public long getPeriodInDay(){
		return day + 30*this.getPeriodInMonth() ;
	}
	public long getPeriodInMonth(){
		return month + 12*year ;
	}
	public long getPeriodInYear(){
		return year ;
	}



	@Override
	public String toString() {
		final StringBuilder stringBuilder = new StringBuilder();
		final String period = "Period:";
		stringBuilder.append(period);
		if ( 0 != year ){
			stringBuilder.append(" "+ year +" year");
		}
		if ( 0 != month ){
			stringBuilder.append(" "+ month +" month");
		}
		if ( 0 != day ){
			stringBuilder.append(" "+ day +" day");
		}
		if ( 0 != hour ){
			stringBuilder.append(" "+ hour +" hour");
		}
		if ( 0 != minute ){
			stringBuilder.append(" "+ minute +" minute");
		}
		// Seconds are always printed when nothing else was, so an all-zero period reads "Period: 0
		// second", while year 1 and minute 5 read "Period: 1 year 5 minute".
		if ( 0 != second || stringBuilder.toString().equals(period) ){
			stringBuilder.append(" "+ second +" second");
		}
		return stringBuilder.toString();
	}
	public int getDay() {
		return day;
	}
	public int getMonth() {
		return month;
	}
	public int getYear() {
		return year;
	}
	public int getHour() {
		return hour;
	}
	public int getMinute() {
		return minute;
	}
	public int getSecond() {
		return second;
	}
	public void setYear(final int year) {
		this.year = year;
	}
	public void setMonth(final int mounth) {
		this.month = mounth;
	}
	public void setDay(final int day) {
		this.day = day;
	}
	public void setHour(final int hour) {
		this.hour = hour;
	}
	public void setMinute(final int minute) {
		this.minute = minute;
	}
	public void setSecond(final int second) {
		this.second = second;
	}
}
