/*
 * Holds the full state of one label for V2 message generation: an identity, memory states and
 * memory copies, four int flags that start at FLAG_NON_DEFINI, an arrow state, a bitmap display
 * type, a direct bitmap display, and three maps keyed by screen for timed displays, timed memory
 * displays and the picto choice. Timed displays are written through addAffichageEAN,
 * addAffichageBatterie or the list setters, and are read back by kind by scanning the map. equals
 * and hashCode cover every field, and toString renders a multi-line report.
 */
package com.daldetro.generationmessage.v2.entite.deltaetat;

import com.daldetro.generationmessage.v2.entite.protocole.EnumAfficheurV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumMemoireV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumTypeAffichageBitmap;
import com.daldetro.generationmessage.v4.entite.deltaetat.IdentiteEtatEtiquette;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EtatEtiquetteV2 {
	
	// Flag non defini
	public static final int FLAG_NON_DEFINI = -1;
	
	// Valeur par default des flag
	public static final int FLAG_CAL_DEFAULT_VALUE = 0;
	public static final int FLAG_GEN_DEFAULT_VALUE = 0x0000D;
	
	// Valeur par default des flag des afficheurs 2 et 3
	public static final int FLAG_A2_DEFAULT_VALUE = 0;
	public static final int FLAG_A3_DEFAULT_VALUE = 0;
	
	// Valeur du champ flag general pour les Bitmap
	public static final int FLAG_GEN_FOR_BITMAP = 0x00002;
	
	/**
	 * Protected so subclasses such as DeltaEtatEtiquetteV2 can reach the memory states directly;
	 * setEtatMemoireV2 replaces this list reference instead of filling it.
	 */
	protected List<EtatMemoireV2> etatMemoire = new ArrayList<EtatMemoireV2>();
	
	private IdentiteEtatEtiquette identiteEtiquette;
	private List<CopieMemoireV2> copieMemoire = new ArrayList<CopieMemoireV2>();
	/**
	 * Each flag starts at -1 (FLAG_NON_DEFINI); DeltaEtatEtiquetteV2.hasChangedFlags reads any
	 * value of zero or more as set.
	 */
	private int flagCal = FLAG_NON_DEFINI;
	private int flagAfficheur2 = FLAG_NON_DEFINI;
	private int flagAfficheur3 = FLAG_NON_DEFINI;
	private int flagGeneraux = FLAG_NON_DEFINI;
	private EnumEtatFlecheV2 etatFleche = EnumEtatFlecheV2.EtatFlecheNonDefini;
	/**
	 * Maps each screen to at most one timed display kind, so adding EAN and then battery for the
	 * same screen leaves only battery.
	 */
	private Map<EnumAfficheurV2, EnumAffichageTemporiseV2> affichagesTemporises = new HashMap<EnumAfficheurV2, EnumAffichageTemporiseV2>();
	private Map<EnumAfficheurV2, EnumMemoireV2>  affichagesMemoireTemporises = new HashMap<EnumAfficheurV2, EnumMemoireV2>();
	/**
	 * Uses the same screens as keys as affichagesMemoireTemporises; toString looks up the picto
	 * choice with each memory-display key and prints null when there is no entry.
	 */
	private Map<EnumAfficheurV2, Boolean> affichagesPictoMemoireTemporise = new HashMap<EnumAfficheurV2, Boolean>();
	private EnumTypeAffichageBitmap bitmapDisplayType = EnumTypeAffichageBitmap.AffichageNonDefini;
	/**
	 * Not null by default, but setAffichageDirectBitmap stores whatever reference it is given, and
	 * toString calls toString on it.
	 */
	private AffichageDirectBitmapV2 affichageDirectBitmap = new AffichageDirectBitmapV2();

	/**
	 * True only when all four flags equal the other state's flags, so two undefined -1 values
	 * count as equal; the other state must not be null.
	 */
	public boolean isMemeFlag(EtatEtiquetteV2 etatEtiquetteV2Dest)
	{
		if(flagAfficheur2 == etatEtiquetteV2Dest.getFlagAfficheur2() &&
				flagCal == etatEtiquetteV2Dest.getFlagCal() &&
				flagGeneraux == etatEtiquetteV2Dest.getFlagGeneraux() &&
				flagAfficheur3 == etatEtiquetteV2Dest.getFlagAfficheur3()) return true;
		return false;
	}
	
	/**
	 * A map that holds only null values counts as empty: {A -> null} gives false, while {A ->
	 * null, B -> afficheEAN} gives true.
	 */
	public boolean hasAffichagesTemporises()
	{
		if(!affichagesTemporises.isEmpty()) {
			for (EnumAffichageTemporiseV2 display : affichagesTemporises.values()) {
				if(null != display) return true;
			}
		}
		return false;
	}
	
	public boolean hasAffichagesMemoireTemporises()
	{
		if(!affichagesMemoireTemporises.isEmpty()) {
			for (EnumMemoireV2 mem : affichagesMemoireTemporises.values()) {
				if(null != mem) return true;
			}
		}
		return false;
	}
	
	public boolean hasAffichageTestBatterie()
	{
		return hasAffichageTemporise(EnumAffichageTemporiseV2.afficheBatterie);
	}
	
	public boolean hasAffichageEAN()
	{
		return hasAffichageTemporise(EnumAffichageTemporiseV2.afficheEAN);
	}
	
	/**
	 * Scans the values rather than the keys, so it answers whether any screen has this display
	 * kind; display must be non-null because equals is called on it.
	 */
	private boolean hasAffichageTemporise(EnumAffichageTemporiseV2 display)
	{
		if(!affichagesTemporises.isEmpty()) {
			for (EnumAffichageTemporiseV2 specificDisplay : affichagesTemporises.values()) {
				if(display.equals(specificDisplay)) return true;
			}
		}
		return false;
	}
	
	/**
	 * Overwrites any kind already set for the screen and returns the previous one, or null when
	 * there was none, as Map.put does.
	 */
	public EnumAffichageTemporiseV2 addAffichageEAN(EnumAfficheurV2 afficheur)
	{
		return affichagesTemporises.put(afficheur, EnumAffichageTemporiseV2.afficheEAN); 
	}
	
	public EnumAffichageTemporiseV2 addAffichageBatterie(EnumAfficheurV2 afficheur)
	{
		return affichagesTemporises.put(afficheur, EnumAffichageTemporiseV2.afficheBatterie); 
	}
	
	public IdentiteEtatEtiquette getIdentiteEtiquette() { return identiteEtiquette; }
	
	public List<EtatMemoireV2> getEtatMemoireV2() {	return etatMemoire; }
	
	public List<CopieMemoireV2> getCopieMemoireV2() { return copieMemoire; }
	
	public int getFlagCal() { return flagCal; }
	
	public int getFlagAfficheur2() 	{ return flagAfficheur2; }
	
	public int getFlagAfficheur3() 	{ return flagAfficheur3; }
	
	public int getFlagGeneraux() { return flagGeneraux; }
	
	public EnumEtatFlecheV2 getEtatFlecheV2() 	{ return etatFleche; }
	
	/**
	 * Builds a new list on each call from the screens mapped to afficheEAN, in HashMap iteration
	 * order; changing the list does not change the map.
	 */
	public List<EnumAfficheurV2> getAffichageEAN()
	{
		List<EnumAfficheurV2> afficheurs = new ArrayList<EnumAfficheurV2>();
		for (EnumAfficheurV2 key : affichagesTemporises.keySet()) if (EnumAffichageTemporiseV2.afficheEAN == affichagesTemporises.get(key)) afficheurs.add(key);
		return afficheurs;
	}
	
	public List<EnumAfficheurV2> getAffichageTestBatterie()
	{
		List<EnumAfficheurV2> afficheurs = new ArrayList<EnumAfficheurV2>();
		for (EnumAfficheurV2 key : affichagesTemporises.keySet()) if (EnumAffichageTemporiseV2.afficheBatterie == affichagesTemporises.get(key)) afficheurs.add(key);
		return afficheurs;
	}
	
	/**
	 * Returns the live map, so changes made through it change this state and its equals and
	 * hashCode.
	 */
	public Map<EnumAfficheurV2, EnumAffichageTemporiseV2> getAffichagesTemporises() { return affichagesTemporises; }

	public Map<EnumAfficheurV2, EnumMemoireV2> getAffichagesMemoireTemporises() { return affichagesMemoireTemporises; }
	
	public EnumTypeAffichageBitmap getTypeAffichageBitmap() { return bitmapDisplayType; }

	public AffichageDirectBitmapV2 getAffichageDirectBitmap() { return affichageDirectBitmap; }

	public Map<EnumAfficheurV2, Boolean> getAffichagesPictoMemoireTemporise() { return affichagesPictoMemoireTemporise; }

	public void setIdentiteEtiquette(IdentiteEtatEtiquette identiteEtiquette) { this.identiteEtiquette = identiteEtiquette; }

	public void setEtatMemoireV2(List<EtatMemoireV2> etatMemoireV2) { this.etatMemoire = etatMemoireV2; }
	
	public void setCopieMemoireV2(List<CopieMemoireV2> copieMemoireV2) { this.copieMemoire = copieMemoireV2; }

	public void setFlagCal(int flagCal) { this.flagCal = flagCal; }

	public void setFlagAfficheur2(int flagAfficheur2) { this.flagAfficheur2 = flagAfficheur2; }

	public void setFlagAfficheur3(int flagAfficheur3) { this.flagAfficheur3 = flagAfficheur3; }

	public void setFlagGeneraux(int flagGeneraux) { this.flagGeneraux = flagGeneraux; }
	
	public void setEtatFlecheV2(EnumEtatFlecheV2 etatFlecheV2) { this.etatFleche = etatFlecheV2; }
	
	/**
	 * A null argument is ignored and the current map is kept; otherwise the given map itself is
	 * stored, so later changes by the caller show up here.
	 */
	public void setAffichagesTemporises(Map<EnumAfficheurV2, EnumAffichageTemporiseV2> affichages)
	{
		if(null != affichages) this.affichagesTemporises = affichages;
	}

	public void setAffichagesMemoireTemporises(Map<EnumAfficheurV2, EnumMemoireV2> affichages)
	{
		if(null != affichages) this.affichagesMemoireTemporises = affichages;
	}

	/**
	 * Adds to the existing entries instead of replacing them, and an EAN entry overwrites a
	 * battery entry on the same screen; a null or empty list changes nothing.
	 */
	public void setAffichageEAN(List<EnumAfficheurV2> afficheurs)
	{
		if (null != afficheurs && !afficheurs.isEmpty())
			for (EnumAfficheurV2 afficheur : afficheurs) addAffichageEAN(afficheur);
	}
	
	public void setAffichageTestBatterie(List<EnumAfficheurV2> afficheurs)
	{
		if (null != afficheurs && !afficheurs.isEmpty())
			for (EnumAfficheurV2 afficheur : afficheurs) addAffichageBatterie(afficheur);
	}

	public void setTypeAffichageBitmap(EnumTypeAffichageBitmap pBitmapDisplayType) { bitmapDisplayType = pBitmapDisplayType; }
	
	public void setAffichageDirectBitmap(AffichageDirectBitmapV2 affichageBitmap) { this.affichageDirectBitmap = affichageBitmap; }

	/**
	 * Unlike the other map setters, this one also stores null.
	 */
	public void setAffichagesPictoMemoireTemporise(Map<EnumAfficheurV2, Boolean> affichagesPictoMemoireTemporise) { this.affichagesPictoMemoireTemporise = affichagesPictoMemoireTemporise; }

	/**
	 * Folds every field that equals compares into one hash using the multiplier 31; the int flags
	 * are added as they are, and null references count as 0.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((affichageDirectBitmap == null) ? 0 : affichageDirectBitmap.hashCode());
		result = prime * result + ((affichagesMemoireTemporises == null) ? 0 : affichagesMemoireTemporises.hashCode());
		result = prime * result + ((affichagesPictoMemoireTemporise == null) ? 0 : affichagesPictoMemoireTemporise.hashCode());
		result = prime * result + ((affichagesTemporises == null) ? 0 : affichagesTemporises.hashCode());
		result = prime * result + ((bitmapDisplayType == null) ? 0 : bitmapDisplayType.hashCode());
		result = prime * result + ((copieMemoire == null) ? 0 : copieMemoire.hashCode());
		result = prime * result + ((etatFleche == null) ? 0 : etatFleche.hashCode());
		result = prime * result + ((etatMemoire == null) ? 0 : etatMemoire.hashCode());
		result = prime * result + flagAfficheur2;
		result = prime * result + flagAfficheur3;
		result = prime * result + flagCal;
		result = prime * result + flagGeneraux;
		result = prime * result + ((identiteEtiquette == null) ? 0 : identiteEtiquette.hashCode());
		return result;
	}

	/**
	 * Requires exactly the same class, so an EtatEtiquetteV2 never equals a DeltaEtatEtiquetteV2
	 * with the same fields; lists are compared in order and maps by their entries.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		EtatEtiquetteV2 other = (EtatEtiquetteV2) obj;
		if (affichageDirectBitmap == null)
		{
			if (other.affichageDirectBitmap != null) return false;
		}
		else if (!affichageDirectBitmap.equals(other.affichageDirectBitmap)) return false;
		if (affichagesMemoireTemporises == null)
		{
			if (other.affichagesMemoireTemporises != null) return false;
		}
		else if (!affichagesMemoireTemporises.equals(other.affichagesMemoireTemporises)) return false;
		if (affichagesPictoMemoireTemporise == null)
		{
			if (other.affichagesPictoMemoireTemporise != null) return false;
		}
		else if (!affichagesPictoMemoireTemporise.equals(other.affichagesPictoMemoireTemporise)) return false;
		if (affichagesTemporises == null)
		{
			if (other.affichagesTemporises != null) return false;
		}
		else if (!affichagesTemporises.equals(other.affichagesTemporises)) return false;
		if (bitmapDisplayType == null)
		{
			if (other.bitmapDisplayType != null) return false;
		}
		else if (!bitmapDisplayType.equals(other.bitmapDisplayType)) return false;
		if (copieMemoire == null)
		{
			if (other.copieMemoire != null) return false;
		}
		else if (!copieMemoire.equals(other.copieMemoire)) return false;
		if (etatFleche == null)
		{
			if (other.etatFleche != null) return false;
		}
		else if (!etatFleche.equals(other.etatFleche)) return false;
		if (etatMemoire == null)
		{
			if (other.etatMemoire != null) return false;
		}
		else if (!etatMemoire.equals(other.etatMemoire)) return false;
		if (flagAfficheur2 != other.flagAfficheur2) return false;
		if (flagAfficheur3 != other.flagAfficheur3) return false;
		if (flagCal != other.flagCal) return false;
		if (flagGeneraux != other.flagGeneraux) return false;
		if (identiteEtiquette == null)
		{
			if (other.identiteEtiquette != null) return false;
		}
		else if (!identiteEtiquette.equals(other.identiteEtiquette)) return false;
		return true;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		// Uses the platform line separator, so the report text differs between operating systems.
		String eol = System.getProperty("line.separator");
		builder.append(eol).append("===== Shelf Label state =====").append(eol);
		builder.append("State identity       : ");
		if (null != identiteEtiquette) builder.append(identiteEtiquette.toString());
		builder.append(eol);
		builder.append("Memories state       : ");
		// Each memory state goes on its own line, and lines after the first are padded to line up
		// under the first value; an empty list still ends the line.
		if(!etatMemoire.isEmpty())
		{
			for (int i = 0; i<etatMemoire.size(); i++) {
				if(i!=0) builder.append("                       ");
				builder.append(etatMemoire.get(i).toString()).append(eol);
			}
		}
		else builder.append(eol);
		builder.append("Memories copy        : [");
		for (CopieMemoireV2 copie : copieMemoire) builder.append("[").append(copie.toString()).append("]");
		builder.append("]").append(eol);
		builder.append("Bitmap direct display: ").append(affichageDirectBitmap.toString()).append(eol);
		builder.append("Timed display        : [");
		for (EnumAfficheurV2 afficheur : affichagesTemporises.keySet()) builder.append("[").append(afficheur).append(" -> ").append(affichagesTemporises.get(afficheur)).append("]");
		builder.append("]").append(eol);
		builder.append("Timed memory display : [");
		// Printed as memory -> screen, which is the reverse of the timed display line above.
		for (EnumAfficheurV2 afficheur : affichagesMemoireTemporises.keySet()) builder.append("[").append(affichagesMemoireTemporises.get(afficheur)).append(" -> ").append(afficheur)
		.append(" , ").append("display picto:").append(affichagesPictoMemoireTemporise.get(afficheur)).append("]");
		builder.append("]").append(eol);
		builder.append("Calcul flag          : ").append(flagCal).append(eol);
		builder.append("Second screen flag   : ").append(flagAfficheur2).append(eol);
		builder.append("Third screen flag    : ").append(flagAfficheur3).append(eol);
		builder.append("General flag         : ").append(flagGeneraux).append(eol);
		// bitmapDisplayType and etatFleche are dereferenced directly, so the report needs both to
		// be non-null; their defaults are AffichageNonDefini and EtatFlecheNonDefini.
		builder.append("Bitmap display type  : ").append(bitmapDisplayType.toString()).append(eol);
		builder.append("Arrow state          : ").append(etatFleche.toString()).append(eol);	
		return builder.toString();
	}

}
