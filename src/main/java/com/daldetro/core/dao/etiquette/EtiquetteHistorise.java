/*
 * Records a history snapshot of a label: its article code, identity, template type, and last init
 * and emission dates. The full constructor reads identity and article code from a
 * PersistentEtiquette and passes the creation timestamp to SesPersistentObjectHistorise. It also
 * passes a Timestamp taken from the current time at construction. The no-arg constructor leaves
 * every field empty, and the setters fill them later.
 */
package com.daldetro.core.dao.etiquette;

import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.technical.spring.hibernate.SesPersistentObjectHistorise;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;

import java.sql.Timestamp;
import java.util.Date;

public class EtiquetteHistorise extends SesPersistentObjectHistorise
{
	/**
	 * serial version ID
	 */
	private static final long		serialVersionUID	= -7134888601696238648L;

	private CodeArticle				codeArticle;
	private IdentiteEtiquette		identiteEtiquette;
	/**
	 * This is a primitive, so a record built with the no-arg constructor holds 0 until
	 * setTypeTemplate is called.
	 */
	private int						typeTemplate;
	private Date					dateDeDerniereEmission;
	private Date					dateDeDerniereInit;

	public EtiquetteHistorise()
	{
	}

	/**
	 * persistentEtiquette must be non-null. typeTemplate is unboxed into the int field, so passing
	 * a null Integer throws NullPointerException.
	 */
	public EtiquetteHistorise(PersistentEtiquette persistentEtiquette, Integer typeTemplate, Timestamp dateDeCreation, Date dateDeDerniereInit, Date dateDeDerniereEmission)
	{
		super(dateDeCreation, new Timestamp(System.currentTimeMillis()));
		this.identiteEtiquette = persistentEtiquette.getIdentiteEtiquette();
		this.codeArticle = persistentEtiquette.getCodeArticle();
		this.typeTemplate = typeTemplate;
		this.dateDeDerniereInit = dateDeDerniereInit;
		this.dateDeDerniereEmission = dateDeDerniereEmission;
	}

	public CodeArticle getCodeArticle()
	{
		return this.codeArticle;
	}

	public int getTypeTemplate()
	{
		return this.typeTemplate;
	}

	public IdentiteEtiquette getIdentiteEtiquette()
	{
		return this.identiteEtiquette;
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

	public void setTypeTemplate(int typeTemplate)
	{
		this.typeTemplate = typeTemplate;
	}

	public void setCodeArticle(CodeArticle codeArticle)
	{
		this.codeArticle = codeArticle;
	}

	public void setDateDeDerniereEmission(Date dateDeDerniereEmission)
	{
		this.dateDeDerniereEmission = dateDeDerniereEmission;
	}

	public void setDateDeDerniereInit(Date dateDeDerniereInit)
	{
		this.dateDeDerniereInit = dateDeDerniereInit;
	}
}
