/*
 * Holds one field's allowed values with a millisecond time stamp. The time can be changed through
 * setTime, and the set is kept as the reference given rather than copied, so later changes to that
 * set show up here. Equality and hashing use all three fields, so two lists with the same values
 * but different times are not equal.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.valuelist;

import java.io.Serializable;
import java.util.Set;

/**
 * Liste des valeurs permises d'un champ, datee de sa derniere modification (en millisecondes) pour
 * refuser les modifications faites sur une copie plus ancienne.
 */
public class FieldValueList implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Fixed at construction, since there is no setter.
	 */
	private String fieldName;

	private long time;

	private Set<String> values;

	public FieldValueList(final String fieldName, final long time, final Set<String> values)
	{
		this.fieldName = fieldName;
		this.time = time;
		this.values = values;
	}

	public String getFieldName()
	{
		return this.fieldName;
	}

	public long getTime()
	{
		return this.time;
	}

	public void setTime(final long time)
	{
		this.time = time;
	}

	public Set<String> getValues()
	{
		return this.values;
	}

	public void setValues(final Set<String> values)
	{
		this.values = values;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.fieldName == null) ? 0 : this.fieldName.hashCode());
		// Folds the long into an int by xoring its high and low halves: for time 2^32+5, time >>>
		// 32 is 1, the xor gives 2^32+4, and the int cast keeps 4.
		result = prime * result + (int) (this.time ^ (this.time >>> 32));
		result = prime * result + ((this.values == null) ? 0 : this.values.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null || getClass() != obj.getClass())
		{
			return false;
		}
		final FieldValueList other = (FieldValueList) obj;
		// The primitive time is compared first, a cheap test before the string and set
		// comparisons; a null field only equals a null field.
		return this.time == other.time
				&& (this.fieldName == null ? other.fieldName == null : this.fieldName.equals(other.fieldName))
				&& (this.values == null ? other.values == null : this.values.equals(other.values));
	}

	@Override
	public String toString()
	{
		// For example "price (1000): " followed by the set's own text.
		return this.fieldName + " (" + this.time + "): " + this.values;
	}
}
