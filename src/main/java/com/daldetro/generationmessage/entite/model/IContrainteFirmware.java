/*
 * Declares the firmware limits that a memory model uses: functions from a long duration to an int
 * value, the lists of allowed durations, the infinite-delay value, and a conversion of a date
 * string.
 */
package com.daldetro.generationmessage.entite.model;

public interface IContrainteFirmware {

	int getCadenceAffichagePourAlternance(long dureeCadence);

	long[] getListeCadenceAffichagePourAlternance();

	int getTemporisation(long dureeChangement);

	long[] getListeTemporisation();

	int getCadenceAffichage(long dureeCadence);

	long[] getListeCadenceAffichage();

	int getValeurTemporisationInfini();

	String convert35BitsTo40Bits(String variabledate);
}
