package com.daldetro.commun.mixte.transfertobject.configuration.valuelist;

import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * Configuration des listes de valeurs permises, par nom de champ.
 */
public class FieldValueListConfiguration extends AbstractConfiguration
{
	private static final long serialVersionUID = 1L;

	private Map<String, FieldValueList> fieldValue = new HashMap<String, FieldValueList>();

	public FieldValueListConfiguration()
	{
		super(ConfigurationType.FIELD_VALUE_LIST_CONFIGURATION);
	}

	/**
	 * @return les listes par nom de champ, la map elle-meme et non une copie
	 */
	public Map<String, FieldValueList> getFieldValue()
	{
		return this.fieldValue;
	}

	/**
	 * Date toutes les listes de l'heure courante.
	 */
	public void updateToCurrentTime()
	{
		final long now = System.currentTimeMillis();
		for (final FieldValueList list : this.fieldValue.values())
		{
			list.setTime(now);
		}
	}

	@Override
	public int hashCode()
	{
		return 31 * super.hashCode() + ((this.fieldValue == null) ? 0 : this.fieldValue.hashCode());
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (!super.equals(obj))
		{
			return false;
		}
		final FieldValueListConfiguration other = (FieldValueListConfiguration) obj;
		return this.fieldValue == null ? other.fieldValue == null : this.fieldValue.equals(other.fieldValue);
	}
}
