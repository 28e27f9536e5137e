/*
 * Holds the association definitions and firmware constraints for one firmware label and variant
 * number. It is a Spring bean: its properties are injected, then checked in afterPropertiesSet.
 * Display lookups delegate to their definition objects: direct, by order, or by sequence. Value
 * association goes through the GroupeAssociationPossible of defAssociationValeur and is memoized
 * per destination. Two list setters turn their lists into maps: one finds a display memory by id
 * and value type, the other answers the LCD-limit question.
 */
package com.daldetro.generationmessage.entite.model;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumVersionFirmwareEtiquette;
import com.daldetro.commun.technical.tools.util.Pair;
import com.daldetro.core.entite.template.EnumTypeValeur;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class ModelMemoire implements InitializingBean {

	private EnumVersionFirmwareEtiquette versionFirmwareEtiquette;
	/**
	 * Together with versionFirmwareEtiquette, this forms the key under which SetDeModelMemoire
	 * files this model.
	 */
	private int numeroDeVariante;

	private IContrainteFirmware contrainteFirmware;
	private DefGroupeSequenceAffichage defGroupeSequenceAffichage;
	private DefSequenceCalcul defSequenceCalcul;
	private DefAffectation defAssociationValeur;
	private DefAffectation defAssociationCopie;
	
	private DefGroupeAffichage defAssociationOrdreAffiche;
	private DefGroupeAffichage defAssociationAfficheDirect;

	private Map<String, String> mapMemoireAfficheurNonLimiteParLCD;
	private List<String> listeMemoireBase;

	/**
	 * il s'agit d'un cache pour intaié le dictionnaire
	 */
	private final transient HashMap<DefElementAssociation, SetAssociationPourDestination> mapAssociationValeurCache = new HashMap<DefElementAssociation, SetAssociationPourDestination>();

	/**
	 * Each key pairs a display memory id with one value type that the element supports. An element
	 * supporting three types therefore appears under three keys. Only
	 * setListeDefElementAssociationAfficheur fills this map.
	 */
	private Map<Pair<String, EnumTypeValeur>, DefElementAssociation> mapMemoireAfficheur;

	public SetAssociationPourDestination associationAffichageDirectPourDestination(
			final DefElementAssociation elementAssociationDestination,
			final boolean temporise) {
		return defAssociationAfficheDirect.associationPourDestination(
				elementAssociationDestination,
				temporise);
	}

	public SetAssociationPourDestination associationAffichageParOrdre(
			final DefElementAssociation elementAssociationDestination,
			final boolean temporise) {
		return defAssociationOrdreAffiche.associationPourDestination(
				elementAssociationDestination,
				temporise);
	}

	/**
	 * Results are cached per destination, using the destination's equals and hashCode. Empty
	 * result sets are cached too. A destination rejected by the memory check throws on every call,
	 * because nothing is stored for it.
	 */
	public SetAssociationPourDestination associationValeur(final DefElementAssociation destination) {
		// il s'agit d'un cache pour intaié le dictionnaire
		final SetAssociationPourDestination setResultFromCache = mapAssociationValeurCache.get(destination);

		// associationPourDestination always returns a new set, never null, so a null here can only
		// mean the destination is not yet cached.
		if (null == setResultFromCache) {
			final GroupeAssociationPossible groupeAssociationPossible = defAssociationValeur.getGroupeAssociationPossible();
			final SetAssociationPourDestination setResult = groupeAssociationPossible
					.associationPourDestination(destination);
			mapAssociationValeurCache.put(destination, setResult);
			return setResult;
		}

		return setResultFromCache;
	}

	public SetAssociationPourDestination associationAffichageParSequence(
			final DefElementAssociation elementAssociationDestination,
			final int numeroSequence,
			final int numeroAlternance,
			final boolean temporise) {
		return defGroupeSequenceAffichage.associationPourDestination(
				elementAssociationDestination,
				numeroSequence,
				numeroAlternance,
				temporise);
	}

	public DefElementAssociation associationMemoireAfficheur(
			final EnumTypeValeur typeValeur,
			final String idMemoireAfficheur) {
		// Returns null when no registered element with that id supports that value type.
		return mapMemoireAfficheur.get(new Pair<>(idMemoireAfficheur, typeValeur));
	}

	/**
	 * Any id missing from the non-limited list counts as limited. Only ids passed to
	 * setListeMemoireAfficheurNonLimiteParLCD return false.
	 */
	public boolean estLimiteParLeLCD(final String idMemoireAfficheur) {
		return !mapMemoireAfficheurNonLimiteParLCD
				.containsKey(idMemoireAfficheur);
	}

	public Set<Integer> numeroDeSequence() {
		return defGroupeSequenceAffichage.numeroDeSequence();
	}

	public void setListeMemoireAfficheurNonLimiteParLCD(final List<String> listeMemoireAfficheurNonLimiteParLCD) {
		// Each call replaces the whole map. The id is stored as both key and value, only the key's
		// presence is read, and a duplicate id simply overwrites itself.
		mapMemoireAfficheurNonLimiteParLCD = new HashMap<>();
		for (final String idMemoireAfficheur : listeMemoireAfficheurNonLimiteParLCD) {
			mapMemoireAfficheurNonLimiteParLCD.put(idMemoireAfficheur,
					idMemoireAfficheur);
		}
	}

	public void setListeDefElementAssociationAfficheur(
			final List<DefElementAssociation> listeDefElementAssociationAfficheur) {
		// Each call replaces the whole map. If two elements share an id and both support a type,
		// the later one in the list wins for that type.
		mapMemoireAfficheur = new HashMap<>();
		for (final DefElementAssociation def : listeDefElementAssociationAfficheur) {
			for (final EnumTypeValeur valeur : EnumTypeValeur.values()) {
				if (def.supporte(valeur)) {
					mapMemoireAfficheur.put(
							new Pair<>(def.getIdMemoire(),
									valeur), def);
				}
			}
		}
	}

	public int getNumeroDeVariante() {
		return numeroDeVariante;
	}

	public EnumVersionFirmwareEtiquette getVersionFirmwareEtiquette() {
		return versionFirmwareEtiquette;
	}

	public DefAffectation getDefAssociationValeur() {
		return defAssociationValeur;
	}

	public DefGroupeSequenceAffichage getDefGroupeSequenceAffichage() {
		return defGroupeSequenceAffichage;
	}

	public DefGroupeAffichage getDefAssociationOrdreAffiche() {
		return defAssociationOrdreAffiche;
	}

	public DefSequenceCalcul getDefSequenceCalcul() {
		return defSequenceCalcul;
	}

	public DefAffectation getDefAssociationCopie() {
		return defAssociationCopie;
	}
	
	public DefGroupeAffichage getDefAssociationAfficheDirect() {
		return defAssociationAfficheDirect;
	}

	public IContrainteFirmware getContrainteFirmware() {
		return contrainteFirmware;
	}

	public List<String> getListeMemoireBase() {
		return listeMemoireBase;
	}

	public void setNumeroDeVariante(final int numeroDeVariante) {
		this.numeroDeVariante = numeroDeVariante;
	}

	public void setVersionFirmwareEtiquette(final EnumVersionFirmwareEtiquette versionFirmwareEtiquette) {
		this.versionFirmwareEtiquette = versionFirmwareEtiquette;
	}

	public void setDefAssociationValeur(final DefAffectation defAssociationValeur) {
		// Clearing comes first so that results cached from the former definition are never
		// returned for the new one.
		mapAssociationValeurCache.clear();
		this.defAssociationValeur = defAssociationValeur;
	}

	public void setDefGroupeSequenceAffichage(final DefGroupeSequenceAffichage defGroupeSequenceAffichage) {
		this.defGroupeSequenceAffichage = defGroupeSequenceAffichage;
	}

	public void setDefAssociationOrdreAffiche(final DefGroupeAffichage defAssociationOrdreAffiche) {
		this.defAssociationOrdreAffiche = defAssociationOrdreAffiche;
	}

	public void setDefSequenceCalcul(final DefSequenceCalcul defSequenceCalcul) {
		this.defSequenceCalcul = defSequenceCalcul;
	}

	public void setDefAssociationCopie(final DefAffectation defAssociationCopie) {
		this.defAssociationCopie = defAssociationCopie;
	}

	public void setDefAssociationAfficheDirect(final DefGroupeAffichage defAssociationAfficheDirect) {
		this.defAssociationAfficheDirect = defAssociationAfficheDirect;
	}

	public void setContrainteFirmware(final IContrainteFirmware contrainteFirmware) {
		this.contrainteFirmware = contrainteFirmware;
	}

	public void setListeMemoireBase(final List<String> listeMemoireBase) {
		this.listeMemoireBase = listeMemoireBase;
	}

	/**
	 * Checks the injected dependencies. defAssociationCopie and listeMemoireBase are not checked.
	 * mapMemoireAfficheur is filled by setListeDefElementAssociationAfficheur, and the other map
	 * by setListeMemoireAfficheurNonLimiteParLCD, so both list properties must be injected.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		Assert.notNull(contrainteFirmware, "contrainteFirmware is required");
		Assert.notNull(numeroDeVariante, "numeroDeVariante is required");
		Assert.notNull(versionFirmwareEtiquette,
				"versionFirmwareEtiquette is required");
		Assert.notNull(defGroupeSequenceAffichage,
				"defGroupeSequenceAffichage is required");
		Assert.notNull(defSequenceCalcul,
				"defSequenceCalcul is required");
		Assert.notNull(defAssociationValeur, "defAssociationValeur is required");
		Assert.notNull(defAssociationOrdreAffiche,
				"defAssociationOrdreAffiche is required");
		Assert.notNull(defAssociationAfficheDirect,
				"defAssociationAfficheDirect is required");

		Assert.notNull(mapMemoireAfficheur,
				"mapMemoireAfficheur is not initialized by listeMemoireAfficheurNonLimiteParLCD");
		Assert.notNull(
				mapMemoireAfficheurNonLimiteParLCD,
				"mapMemoireAfficheurNonLimiteParLCD is not initialized by listeMemoireAfficheurNonLimiteParLCD");
	}

}
