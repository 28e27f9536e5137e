/*
 * Models a single LCD segment as a leaf of the segment tree: it counts as one pictogram and
 * carries a tag and a physical segment identifier. It answers tag lookups and value checks only
 * for itself. Setters throw ConfigurationConstanteException once rendreImmuable has cleared the
 * inherited muable flag, so all setting must happen before locking. Composites such as the display
 * zone add up its pictogram count, collect its tag and pass value checks to it character by
 * character.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.ConfigurationConstanteException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DefinitionSegmentPhysiqueTO extends AbstractDefinitionSegmentLCDTO implements Serializable
{
	private static final long serialVersionUID = -4463296749200101991L;

	/**
	 * These are the only two values a leaf accepts, in either mapping mode.
	 */
	private static final String	ONE					= "1";
	private static final String	ZERO				= "0";

	private String tagSegment;
	private String identifiantSegmentPhysique;
	
	/**
	 * Constructeur par défaut.
	 */
	public DefinitionSegmentPhysiqueTO()
	{
		// Fixes the kind that getTypeSegmentLCD reports; the field is inherited.
		this.typeSegmentLCD = EnumTypeSegmentLCD.PICTOGRAMME;
	}

	@Override
	public void rendreImmuable()
	{
		// A leaf has no children, so locking only clears the flag; after this both setters throw.
		muable = false;
	}

	@Override
	public int nombreDePictogramme()
	{
		// A leaf always counts as exactly one pictogram, so a zone of three such leaves reports 3.
		return 1;
	}

	
	/* (non-Javadoc)
	 * @see com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCD#getTagSegment()
	 */
	@Override
	public String getTagSegment()
	{
		return tagSegment;
	}
	
	/* (non-Javadoc)
	 * @see com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCD#setTagSegment(java.lang.String)
	 */
	@Override
	public void setTagSegment(String tagSegment) throws ConfigurationConstanteException
	{
		if(!muable)
		{
			throw new ConfigurationConstanteException();
		}
		this.tagSegment = tagSegment;
	}
	
	/* (non-Javadoc)
	 * @see com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCD#getIdentifiantSegmentPhysique()
	 */
	@Override
	public String getIdentifiantSegmentPhysique()
	{
		return identifiantSegmentPhysique;
	}
	
	/* (non-Javadoc)
	 * @see com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCD#setIdentifiantSegmentPhysique(java.lang.String)
	 */
	@Override
	public void setIdentifiantSegmentPhysique(String identifiantSegmentPhysique) throws ConfigurationConstanteException
	{
		if(!muable)
		{
			throw new ConfigurationConstanteException();
		}
		this.identifiantSegmentPhysique = identifiantSegmentPhysique;
	} 

	/* (non-Javadoc)
	 * @see com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCD#getDefinitionSegmentParTagSegment(java.lang.String)
	 */
	@Override
	public List<IDefinitionSegmentLCD> getDefinitionSegmentParTagSegment(String pTagSegment)
	{
		List<IDefinitionSegmentLCD>  definitionSegmentLCDList = new ArrayList<IDefinitionSegmentLCD>();
		IDefinitionSegmentLCD definitionSegmentLCD = null;
		// Requires tagSegment to be set, since a null tag makes this equals call throw
		// NullPointerException. On a match the list holds only this leaf; otherwise it is empty,
		// never null.
		if (this.tagSegment.equals( pTagSegment ))
		{
			definitionSegmentLCD = this;
			definitionSegmentLCDList.add( definitionSegmentLCD );
		}
		return definitionSegmentLCDList;
	}

	/* (non-Javadoc)
	 * @see com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCD#getTagSegmentFeuilles()
	 */
	@Override
	public Set<String> getTagSegmentFeuilles()
	{
		Set<String> tagsSegmentSet = new HashSet<String>();
		// The set always has exactly one element, the leaf's own tag, which is null if it was
		// never set.
		tagsSegmentSet.add(this.tagSegment);
		return tagsSegmentSet;
	}

	/* (non-Javadoc)
	 * @see com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCD#valeurAccepteMapEnModeNumerique(java.lang.String)
	 */
	@Override
	public boolean valeurAccepteMapEnModeNumerique(String valeur)
	{
		// The constants go first so that a null value yields false instead of throwing; for
		// example "1" passes, while "2" or "10" fail.
		return ZERO.equals(valeur) || ONE.equals(valeur);
	}

	/* (non-Javadoc)
	 * @see com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCD#valeurAccepteMapEnModeAlphaNumerique(java.lang.String)
	 */
	@Override
	public boolean valeurAccepteMapEnModeAlphaNumerique(String valeur)
	{
		// Alphanumeric mode applies the same two-value rule as numeric mode.
		return ZERO.equals(valeur) || ONE.equals(valeur);
	}
	
	/* (non-Javadoc)
	 * @see com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCD#accept(com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCDVisitor)
	 */
	@Override
	public void accept(IDefinitionSegmentLCDVisitor visitor)
	{
		// As a leaf it gets a single visit call, not the beginVisit/endVisit pair.
		visitor.visit(this);
	}

}
