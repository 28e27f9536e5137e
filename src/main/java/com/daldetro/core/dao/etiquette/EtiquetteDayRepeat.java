/*
 * Wraps one IdentiteEtiquette in a persistable object built on SesPersistentObject. The
 * no-argument constructor leaves the identity null so that an instance can be created empty and
 * filled through the setter.
 */
package com.daldetro.core.dao.etiquette;

import com.daldetro.commun.technical.spring.hibernate.SesPersistentObject;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;

import java.io.Serializable;

/**
 * Persisted entity for a label waiting in the day repeat queue (table etiquette_day_repeat)
 */
public class EtiquetteDayRepeat extends SesPersistentObject implements Serializable
{
	/**
	 * serial version UID
	 */
	private static final long	serialVersionUID	= 1L;
	/**
	 * identity label
	 */
	private IdentiteEtiquette	identiteEtiquette;

	public EtiquetteDayRepeat()
	{
		this.identiteEtiquette = null;
	}

	public EtiquetteDayRepeat(IdentiteEtiquette identiteEtiquette)
	{
		this.identiteEtiquette = identiteEtiquette;
	}

	public IdentiteEtiquette getIdentiteEtiquette()
	{
		return this.identiteEtiquette;
	}

	public void setIdentiteEtiquette(IdentiteEtiquette identiteEtiquette)
	{
		this.identiteEtiquette = identiteEtiquette;
	}

	@Override
	public String toString()
	{
		// Adds the label identity after the parent's text; a null identity prints as "null".
		return super.toString() + " " + this.identiteEtiquette;
	}
}
