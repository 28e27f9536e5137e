package com.daldetro.configuration.assistant;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

/**
 * Classe permettant de savoir s'il faut déclancher une action ou non
 */
public class DayRepeatHelper {

	// Le logger
	private static final transient Logger LOGGER = Logger.getLogger(DayRepeatHelper.class);

	/**
	 * Indique si l'heure courante a atteint l'heure et la minute données, pour la journée en cours.
	 * @param calendarComparaison Le calendrier donnant les Heures et minutes pour lancer l'action
	 * @return true si la date courante est après l'heure définie, false sinon
	 */
	public static boolean isDateBefore(Calendar calendarComparaison) {
		// Returns true once the clock reaches today's given hour and minute. The working calendar
		// keeps the current seconds and milliseconds, so only hour and minute count: for 08:30,
		// 08:29:59 gives false and 08:30:00 gives true.
		long dateMilli = System.currentTimeMillis();
		Date dateCourante = new Date(dateMilli);
		Calendar calendarTravail = new GregorianCalendar();
		GregorianCalendar calendarCourant = new GregorianCalendar();
		calendarCourant.setTime(dateCourante);
		calendarTravail.setTime(dateCourante);
		LOGGER.debug("Date comparaison:" + calendarComparaison.getTime());
		LOGGER.debug("Date courante:" + calendarCourant.getTime());
		calendarTravail.set(Calendar.HOUR_OF_DAY, calendarComparaison.get(Calendar.HOUR_OF_DAY));
		calendarTravail.set(Calendar.MINUTE, calendarComparaison.get(Calendar.MINUTE));
		LOGGER.debug("Date travail:" + calendarTravail.getTime());
		return !calendarCourant.before(calendarTravail);
	}

	/**
	 * Indique si l'heure courante se situe entre les deux heures données, pour la journée en cours.
	 * @param calendarComparaison1 Le premier calendrier donnant les Heures et minutes pour lancer l'action
	 * @param calendarComparaison2 Le second calendrier donnant les Heures et minutes pour lancer l'action
	 * @return true si la date courante est entre les heures définies, false sinon
	 */
	public static boolean isDateBetween(Calendar calendarComparaison1, Calendar calendarComparaison2) {
		boolean avant1 = isDateBefore(calendarComparaison1);
		boolean avant2 = isDateBefore(calendarComparaison2);
		// True only when exactly one of the two times has been reached today, in whichever order
		// the two are given.
		if (avant1 == avant2) {
			return false;
		}
		return true;
	}

}
