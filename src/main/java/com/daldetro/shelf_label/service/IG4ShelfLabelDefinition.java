/*
 * Declares lookups from a display family id to its screen configuration and technical alphabet,
 * the reverse lookup from a configuration to its id, and export of an alphabet as text built from
 * compressed images.
 */
package com.daldetro.shelf_label.service;

import com.daldetro.fontmanager.service.SesFontNotFoundException;
import com.daldetro.glyphmanager.service.G4GlyphCannotLoadImageException;
import com.daldetro.shelf_label.entite.alphabet.G4Alphabet;
import com.daldetro.shelf_label.entite.screen.IG4DisplayConfiguration;
import com.daldetro.symbologymanager.service.SymbologyTechnicalException;

import java.util.Set;

public interface IG4ShelfLabelDefinition {

	IG4DisplayConfiguration gimeG4DisplayConfiguration(String g4FamilyId);

	G4Alphabet
			gimeTechnicalAlphabet(String g4FamilyId);

	Set<String> gimeAllG4FamilyIdDefinedForDisplayConfiguration();

	/**
	 * Reverse of gimeG4DisplayConfiguration: gives the family id whose configuration equals the
	 * given one.
	 */
	String gimeG4FamilyIdByConfiguration(IG4DisplayConfiguration configuration);

	public String exportTechnicalAlphabet(G4Alphabet alphabet,IG4DisplayConfiguration displayConfiguration) throws SesFontNotFoundException,
			G4GlyphCannotLoadImageException, SymbologyTechnicalException;

	
}
