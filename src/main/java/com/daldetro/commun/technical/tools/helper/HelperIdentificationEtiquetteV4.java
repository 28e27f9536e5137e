package com.daldetro.commun.technical.tools.helper;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisableTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleVersAdresse;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.ConfigCodeArticleTO;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public final class HelperIdentificationEtiquetteV4 {
	private static final Logger LOGGER = Logger
			.getLogger(HelperIdentificationEtiquetteV4.class);

	private HelperIdentificationEtiquetteV4() {
		super();
	}

	/**
	 * Retourne l'objet {@link CodeArticle} associé à un code (à partir de son adresse) selon la configuration actuelle.
	 *
	 * @return retourne le code article ou le code article de type {@link EnumTypeCodeArticle#INCONNU} si on ne peut pas le trouver
	 * @throws HelperException si l'adresse n'est pas numerique ou n'a pas la bonne longueur
	 */
	public static CodeArticle retrouverCodeArticleParAdresseV4(final String adresse, final ConfigCodeArticleTO configCodeArticle) throws HelperException {
	    // Only digits followed by optional trailing spaces pass, so "12 3" and " 123" are
	    // rejected; a null adresse throws NullPointerException here.
	    if(false == adresse.matches("^([0-9]+)( *)$")){
	    	throw new HelperException("adresse must be digits");
	    }
	    // Bounds are inclusive and count trailing spaces, so "5  " (three characters) is accepted.
	    if(adresse.length()<2 || adresse.length()>18){
	    	throw new HelperException("adresse must have >2 && <18 digits");
	    }
	    final List<CodeArticle> codeArticleListAlternatif = new LinkedList<CodeArticle>();
	    // With no space, indexOf returns -1, so the value runs to the end of the string.
	    int indexOfSpace = adresse.indexOf(' ');
	    if(indexOfSpace < 0){
	    	indexOfSpace = adresse.length();
	    }
	    // The first digit is the type prefix and is left out: "2123456  " gives "123456".
	    final String valeurCodeArticle = adresse.substring(1, indexOfSpace);

		// Pour chaque type de code article, on regarde si ce code a le prefixe correspondant
	    final char idCodeArticle = adresse.charAt(0);
		// Every type is checked rather than stopping at the first match, so an address that
		// several configured types accept can be detected below.
		for(EnumTypeCodeArticle typeCodeArticle:EnumTypeCodeArticle.values()){
			final CodeArticleUtilisableTO articleUtilisableTO = configCodeArticle.getCodeArticleUtilisable(typeCodeArticle);
			if(null != articleUtilisableTO){
				final CodeArticleVersAdresse articleVersAdresse = articleUtilisableTO.getConfigCodeArticleVersAdresse();
				if(null != articleVersAdresse){
				final int codeIdConfigArticle = articleVersAdresse.getCodeId();
				if(codeIdConfigArticle == idCodeArticle){
					// L'adresse numérique contient le bon préfixe, on peut donc creer le code article associé
					final String valeurCodeArticleTraite;
					if (typeCodeArticle.isPLUCode()) {
						// On retire les zeros en tete du PLU
						int i=0;
						// Removes leading zeros only: "000123" gives "123", and an all-zero value
						// gives "".
						while(i<valeurCodeArticle.length() && '0'==valeurCodeArticle.charAt(i)){
							i++;
						}
						valeurCodeArticleTraite = valeurCodeArticle.substring(i, valeurCodeArticle.length());
					} else {
						if(EnumTypeCodeArticle.EAN.equals(typeCodeArticle)){
							valeurCodeArticleTraite = valeurCodeArticle;
						} else {
							if(EnumTypeCodeArticle.UPC.equals(typeCodeArticle)){
								// Drops exactly four leading zeros: "00001234567" gives "1234567".
								if(valeurCodeArticle.startsWith("0000")){
									valeurCodeArticleTraite = valeurCodeArticle.substring(4);
								} else {
									valeurCodeArticleTraite = valeurCodeArticle;
								}
							} else {
								valeurCodeArticleTraite = valeurCodeArticle;
							}
						}
					}

					// The type is taken from the configuration entry, not from the loop variable.
					final CodeArticle codeArticleAlternatif = new CodeArticle(articleUtilisableTO.getTypeCodeArticle(), valeurCodeArticleTraite);
					codeArticleListAlternatif.add(codeArticleAlternatif);
				}
				}
			}
		}
		CodeArticle codeArticle = null;
		if (codeArticleListAlternatif.isEmpty()) {
			LOGGER.warn("The code article configuration list is empty");
			codeArticle = new CodeArticle(EnumTypeCodeArticle.INCONNU, valeurCodeArticle);
		} else {
			codeArticle = codeArticleListAlternatif.get(0);
			// When several types match the prefix, none is chosen and INCONNU is returned with the
			// raw value.
			if (codeArticleListAlternatif.size() > 1) {
				LOGGER.error("Too many article code possible for adress: " + adresse + " like: " + codeArticleListAlternatif);
				codeArticle = new CodeArticle(EnumTypeCodeArticle.INCONNU, valeurCodeArticle);
			}
		}
		return codeArticle;
    }

	/**
	 * Retourne adresse longue de l'étiquette
	 *
	 * @return retourne l'adresse longue du code article ou une exception si on ne peut pas le trouver
	 * @throws HelperException
	 */
	public static String calculerAdresseLongueEtiquetteV4(final CodeArticle codeArticle, final ConfigCodeArticleTO configCodeArticle) throws HelperException {
	    final EnumTypeCodeArticle enumCodeArticle = codeArticle.getType();
	    // A type with no usable entry or no address configuration throws NullPointerException, not
	    // HelperException. The int codeId is concatenated as decimal text: codeId 2 and value
	    // "123" give "2123".
	    return (configCodeArticle.getCodeArticleUtilisable(enumCodeArticle).getConfigCodeArticleVersAdresse().getCodeId()) + codeArticle.getValeur();
	}

}
