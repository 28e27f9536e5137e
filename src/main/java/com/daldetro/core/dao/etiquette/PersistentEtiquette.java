/*
 * Stores a label's persisted form. It ties the label's identity and technical settings to an
 * article and an article code, together with a state and its creation, last-init and last-emission
 * dates. The eight-argument constructor sets every field at once; the no-arg constructor leaves
 * all of them null until the setters fill them. Equality first requires SesPersistentObject.equals
 * to accept the object and then compares all eight fields. hashCode combines the same eight
 * fields. EtiquetteHistorise reads the identity and article code from an instance when it builds a
 * history record.
 */
package com.daldetro.core.dao.etiquette;

import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.technical.spring.hibernate.SesPersistentObject;
import com.daldetro.core.entite.etiquette.EnumEtiquetteState;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;

import java.util.Date;

public class PersistentEtiquette extends SesPersistentObject
{
	/**
	 * serial version ID
	 */
	private static final long		serialVersionUID	= 6816092488185217709L;
	/**
	 * technical parameter for this label
	 */
	private FonctionnementEtiquette	fonctionnementEtiquette;
	/**
	 * identity of the etiquette
	 */
	private IdentiteEtiquette		identiteEtiquette;
	/**
	 * the state of the label
	 */
	private EnumEtiquetteState		state;
	/**
	 * a la diference du code etiquette, il n'y a pas de contrainte d'unicite
	 */
	private CodeArticle				codeArticle;
	/**
	 * article parent of the leabel
	 */
	private Article					article;
	/**
	 * the label creation date
	 */
	private Date					dateDeCreation;
	/**
	 * the last emission date of the label
	 */
	private Date					dateDeDerniereEmission;
	/**
	 * the last time the label has been init
	 */
	private Date					dateDeDerniereInit;

	public PersistentEtiquette()
	{
	}

	/**
	 * The argument order places the settings before the state. This differs from
	 * IEtiquetteDAO.sauvegarderEtiquette, where the state comes before the
	 * FonctionnementEtiquette. Callers that forward those arguments must reorder them.
	 */
	public PersistentEtiquette(Article article, CodeArticle codeArticle, IdentiteEtiquette identiteEtiquette, FonctionnementEtiquette fonctionnementEtiquette, EnumEtiquetteState state, Date dateDeCreation, Date dateDeDerniereInit, Date dateDeDerniereEmission)
	{
		this.article = article;
		this.codeArticle = codeArticle;
		this.fonctionnementEtiquette = fonctionnementEtiquette;
		this.identiteEtiquette = identiteEtiquette;
		this.state = state;
		this.dateDeCreation = dateDeCreation;
		this.dateDeDerniereInit = dateDeDerniereInit;
		this.dateDeDerniereEmission = dateDeDerniereEmission;
	}

	public IdentiteEtiquette getIdentiteEtiquette()
	{
		return this.identiteEtiquette;
	}

	public FonctionnementEtiquette getFonctionnementEtiquette()
	{
		return this.fonctionnementEtiquette;
	}

	public Article getArticle()
	{
		return this.article;
	}

	public CodeArticle getCodeArticle()
	{
		return this.codeArticle;
	}

	public EnumEtiquetteState getState()
	{
		return this.state;
	}

	public Date getDateDeCreation()
	{
		return this.dateDeCreation;
	}

	public Date getDateDeDerniereEmission()
	{
		return this.dateDeDerniereEmission;
	}

	public Date getDateDeDerniereInit()
	{
		return this.dateDeDerniereInit;
	}

	public void setIdentiteEtiquette(IdentiteEtiquette identiteEtiquette)
	{
		this.identiteEtiquette = identiteEtiquette;
	}

	public void setFonctionnementEtiquette(FonctionnementEtiquette fonctionnementEtiquette)
	{
		this.fonctionnementEtiquette = fonctionnementEtiquette;
	}

	public void setArticle(Article article)
	{
		this.article = article;
	}

