package com.daldetro.generationmessage.entite.model;

/**
 * Display rates and delays allowed by a firmware, each looked up by number or listed whole.
 */
public interface IContrainteFirmware {

	int getCadenceAffichagePourAlternance(long numeroAlternance);

	long[] getListeCadenceAffichagePourAlternance();

	int getTemporisation(long numeroTemporisation);

	long[] getListeTemporisation();

	int getCadenceAffichage(long numeroCadence);

	long[] getListeCadenceAffichage();

	int getValeurTemporisationInfini();

	String convert35BitsTo40Bits(String variabledate);
}
