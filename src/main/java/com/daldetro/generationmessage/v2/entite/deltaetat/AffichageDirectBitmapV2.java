/*
 * Keeps one string per screen to be shown directly as a bitmap, where the first value stored for a
 * screen is the one kept. Its equality, hash and text form depend only on that map.
 */
package com.daldetro.generationmessage.v2.entite.deltaetat;

import com.daldetro.generationmessage.v2.entite.protocole.EnumAfficheurV2;

import java.util.HashMap;
import java.util.Map;

public class AffichageDirectBitmapV2 {

	private final Map<EnumAfficheurV2, String> affichages = new HashMap<EnumAfficheurV2, String>();
	
	public boolean hasAffichages() { return !affichages.isEmpty(); }
	
	public Map<EnumAfficheurV2, String> getAffichages() { return affichages; }
	
	public String getAffichage(EnumAfficheurV2 afficheur)
	{
		// Returns null both when the screen has no entry and when null was stored for it.
		if (affichages.containsKey(afficheur)) return affichages.get(afficheur);
		return null;
	}

	public void addAffichage(EnumAfficheurV2 afficheur, String value)
	{
		// An existing entry is kept: adding 'a' and then 'b' for the same screen leaves 'a'.
		if (!affichages.containsKey(afficheur)) affichages.put(afficheur, value);
	}
	
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((affichages == null) ? 0 : affichages.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		AffichageDirectBitmapV2 other = (AffichageDirectBitmapV2) obj;
		if (affichages == null)
		{
			if (other.affichages != null) return false;
		}
		else if (!affichages.equals(other.affichages)) return false;
		return true;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		// Entries come out in HashMap iteration order, so the text is not sorted by screen.
		for (EnumAfficheurV2 afficheur : affichages.keySet()) builder.append("[").append(afficheur).append(", '").append(affichages.get(afficheur)).append("']");
		return builder.toString();
	}
	
}
