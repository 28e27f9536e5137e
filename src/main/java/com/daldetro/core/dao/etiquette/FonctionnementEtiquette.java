/*
 * Carries the technical settings of a label: its type identifier, mode number and current page for
 * labels with several pages. An instance is built either empty or from a TemplateEtiquette.
 * Equality, hashing and toString all use the three fields. Because the page is part of equality,
 * advancing it makes the object unequal to its earlier state. PersistentEtiquette includes this
 * object in its own equals and hashCode.
 */
package com.daldetro.core.dao.etiquette;

import com.daldetro.core.entite.template.TemplateEtiquette;

import java.io.Serializable;

public class FonctionnementEtiquette implements Serializable
{
	/**
	 * serial version id
	 */
	private static final long	serialVersionUID	= 6795069731468374209L;

	/**
	 * Type etiquette name
	 */
	private String				identifiantTypeEtiquette;
	/**
	 * mode etiquette of this etiquette
	 */
	private Integer				numeroModeEtiquette;
	/**
	 * page courante pour apples labels with many pages
	 */
	private int					pageCourante;

	/**
	 * The defaults are an empty type identifier, mode 0 and page 0. All three are non-null, so
	 * equals and hashCode never take their null branches for a default instance.
	 */
	public FonctionnementEtiquette()
	{
		this.pageCourante = 0;
		this.numeroModeEtiquette = Integer.valueOf(0);
		this.identifiantTypeEtiquette = "";
	}

	/**
	 * Type and mode are copied from the template without null checks. pageCourante is left at its
	 * int default of 0. templateEtiquette must be non-null.
	 */
	public FonctionnementEtiquette(TemplateEtiquette templateEtiquette)
	{
		this.numeroModeEtiquette = templateEtiquette.getNumeroModeEtiquette();
		this.identifiantTypeEtiquette = templateEtiquette.getIdentifiantTypeEtiquette();
	}

	public String getIdentifiantTypeEtiquette()
	{
		return this.identifiantTypeEtiquette;
	}

	public int getPageCourante()
	{
		return this.pageCourante;
	}

	public Integer getNumeroModeEtiquette()
	{
		return this.numeroModeEtiquette;
	}

	public void setPageCourante(int pageCourante)
	{
		this.pageCourante = pageCourante;
	}

	public void setIdentifiantTypeEtiquette(String identifiantTypeEtiquette)
	{
		this.identifiantTypeEtiquette = identifiantTypeEtiquette;
	}

	public void setNumeroModeEtiquette(Integer modeEtiquette)
	{
		this.numeroModeEtiquette = modeEtiquette;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.identifiantTypeEtiquette == null) ? 0 : this.identifiantTypeEtiquette.hashCode());
		result = prime * result + ((this.numeroModeEtiquette == null) ? 0 : this.numeroModeEtiquette.hashCode());
		// The page is added directly as an int. For example, moving from page 0 to page 1 raises
		// the hash by exactly 1.
		result = prime * result + this.pageCourante;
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
		if(getClass() != obj.getClass())
		{
			return false;
		}
		FonctionnementEtiquette other = (FonctionnementEtiquette) obj;
		if(this.identifiantTypeEtiquette == null)
		{
			if(other.identifiantTypeEtiquette != null)
			{
				return false;
			}
		}
		else if(!this.identifiantTypeEtiquette.equals(other.identifiantTypeEtiquette))
		{
			return false;
		}
		if(this.numeroModeEtiquette == null)
		{
			if(other.numeroModeEtiquette != null)
			{
				return false;
			}
		}
		else if(!this.numeroModeEtiquette.equals(other.numeroModeEtiquette))
		{
			return false;
		}
		if(this.pageCourante != other.pageCourante)
		{
			return false;
		}
		return true;
	}

	@Override
	public String toString()
	{
		// The text spans three lines, separated by newlines. A null type or mode prints as "null".
		return "identifiant type etiquette: " + this.identifiantTypeEtiquette + "\nmode etiquette: " + this.numeroModeEtiquette + "\ncurrent page: " + this.pageCourante;
	}
}
