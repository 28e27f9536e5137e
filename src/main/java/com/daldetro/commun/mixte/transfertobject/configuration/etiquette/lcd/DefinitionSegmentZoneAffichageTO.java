/*
 * Models a display zone as an ordered list of digit definitions. It makes itself each child's
 * parent and locks the children when it locks. It answers counts, tag lookups and visits by
 * walking the children in list order. Value checks map a value onto the digits right to left, and
 * each digit decides through its own valeurAccepte methods.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.ConfigurationConstanteException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DefinitionSegmentZoneAffichageTO extends AbstractDefinitionSegmentLCDTO
{
	private static final long serialVersionUID = 8220871167874824880L;
	
	/**
	 * Final list whose contents are replaced while the reference stays the same; for value
	 * mapping, index 0 is the rightmost digit.
	 */
	private final List<IDefinitionSegmentLCD>	listeDefinitionDigit	= new ArrayList<IDefinitionSegmentLCD>();

	/**
	 * This class's own lock flag, which all three mutators here check; rendreImmuable clears it.
	 */
	private boolean								muable					= true;

	
	/**
	 * Constructeur par défaut.
	 */
	public DefinitionSegmentZoneAffichageTO()
	{
		super();
		this.typeSegmentLCD = EnumTypeSegmentLCD.ZONE_AFFICHAGE;
	}

	@Override
	public void rendreImmuable()
	{
		muable = false;
		// Locking cascades, so no digit can be changed once the zone is locked.
		for (IDefinitionSegmentLCD definitionDigitLCD : listeDefinitionDigit)
		{
			definitionDigitLCD.rendreImmuable();
		}
	}

	public void setListeDefinitionDigit(List<IDefinitionSegmentLCD> listeDefinitionDigit) throws ConfigurationConstanteException
	{
		if (!muable)
		{
			throw new ConfigurationConstanteException();
		}
		// Copies the given elements and sets this zone as each one's parent. A null argument makes
		// addAll throw after clear has run, which leaves the zone empty.
		this.listeDefinitionDigit.clear();
		this.listeDefinitionDigit.addAll(listeDefinitionDigit);
		for (IDefinitionSegmentLCD definitionSegmentLCD : listeDefinitionDigit)
		{
			definitionSegmentLCD.setParent(this);
		}
	}

	@Override
	public int nombreDePictogramme()
	{
		int nombreDePictogramme = 0;
		for (IDefinitionSegmentLCD definition : listeDefinitionDigit)
		{
			// Adds up the children's counts: digits reporting 7, 7 and 1 give 15, and an empty
			// zone gives 0.
			nombreDePictogramme += definition.nombreDePictogramme();
		}
		return nombreDePictogramme;
	}

	/**
	 * Cette methode retourne le nombre de digit de la zone d'affichage.
	 * 
	 * @return nombreDeDigit : nombre de digit de la zone d'affichage
	 */
	@Override
	public int nombreDeDigit()
	{
		return listeDefinitionDigit.size();
	}

	@Override
	public IDefinitionSegmentLCD getDefinitionDigit(int index)
	{
		return listeDefinitionDigit.get(index);
	}

	@Override
	public IDefinitionSegmentLCD removeDefinitionDigit(int index) throws ConfigurationConstanteException
	{
		if (!muable)
		{
			throw new ConfigurationConstanteException();
		}
		return listeDefinitionDigit.remove(index);
	}

	@Override
	public IDefinitionSegmentLCD setDefinitionDigit(int index, IDefinitionSegmentLCD definitionDigitLCD) throws ConfigurationConstanteException
	{
		if (!muable)
		{
			throw new ConfigurationConstanteException();
		}
		IDefinitionSegmentLCD ancienneDefinitionDigit;
		// An index equal to the size appends: with size 3, index 3 grows the list to 4 and returns
		// null. A smaller index replaces and returns the old digit. A larger one throws
		// IndexOutOfBoundsException.
		if (index == listeDefinitionDigit.size())
		{
			listeDefinitionDigit.add(definitionDigitLCD);
			ancienneDefinitionDigit = null;
		}
		else
		{
			ancienneDefinitionDigit = listeDefinitionDigit.set(index, definitionDigitLCD);
		}
		definitionDigitLCD.setParent(this);
		return ancienneDefinitionDigit;
	}

	@Override
	public IDefinitionSegmentLCD getDefinitionSegmentParIdentifiantSegment(String identifiantSegmentLCD)
	{
		// Tries the inherited lookup first, then searches each digit's subtree in order and stops
		// at the first non-null match.
		IDefinitionSegmentLCD definitionSegmentLCD = super.getDefinitionSegmentParIdentifiantSegment(identifiantSegmentLCD);
		if (definitionSegmentLCD == null)
		{
			Iterator<IDefinitionSegmentLCD> iterator = listeDefinitionDigit.iterator();
			while (definitionSegmentLCD == null && iterator.hasNext())
			{
				definitionSegmentLCD = iterator.next().getDefinitionSegmentParIdentifiantSegment(identifiantSegmentLCD);
			}
		}
		return definitionSegmentLCD;
	}

	
	/* (non-Javadoc)
	 * @see com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCD#getDefinitionSegmentParTagSegment(java.lang.String)
	 */
	@Override
	public List<IDefinitionSegmentLCD> getDefinitionSegmentParTagSegment(String tagSegment)
	{
		List<IDefinitionSegmentLCD> definitionSegmentLCDList = new ArrayList<IDefinitionSegmentLCD>();
		Iterator<IDefinitionSegmentLCD> iterator = listeDefinitionDigit.iterator();
		while (iterator.hasNext())
		{
			// The zone itself is never matched; the result is the children's matches joined in
			// list order.
			definitionSegmentLCDList.addAll(iterator.next().getDefinitionSegmentParTagSegment(tagSegment));
		}
		return definitionSegmentLCDList;
	}
	
	@Override
	public Set<String> getTagSegmentFeuilles()
	{
		Set<String> tagsSegmentSet = new HashSet<String>();
		for (IDefinitionSegmentLCD definitionSegmentLCD : listeDefinitionDigit)
		{
			// Union of the children's leaf tags, so a tag shared by two digits appears once.
			tagsSegmentSet.addAll(definitionSegmentLCD.getTagSegmentFeuilles());
		}
		return tagsSegmentSet;
	}

	
	@Override
	public boolean valeurAccepteMapEnModeNumerique(String valeur)
	{
		int lenght = valeur.length();
		// A value longer than the digit count fails at once; an empty value passes because the
		// loop never runs.
		boolean valeurAccepte = lenght <= this.nombreDeDigit();
		if (valeurAccepte)
		{
			int index = 0;
			while (valeurAccepte && index < lenght)
			{
				IDefinitionSegmentLCD definitionSegmentLCD = listeDefinitionDigit.get(index);
				// Digit index gets the character at length-index-1. For "42" on three digits,
				// digit 0 checks "2", digit 1 checks "4", and digit 2 is not consulted.
				String valeurDgt = valeur.substring(lenght - index - 1, lenght - index);
				valeurAccepte = definitionSegmentLCD.valeurAccepteMapEnModeNumerique(valeurDgt);
				index++;
			}
		}
		return valeurAccepte;
	}
	
	@Override
	public boolean valeurAccepteMapEnModeAlphaNumerique(String valeur)
	{
		int lenght = valeur.length();
		boolean valeurAccepte;
		// A value that fits is checked right-aligned, exactly as in numeric mode.
		if (lenght <= this.nombreDeDigit())
		{
			valeurAccepte = true;
			int index = 0;
			while (valeurAccepte && index < lenght)
			{
				String valeurDgt = valeur.substring(lenght - index - 1, lenght - index);
				valeurAccepte = listeDefinitionDigit.get(index).valeurAccepteMapEnModeAlphaNumerique(valeurDgt);
				index++;
			}
		}
		else
		{
			valeurAccepte = true;
			int index = 0;
			while (valeurAccepte && index < lenght)
			{
				// Here every character must be accepted by every digit, so "ABCD" on three digits
				// takes up to twelve checks. With no digits the inner loop never runs and the
				// value passes.
				String valeurDgt = valeur.substring(index, index + 1);
				Iterator<IDefinitionSegmentLCD> iterator = listeDefinitionDigit.iterator();
				while (valeurAccepte && iterator.hasNext())
				{
					IDefinitionSegmentLCD definitionSegmentLCD = iterator.next();
					valeurAccepte = definitionSegmentLCD.valeurAccepteMapEnModeAlphaNumerique(valeurDgt);
				}
				index++;
			}
		}
		return valeurAccepte;
	}

	/* (non-Javadoc)
	 * @see com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCD#accept(com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCDVisitor)
	 */
	@Override
	public void accept(IDefinitionSegmentLCDVisitor visitor)
	{
		// The visitor sees beginVisit, then each digit in list order, then endVisit.
		visitor.beginVisit(this);
		for (IDefinitionSegmentLCD definitionSegmentLCD : listeDefinitionDigit)
		{
			definitionSegmentLCD.accept(visitor);
		}
		visitor.endVisit(this);
	}
	
}
