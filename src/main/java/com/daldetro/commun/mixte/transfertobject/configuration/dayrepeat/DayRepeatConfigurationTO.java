/*
 * Holds a day-repeat setup: an on/off flag, four calendar times and a map from field name to a
 * boolean flag, typed DAY_REPEAT through the parent constructor. initializeActivatedValueByDefault
 * fills a sample setup, isDayRepeatGoodConfiguration checks that the four times follow one of the
 * accepted cyclic orders, and deepCopy gives a copy that shares no mutable object with this one.
 * equals and hashCode cover the six fields of this class on top of the parent's.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.dayrepeat;

import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;
import com.daldetro.commun.technical.io.IDeepCopyAble;

import java.io.Serializable;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class DayRepeatConfigurationTO extends AbstractConfiguration implements Serializable, IDeepCopyAble {
	/**
	 * Can be null only through deserialization or direct field access; reads go through
	 * getRepeatedFieldNameMap, which rebuilds it, but equals and hashCode read the field itself.
	 */
	private Map<String, Boolean> repeatedFieldNameMap = new HashMap<String, Boolean>();
	private static final long serialVersionUID = 3486588280815400432L;
	private GregorianCalendar dateDemarrerEmission;
	private GregorianCalendar dateArreterEmission;
	private GregorianCalendar dateDebutEmissionFiable;
	private GregorianCalendar dateFinEmissionFiable;
	private boolean dayRepeatActive;

	public DayRepeatConfigurationTO() {
		super(AbstractConfiguration.ConfigurationType.DAY_REPEAT);
	}

	/**
	 * Null calendars stay null in the copy, and the others are cloned, so moving a date on one
	 * object leaves the other alone. Map entries are rebuilt as new String and Boolean objects,
	 * equal to the originals. Parent state in the copy is only what the no-arg constructor sets.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public IDeepCopyAble deepCopy() {
		DayRepeatConfigurationTO ret = new DayRepeatConfigurationTO();
		if (null != dateArreterEmission) {
			ret.dateArreterEmission = (GregorianCalendar) dateArreterEmission.clone();
		}
		if (null != dateDebutEmissionFiable) {
			ret.dateDebutEmissionFiable = (GregorianCalendar) dateDebutEmissionFiable.clone();
		}
		if (null != dateDemarrerEmission) {
			ret.dateDemarrerEmission = (GregorianCalendar) dateDemarrerEmission.clone();
		}
		if (null != dateFinEmissionFiable) {
			ret.dateFinEmissionFiable = (GregorianCalendar) dateFinEmissionFiable.clone();
		}
		ret.dayRepeatActive = dayRepeatActive;
		ret.repeatedFieldNameMap = new HashMap<String, Boolean>();
		for (Map.Entry<String, Boolean> entry : repeatedFieldNameMap.entrySet()) {
			ret.repeatedFieldNameMap.put(new String(entry.getKey()), new Boolean(entry.getValue().booleanValue()));
		}
		return ret;
	}

	/**
	 * An inactive setup always passes. An active one needs all four dates non-null, because
	 * before() is called on each. Since before() is strict, two equal times fail every order
	 * check. Example with the defaults: debut fiable 22:00, demarrer 23:00, arreter 04:00 the next
	 * day, fin fiable 05:00 matches the third branch and returns true.
	 */
	public boolean isDayRepeatGoodConfiguration() {
		if (dayRepeatActive) {
			// The four accepted orders are the rotations of one cycle, arreter, fin fiable, debut
			// fiable, demarrer, then back to arreter, each branch starting the chain at a
			// different member.
			if (dateArreterEmission.before(dateFinEmissionFiable) && dateFinEmissionFiable.before(dateDebutEmissionFiable) && dateDebutEmissionFiable.before(dateDemarrerEmission)) {
				return true;
			} else if (dateDemarrerEmission.before(dateArreterEmission) && dateArreterEmission.before(dateFinEmissionFiable) && dateFinEmissionFiable.before(dateDebutEmissionFiable)) {
				return true;
			} else if (dateDebutEmissionFiable.before(dateDemarrerEmission) && dateDemarrerEmission.before(dateArreterEmission) && dateArreterEmission.before(dateFinEmissionFiable)) {
				return true;
			} else if (dateFinEmissionFiable.before(dateDebutEmissionFiable) && dateDebutEmissionFiable.before(dateDemarrerEmission) && dateDemarrerEmission.before(dateArreterEmission)) {
				return true;
			} else if (!getRepeatedFieldNameMap().isEmpty()) {
				return true;
			}
			return false;
		} else
			return true;
	}

	public void setDateDemarrerEmission(GregorianCalendar dateDemarrerEmission) {
		this.dateDemarrerEmission = dateDemarrerEmission;
	}

	public void setDateArreterEmission(GregorianCalendar dateArreterEmission) {
		this.dateArreterEmission = dateArreterEmission;
	}

	public void setDateDebutEmissionFiable(GregorianCalendar dateDebutEmissionFiable) {
		this.dateDebutEmissionFiable = dateDebutEmissionFiable;
	}

	public void setDateFinEmissionFiable(GregorianCalendar dateFinEmissionFiable) {
		this.dateFinEmissionFiable = dateFinEmissionFiable;
	}

	public void setDayRepeatActive(boolean dayRepeatActive) {
		this.dayRepeatActive = dayRepeatActive;
	}

	public GregorianCalendar getDateDemarrerEmission() {
		return dateDemarrerEmission;
	}

	public GregorianCalendar getDateArreterEmission() {
		return dateArreterEmission;
	}

	public GregorianCalendar getDateDebutEmissionFiable() {
		return dateDebutEmissionFiable;
	}

	public GregorianCalendar getDateFinEmissionFiable() {
		return dateFinEmissionFiable;
	}

	public boolean getDayRepeatActive() {
		return dayRepeatActive;
	}

	/**
	 * Calendar.set with five arguments keeps the seconds and milliseconds of the moment each
	 * calendar was created, so two objects set up here are generally not equal. The three puts add
	 * to or overwrite the existing map without clearing it, and the flags are true, false and
	 * true.
	 */
	public void initializeActivatedValueByDefault() {
		dayRepeatActive = true;
		dateDebutEmissionFiable = new GregorianCalendar();
		dateDebutEmissionFiable.set(2009, 7, 1, 22, 0);
		dateArreterEmission = new GregorianCalendar();
		dateArreterEmission.set(2009, 7, 2, 4, 0);
		dateDemarrerEmission = new GregorianCalendar();
		dateDemarrerEmission.set(2009, 7, 1, 23, 0);
		dateFinEmissionFiable = new GregorianCalendar();
		dateFinEmissionFiable.set(2009, 7, 2, 5, 0);
		getRepeatedFieldNameMap().put("EAN", true);
		getRepeatedFieldNameMap().put("LIBELLE", false);
		getRepeatedFieldNameMap().put("PRIXPRINCIPAL", true);
	}

	/**
	 * Creates the map on demand, so callers never get null from here.
	 */
	public Map<String, Boolean> getRepeatedFieldNameMap() {
		if (repeatedFieldNameMap == null) {
			repeatedFieldNameMap = new HashMap<String, Boolean>();
		}
		return repeatedFieldNameMap;
	}

	/**
	 * The map is a HashMap, so a null name or a null flag is accepted, and a name already present
	 * has its flag replaced.
	 */
	public void putFieldToDayRepeat(String fieldName, Boolean dayRepeated) {
		getRepeatedFieldNameMap().put(fieldName, dayRepeated);
	}

	/**
	 * Uses the same fields as equals, so equal objects hash alike. Null fields add 0, and 1231 and
	 * 1237 are the values Boolean.hashCode gives for true and false.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((dateArreterEmission == null) ? 0 : dateArreterEmission.hashCode());
		result = prime * result + ((dateDebutEmissionFiable == null) ? 0 : dateDebutEmissionFiable.hashCode());
		result = prime * result + ((dateDemarrerEmission == null) ? 0 : dateDemarrerEmission.hashCode());
		result = prime * result + ((dateFinEmissionFiable == null) ? 0 : dateFinEmissionFiable.hashCode());
		result = prime * result + (dayRepeatActive ? 1231 : 1237);
		result = prime * result + ((repeatedFieldNameMap == null) ? 0 : repeatedFieldNameMap.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// The parent's equals runs first, and getClass() rules out subclasses, so a subclass
		// instance never equals this class even with identical fields. Calendars are compared with
		// GregorianCalendar.equals, which also weighs calendar settings such as the time zone, not
		// just the instant.
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		DayRepeatConfigurationTO other = (DayRepeatConfigurationTO) obj;
		if (dateArreterEmission == null) {
			if (other.dateArreterEmission != null)
				return false;
		} else if (!dateArreterEmission.equals(other.dateArreterEmission))
			return false;
		if (dateDebutEmissionFiable == null) {
			if (other.dateDebutEmissionFiable != null)
				return false;
		} else if (!dateDebutEmissionFiable.equals(other.dateDebutEmissionFiable))
			return false;
		if (dateDemarrerEmission == null) {
			if (other.dateDemarrerEmission != null)
				return false;
		} else if (!dateDemarrerEmission.equals(other.dateDemarrerEmission))
			return false;
		if (dateFinEmissionFiable == null) {
			if (other.dateFinEmissionFiable != null)
				return false;
		} else if (!dateFinEmissionFiable.equals(other.dateFinEmissionFiable))
			return false;
		if (dayRepeatActive != other.dayRepeatActive)
			return false;
		if (repeatedFieldNameMap == null) {
			if (other.repeatedFieldNameMap != null)
				return false;
		} else if (!repeatedFieldNameMap.equals(other.repeatedFieldNameMap))
			return false;
		return true;
	}
}
