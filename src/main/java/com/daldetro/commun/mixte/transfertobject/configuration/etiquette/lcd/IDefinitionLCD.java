/*
 * Declares one LCD definition: an identifier, segment definitions added and removed by segment
 * identifier, and lookups by identifier or by tag. Its mutators declare
 * ConfigurationConstanteException.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.ConfigurationConstanteException;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IDefinitionLCD
{

	Set<String> getTagSegmentFeuilles();

	boolean isMuable();

	String getIdentifiantLCD();

	void setIdentifiantLCD(String identifiantLCD) throws ConfigurationConstanteException;

	void ajouterDefinitionSegment(IDefinitionSegmentLCD definitionSegmentLCD) throws ConfigurationConstanteException;

	IDefinitionSegmentLCD supprimerDefinitionSegment(String identifiantSegmentLCD) throws ConfigurationConstanteException;

	IDefinitionSegmentLCD getDefinitionSegmentParIdentifiantSegment(String identifiantSegmentLCD);

	List<IDefinitionSegmentLCD> getDefinitionSegmentParTagSegment(String tagSegment);

	/**
	 * These pictogram queries map an identifier to a bit number, expose the whole
	 * identifier-to-bit map, and map a bit number back to a segment string.
	 */
	boolean estPictogrammePilotableAuPortable(String identifiantPictogramme);

	int numeroBitPictogrammePilotableAuPortable(String identifiantPictogramme);

	Map<String, Integer> getPictogrammePortable();

	String segmentPictogrammePilotableAuPortable(int numeroBit);

}
