/*
 * Holds one label waiting to be sent: the label identity, the transaction number it was queued
 * under, and the emission source kept as an EnumSourceEmission constant name. Equality and hash
 * code are built from exactly these three fields and do not consult the superclass. As a result,
 * the same label queued in two transactions, or from two sources, gives two distinct entries.
 */
package com.daldetro.core.dao.etiquette;

import com.daldetro.commun.mixte.transfertobject.emission.EnumSourceEmission;
import com.daldetro.commun.technical.spring.hibernate.SesPersistentObject;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;

import java.io.Serializable;

/**
 * Persisted entity for bufferring label to send
 */
public class EtiquetteEnEmission extends SesPersistentObject implements Serializable
{
	/**
	 * serial version UID
	 */
	private static final long	serialVersionUID	= 2299503181013067523L;
	/**
	 * identity label
	 */
	private IdentiteEtiquette	identiteEtiquette;
	/**
	 * transaction identifier
	 */
	private Long numeroTransaction;

	/**
	 * source emission of this etiquette
	 */
	private String sourceEmission = EnumSourceEmission.STANDARD.name();

	/**
	 * The identity is absent and the transaction number is 0. sourceEmission keeps its field
	 * initializer, the STANDARD name.
	 */
	public EtiquetteEnEmission()
	{
		this.identiteEtiquette = null;
		this.numeroTransaction = Long.valueOf(0);
	}

	/**
	 * The source stays STANDARD from the field initializer.
	 */
	public EtiquetteEnEmission(IdentiteEtiquette identiteEtiquette, Long numeroTransaction)
	{
		this.identiteEtiquette = identiteEtiquette;
		this.numeroTransaction = numeroTransaction;
	}

	/**
	 * The enum's name() string is stored, so a null sourceEmission throws NullPointerException
	 * here.
	 */
	public EtiquetteEnEmission(IdentiteEtiquette identiteEtiquette, Long numeroTransaction, EnumSourceEmission sourceEmission)
	{
		this.identiteEtiquette = identiteEtiquette;
		this.numeroTransaction = numeroTransaction;
		setSourceEmission(sourceEmission.name());
	}

	public void setIdentiteEtiquette(IdentiteEtiquette identiteEtiquette)
	{
		this.identiteEtiquette = identiteEtiquette;
	}

	public void setNumeroTransaction(Long numeroTransaction)
	{
		this.numeroTransaction = numeroTransaction;
	}

	public IdentiteEtiquette getIdentiteEtiquette()
	{
		return this.identiteEtiquette;
	}

	public Long getNumeroTransaction()
	{
		return this.numeroTransaction;
	}

	/**
	 * This uses the same three fields as equals, so equal entries always hash equally. Changing
	 * any field through a setter after the entry is placed in a hash collection moves it to
	 * another bucket.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.identiteEtiquette == null) ? 0 : this.identiteEtiquette.hashCode());
		result = prime * result + ((this.numeroTransaction == null) ? 0 : this.numeroTransaction.hashCode());
		result = prime * result + ((this.sourceEmission == null) ? 0 : this.sourceEmission.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if(this == obj)
		{
			return true;
		}
		if(obj == null)
		{
			return false;
		}
		// The exact runtime class must match, so a subclass instance is never equal to this one.
		if(getClass() != obj.getClass())
		{
			return false;
		}
		EtiquetteEnEmission other = (EtiquetteEnEmission) obj;
		if(this.identiteEtiquette == null)
		{
			if(other.identiteEtiquette != null)
			{
				return false;
			}
		}
		else if(!this.identiteEtiquette.equals(other.identiteEtiquette))
		{
			return false;
		}
		if(this.numeroTransaction == null)
		{
			if(other.numeroTransaction != null)
			{
				return false;
			}
		}
		else if(!this.numeroTransaction.equals(other.numeroTransaction))
		{
			return false;
		}
		if(this.sourceEmission == null)
		{
			if(other.sourceEmission != null)
			{
				return false;
			}
		}
		else if(!this.sourceEmission.equals(other.sourceEmission))
		{
			return false;
		}
		return true;
	}

	public String getSourceEmission()
	{
		return this.sourceEmission;
	}

	/**
	 * The raw string is stored without checking that it names an EnumSourceEmission constant.
	 */
	public void setSourceEmission(String sourceEmission)
	{
		this.sourceEmission = sourceEmission;
	}

}
