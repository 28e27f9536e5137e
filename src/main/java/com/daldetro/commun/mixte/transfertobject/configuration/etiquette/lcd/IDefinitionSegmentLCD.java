package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.ConfigurationConstanteException;

import java.util.List;
import java.util.Set;

/**
 * Interface commune à toutes les modélisations des éléments d'une LCD.
 */
public interface IDefinitionSegmentLCD
{

	/**
	 * Retourne l'ensemble des tags segments feuille du segment.
	 * 
	 * @return ces tags.
	 */
	Set<String> getTagSegmentFeuilles();
	
	/**
	 * Returne le type de segment associé.
	 * @return ce type.
	 */
	EnumTypeSegmentLCD getTypeSegmentLCD();

	
	/**
	 * Modifie l'identifiant du segment LCD.
	 * @param identifiantSegmentLCD identifiant.
	 */
	void setIdentifiantSegmentLCD(String identifiantSegmentLCD);
	
	/**
	 * Accesseur sur l'identifiant du segment LCD.
	 * @return l'identifiant
	 */
	String getIdentifiantSegmentLCD();
	
	/**
	 * Modifie l'identifiant du segment memoire en EEPROM pour y 
	 * envoyer les valeur "forcées"
	 * @param identifiantMemoireAffichageEtiquette identifiant.
	 */
	void setIdentifiantMemoireAffichageEtiquette(String identifiantMemoireAffichageEtiquette);
	
	/**
	 * Accesseur sur l'identifiant de la memoire en EEPROM où l'on envoie les valeurs
	 * "forcées".
	 * @return l'identifiant du segment en memoire
	 */
	String getIdentifiantMemoireAffichageEtiquette();
	
	/**
	 * Cette methode retourne le nombre de pictogramme du segment.
	 * 
	 * @return nombreDePictogramme : nombre de pictogramme du segment
	 */
	int nombreDePictogramme();

	String getTagSegment();

	/**
	 * In the shown implementations, both setters throw ConfigurationConstanteException after
	 * rendreImmuable.
	 */
	void setTagSegment(String tagSegment) throws ConfigurationConstanteException;

	String getIdentifiantSegmentPhysique();

	void setIdentifiantSegmentPhysique(String identifiantSegmentPhysique) throws ConfigurationConstanteException;

	/**
	 * The Pictogramme index methods serve pictogram groups and the Digit methods serve display
	 * zones. In the zone, a set at index equal to the count appends.
	 */
	IDefinitionSegmentLCD getDefinitionSegmentPictogramme(int index);

	IDefinitionSegmentLCD setDefinitionSegmentPictogramme(int index, IDefinitionSegmentLCD definitionSegmentLCD) throws ConfigurationConstanteException;

	IDefinitionSegmentLCD removeDefinitionSegmentPictogramme(int index) throws ConfigurationConstanteException;

	int nombreDeDigit();

	IDefinitionSegmentLCD getDefinitionDigit(int index);

	IDefinitionSegmentLCD setDefinitionDigit(int index, IDefinitionSegmentLCD definitionDigitLCD) throws ConfigurationConstanteException;

	IDefinitionSegmentLCD removeDefinitionDigit(int index) throws ConfigurationConstanteException;

	/**
	 * The segment itself is matched first, then its children. null means nothing matched.
	 */
	IDefinitionSegmentLCD getDefinitionSegmentParIdentifiantSegment(String identifiantSegmentLCD);

	/**
	 * Retourne la liste des définitions de segment correspondant au tag.
	 * 
	 * @param tagSegment : tagSegment à rechercher
	 * @return Liste des définitions de segment.
	 */
	List<IDefinitionSegmentLCD> getDefinitionSegmentParTagSegment(String tagSegment);

	/**
	 * Containers call this on every child they receive, so a child reports the container it was
	 * last added to.
	 */
	void setParent(IDefinitionSegmentLCD parent);

	IDefinitionSegmentLCD getParent();

	/**
	 * In the shown implementations this is one-way, and containers pass it on to all their
	 * children.
	 */
	void rendreImmuable();

	IMappingValeurOpenScreen getMappingValeurOpenScreen();

	/**
	 * Zones align the value right, one character per digit. Leaves accept only "0" or "1". Zones
	 * require a non-null value.
	 */
	boolean valeurAccepteMapEnModeNumerique(String valeur);

	boolean valeurAccepteMapEnModeAlphaNumerique(String valeur);

	void accept(IDefinitionSegmentLCDVisitor visitor);
}
