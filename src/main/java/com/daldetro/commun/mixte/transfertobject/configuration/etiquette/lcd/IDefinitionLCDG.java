/*
 * Declares the same operations as IDefinitionLCD, except that each segment, tag and pictogram
 * operation first takes an identifiantLCD naming the LCD it applies to.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.ConfigurationConstanteException;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Cette interface expose les primitives de gestion de la configuration des LCD.
 */
public interface IDefinitionLCDG
{

	Set<String> getTagSegmentFeuilles(String identifiantLCD);

	boolean isMuable();

	/**
	 * Unlike the operations around them, isMuable and the identifier accessors take no LCD
	 * identifier.
	 */
	String getIdentifiantLCD();

	void setIdentifiantLCD(String identifiantLCD) throws ConfigurationConstanteException;

	void ajouterDefinitionSegment(String identifiantLCD, IDefinitionSegmentLCD definitionSegmentLCD) throws ConfigurationConstanteException;

	IDefinitionSegmentLCD supprimerDefinitionSegment(String identifiantLCD, String identifiantSegmentLCD) throws ConfigurationConstanteException;

	IDefinitionSegmentLCD getDefinitionSegmentParIdentifiantSegment(String identifiantLCD, String identifiantSegmentLCD);

	List<IDefinitionSegmentLCD> getDefinitionSegmentParTagSegment(String identifiantLCD, String tagSegment);

	/**
	 * As in IDefinitionLCD, these queries go from identifier to bit number, give the full map, and
	 * go from bit number back to a segment string.
	 */
	boolean estPictogrammePilotableAuPortable(String identifiantLCD, String identifiantPictogramme);

	int numeroBitPictogrammePilotableAuPortable(String identifiantLCD, String identifiantPictogramme);

	Map<String, Integer> getPictogrammePortable(String identifiantLCD);

	String segmentPictogrammePilotableAuPortable(String identifiantLCD, int numeroBit);

}