	public void setCodeArticle(CodeArticle codeArticle)
	{
		this.codeArticle = codeArticle;
	}

	public void setState(EnumEtiquetteState state)
	{
		this.state = state;
	}

	public void setDateDeCreation(Date dateDeCreation)
	{
		this.dateDeCreation = dateDeCreation;
	}

	public void setDateDeDerniereEmission(Date dateDeDerniereEmission)
	{
		this.dateDeDerniereEmission = dateDeDerniereEmission;
	}

	public void setDateDeDerniereInit(Date dateDeDerniereInit)
	{
		this.dateDeDerniereInit = dateDeDerniereInit;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		// The seed is the article hash, not 1. State inherited from the superclass is left out of
		// the hash. This is consistent, because equals only adds the superclass check as an extra
		// condition, so equal objects still share all eight field values.
		int result = ((this.article == null) ? 0 : this.article.hashCode());
		result = prime * result + ((this.codeArticle == null) ? 0 : this.codeArticle.hashCode());
		result = prime * result + ((this.dateDeCreation == null) ? 0 : this.dateDeCreation.hashCode());
		// The hash of the settings includes their current page. Mutating the shared
		// FonctionnementEtiquette after this entity is placed in a hash collection therefore
		// changes its hash.
		result = prime * result + ((this.fonctionnementEtiquette == null) ? 0 : this.fonctionnementEtiquette.hashCode());
		result = prime * result + ((this.identiteEtiquette == null) ? 0 : this.identiteEtiquette.hashCode());
		result = prime * result + ((this.state == null) ? 0 : this.state.hashCode());
		result = prime * result + ((this.dateDeDerniereEmission == null) ? 0 : this.dateDeDerniereEmission.hashCode());
		result = prime * result + ((this.dateDeDerniereInit == null) ? 0 : this.dateDeDerniereInit.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if(this == obj)
		{
			return true;
		}
		// A rejection by the superclass equality ends the comparison before the class check and
		// before any field is read.
		if(!super.equals(obj))
		{
			return false;
		}
		// Only an object of exactly the same runtime class can pass. A subclass instance is
		// rejected even when all its fields match.
		if(getClass() != obj.getClass())
		{
			return false;
		}
		PersistentEtiquette other = (PersistentEtiquette) obj;
		if(this.article == null)
		{
			if(other.article != null)
			{
				return false;
			}
		}
		else if(!this.article.equals(other.article))
		{
			return false;
		}
		if(this.codeArticle == null)
		{
			if(other.codeArticle != null)
			{
				return false;
			}
		}
		else if(!this.codeArticle.equals(other.codeArticle))
		{
			return false;
		}
		if(this.dateDeCreation == null)
		{
			if(other.dateDeCreation != null)
			{
				return false;
			}
		}
		else if(!this.dateDeCreation.equals(other.dateDeCreation))
		{
			return false;
		}
		if(this.fonctionnementEtiquette == null)
		{
			if(other.fonctionnementEtiquette != null)
			{
				return false;
			}
		}
		else if(!this.fonctionnementEtiquette.equals(other.fonctionnementEtiquette))
		{
			return false;
		}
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
		if(this.state == null)
		{
			if(other.state != null)
			{
				return false;
			}
		}
		else if(!this.state.equals(other.state))
		{
			return false;
		}
		if(this.dateDeDerniereEmission == null)
		{
			if(other.dateDeDerniereEmission != null)
			{
				return false;
			}
		}
		else if(!this.dateDeDerniereEmission.equals(other.dateDeDerniereEmission))
		{
			return false;
		}
		// The last-init date is compared last. A label that has never been initialised has a null
		// here and matches only another label with a null last-init date.
		if(this.dateDeDerniereInit == null)
		{
			if(other.dateDeDerniereInit != null)
			{
				return false;
			}
		}
		else if(!this.dateDeDerniereInit.equals(other.dateDeDerniereInit))
		{
			return false;
		}
		return true;
	}
}
