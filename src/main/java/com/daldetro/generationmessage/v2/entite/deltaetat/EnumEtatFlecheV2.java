/*
 * Lists the combinations of the up and down arrows, each with an int code, and answers which arrow
 * is lit and whether a state is defined.
 */
package com.daldetro.generationmessage.v2.entite.deltaetat;

public enum EnumEtatFlecheV2 {

	/**
	 * Shares code 0 with both arrows off, so getValue alone cannot tell an undefined state from
	 * both arrows off; isDefini tells them apart.
	 */
	EtatFlecheNonDefini(0),
	EtatFlecheBasEteintFlecheHautEteint(0),
	EtatFlecheBasAllumeFlecheHautEteint(1),
	EtatFlecheBasEteintFlecheHautAllume(2),
	EtatFlecheBasAllumeFlecheHautAllume(3);
	
	private int value;
	
	private EnumEtatFlecheV2(int value)
	{
		this.value = value;
	}
	
	public boolean isFlecheHautAllume()
	{
		if(equals(EtatFlecheBasAllumeFlecheHautAllume) || equals(EtatFlecheBasEteintFlecheHautAllume)) return true;
		return false;
	}
	
	public boolean isFlecheBasAllume()
	{
		if(equals(EtatFlecheBasAllumeFlecheHautAllume) || equals(EtatFlecheBasAllumeFlecheHautEteint)) return true;
		return false;
	}
	
	public boolean isDefini()
	{
		return !equals(EtatFlecheNonDefini);
	}

	public void setValue(int value)
	{
		this.value = value;
	}

	public int getValue() {
		return value;
	}
	
}
