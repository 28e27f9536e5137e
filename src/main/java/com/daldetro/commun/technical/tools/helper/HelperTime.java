/*
 * Compares instants within a millisecond tolerance and snaps an epoch time to the start or end of
 * its minute, hour or week. Minute and hour bounds use plain modulo arithmetic on the epoch value,
 * so they align to UTC. The week start instead reads day of week and hour from one shared
 * GregorianCalendar under a lock. Each "Fin" value is the matching start plus one period, and the
 * Date and "Courant" variants only wrap these with new Date or System.currentTimeMillis().
 */
package com.daldetro.commun.technical.tools.helper;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * HelperTime ne gère que le mode UTC sur un JVM de base.
 * Pour les dates, en ne prenant que l'nstant en millisecondes (java.util.Date) il n'y a plus la notion d'heure !
 *
 */
public class HelperTime {
	public static final long MINUTE_LENGTH_MS = 60000L;
	public static final long HOUR_LENGTH_MS = 3600 * 1000;
	public static final long DAY_LENGTH_MS = HOUR_LENGTH_MS * 24;
	public static final long WEEK_LENGTH_MS = DAY_LENGTH_MS * 7;
	/**
	 * Shared by all threads, so getDebutSemaine holds its lock across setTimeInMillis and the get
	 * calls; another caller must not change the time between them.
	 */
	private final static GregorianCalendar GREGORIAN_CALENDAR = new GregorianCalendar();

	public static boolean isNear(final Date d1,final Date d2,final long proximiteEnMs){
		return isNear(d1.getTime(),d2.getTime(),proximiteEnMs);
	}

	public static boolean isNear(final Date d1,final Date d2){
		return isNear(d1,d2,100L);
	}

	/**
	 * The bound is inclusive: 1000 and 1100 with a tolerance of 100 are near, but 1000 and 1101
	 * are not.
	 */
	public static boolean isNear(final long d1,final long d2,final long proximiteEnMs){
		return Math.abs(d1-d2)<=proximiteEnMs;
	}

	public static boolean isNear(final long d1,final long d2){
		return isNear(d1,d2,100L);
	}

	/**
	 * A zero tolerance makes this true only when both millisecond values are identical.
	 */
	public static boolean isEqual(final Date d1,final Date d2){
		return isNear(d1,d2,0L);
	}

	/**
	 * Fonction debut appelee par getDebutMinute, getDebutHeure, ...
	 */
	private static long getDebut(final long currentTimeMillis, final long dureeDeLaPeriode){
		// Floors to a multiple of the period: 125000 with a minute gives 125000 - 5000 = 120000. A
		// negative input gives a negative remainder, so the result rounds toward zero instead.
		return currentTimeMillis - currentTimeMillis%dureeDeLaPeriode;
	}

	public static long getDebutSemaine(final long currentTimeMillis) {
		int firstDayWeek;
		int hour;
		synchronized(GREGORIAN_CALENDAR) {
			GREGORIAN_CALENDAR.setTimeInMillis(currentTimeMillis);
			final int today=GREGORIAN_CALENDAR.get(GregorianCalendar.DAY_OF_WEEK);
			hour = GREGORIAN_CALENDAR.get(GregorianCalendar.HOUR_OF_DAY);
			// Gives the days elapsed since the week began. Monday (2) with Sunday (1) as first day
			// gives 1; Sunday (1) with Monday (2) as first day gives -1, which is wrapped to 6
			// below.
			firstDayWeek = today - GREGORIAN_CALENDAR.getFirstDayOfWeek();
		}
		if(firstDayWeek<0){
			firstDayWeek+=7;
		}
		// Removes the hours of the day, the remainder within the hour, then whole days. With a UTC
		// calendar, a Tuesday at 10:30 with Monday as first day loses 10 h, 30 min and 1 day,
		// landing on Monday 00:00.
		final long debutSemaineEnMs = currentTimeMillis - (HOUR_LENGTH_MS * hour) - (currentTimeMillis%HOUR_LENGTH_MS) - (firstDayWeek * DAY_LENGTH_MS);
		// Rejects instants so close to the epoch that the start of their week would fall before
		// zero.
		if(debutSemaineEnMs<0){
			throw new IllegalStateException("you must work with time which are after 0 (UTC)");
		}
		return debutSemaineEnMs;
	}

	public static long getFinSemaine(final long currentTimeMillis) {
		return getDebutSemaine(currentTimeMillis)+WEEK_LENGTH_MS;
	}

	public static long getDebutHeure(final long currentTimeMillis) {
		return getDebut(currentTimeMillis, HOUR_LENGTH_MS);
	}

	public static long getFinHeure(final long currentTimeMillis) {
		return getDebutHeure(currentTimeMillis)+HOUR_LENGTH_MS;
	}

	public static long getDebutMinute(final long currentTimeMillis) {
		return getDebut(currentTimeMillis, MINUTE_LENGTH_MS);
	}

	public static long getFinMinute(final long currentTimeMillis) {
		return getDebutMinute(currentTimeMillis)+MINUTE_LENGTH_MS;
	}

	public static Date getDateDebutMinute(final long currentTimeMillis){
		return new Date(getDebutMinute(currentTimeMillis));
	}

	public static Date getDateFinSemaine(final long currentTimeMillis){
		return new Date(getFinSemaine(currentTimeMillis));
	}

	public static Date getDateDebutSemaine(final long currentTimeMillis){
		return new Date(getDebutSemaine(currentTimeMillis));
	}

	public static Date getDateFinMinute(final long currentTimeMillis){
		return new Date(getFinMinute(currentTimeMillis));
	}

	public static Date getDateFinMinuteCourant() {
		return getDateFinMinute(System.currentTimeMillis());
	}

	public static long getDebutMinuteCourant(){
		return getDebutMinute(System.currentTimeMillis());
	}

	public static Date getDateDebutMinuteCourant(){
		return new Date(getDebutMinute(System.currentTimeMillis()));
	}

	public static Date getDateDebutHeure(final long paramL) {
		return new Date(getDebutHeure(paramL));
	}

	public static Date getDateFinHeure(final long paramL) {
		return new Date(getFinHeure(paramL));
	}

	public static long getDebutSemaineCourante() {
		return getDebutSemaine(System.currentTimeMillis());
	}

	public static long getDebutHeureCourante() {
		return getDebutHeure(System.currentTimeMillis());
	}
}
