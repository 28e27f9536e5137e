package com.daldetro.commun.technical.tools.helper;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisableTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.ConfigCodeArticleTO;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class HelperIdentificationEtiquetteV2 extends HelperIdentificationEtiquetteV2Old {
	private static final Logger LOGGER = Logger.getLogger(HelperIdentificationEtiquetteV2.class);


	/**
	 * Détermination de la clé du code à barre suivant la fabrique de chaque code à barre, de sa typologie et de surtout l'adresse pour la valider correctement <br>
	 * 
	 * @param codeTypeAndAddress
	 *            <code>Code barre à identifier (code type suivi de l'adresse)</code>
	 * @param configCodeArticle
	 *            <code>ConfigCodeArticleTO données</code>
	 * @return
	 * <code>List<CodeArticle> liste des codes articles identifiés et "normalisés" (code INCONNU si non identifié)</code>
	 * 
	 */
	public static List<CodeArticle> retrouverCodeArticleParAdresseV2(String codeTypeAndAddress, ConfigCodeArticleTO configCodeArticle) throws HelperException {
		// Contrôle des paramètres d'entrée
		if (!codeTypeAndAddress.matches("^([A-K?]{1})([0-9]+)( *)$"))
			throw new HelperException("address must be [A-K] and digits: " + codeTypeAndAddress);
		// Runs before trimming, so trailing blanks count; accepted length is 2 to 18 characters
		// including the type letter.
		if (codeTypeAndAddress.length() < 2 || codeTypeAndAddress.length() > 18)
			throw new HelperException("address must have >2 && <18 digits: " + codeTypeAndAddress);

		// Création des variables pour la décomposition
		EnumTypeCodeArticle typeCodeArticle;
		String adresseV2;
		int cleEan;

		// Décomposition de la chaines entre le code type et la partie data adresse du code article
		// on supprime les caractères blancs de l'adresse
		adresseV2 = codeTypeAndAddress.substring(1).trim();
		typeCodeArticle = EnumTypeCodeArticle.valueForIdentity(String.valueOf(codeTypeAndAddress.charAt(0)));
		// Subtracting 48, the code of '0', keeps the key as a digit value, matching the charAt(12)
		// - 48 comparison in verifierAdresseEan.
		cleEan = HelperCodeBarres.calculCleEan13(adresseV2.toCharArray()) - 48;

		// on crée la liste des codes articles
		List<CodeArticle> list = new LinkedList<CodeArticle>();

		// Contrôle des codes articles retournées
		switch (typeCodeArticle) {
		case PLU:
			verifierAdressePlu(list, adresseV2, cleEan, configCodeArticle);
			break;
		case EAN:
			verifierAdresseEan(list, adresseV2, cleEan, configCodeArticle);
			break;
		case UPC:
			verifierAdresseUpc(list, adresseV2, cleEan, configCodeArticle);
			break;
		case CIP39:
			verifierAdresseCip39(list, adresseV2, cleEan, configCodeArticle);
			break;
		case APB:
			verifierAdresseApb(list, adresseV2, cleEan, configCodeArticle);
			break;
		case PLU_2I5:
			verifierAdressePlu2i5(list, adresseV2, cleEan, configCodeArticle);
			break;
		case PLU_CODE128:
			verifierAdressePluCode128(list, adresseV2, cleEan, configCodeArticle);
			break;
		case PLU_CODE39:
			verifierAdressePluCode39(list, adresseV2, cleEan, configCodeArticle);
			break;
		case PLU_MSI:
			verifierAdressePluCodeMsi(list, adresseV2, cleEan, configCodeArticle);
			break;
		// ITF14 does not consult the configuration and always yields one code.
		case ITF14:
			// on complète l'adresse par le premier chiffre donnant une clé ITF14 valide
			list.add(new CodeArticle(EnumTypeCodeArticle.ITF14, getCodeITF14(adresseV2)));
			break;

		case PZN:
			verifierAdressePZN(list, adresseV2, cleEan, configCodeArticle);
			break;

		case INCONNU:
			// on le conserve tel quel en tant que code inconnu
			list.add(new CodeArticle(EnumTypeCodeArticle.INCONNU, adresseV2));
			break;

		// Reached for types without a case above; they are logged and kept as INCONNU.
		default:
			// On avertit que le code article n'est pas défini dans la configuration
			LOGGER.warn("The type code article is not defined in the configuration: " + typeCodeArticle);
			list.add(new CodeArticle(EnumTypeCodeArticle.INCONNU, adresseV2));
			break;
		}

		// contrôle sévère
		if (list.isEmpty()) {
			// on avertit que la configuration est vide
			LOGGER.warn("The code article configuration list is empty");
			// A verifier that rejects the address or finds its type inactive leaves the list
			// empty; the address is then returned as INCONNU, so the result is never empty.
			list.add(new CodeArticle(EnumTypeCodeArticle.INCONNU, adresseV2));
		} else if (list.get(0).getType() != typeCodeArticle) {
			// on avertit que le type identifié ne correspond pas au type demandé
			LOGGER.error("Incompatible article type code: " + list.get(0).getType() + " but must be: " + typeCodeArticle);
			// Only the first entry is checked against the requested type; later entries are kept
			// unchanged.
			list.set(0, new CodeArticle(EnumTypeCodeArticle.INCONNU, adresseV2));
		}

		return list;

	}

	/**
	 * Adds an EAN only when the type is configured and active, the 13th digit equals cleEan, and
	 * the address does not start with 0 unless it starts with 00000. An address with fewer than 13
	 * digits is not added.
	 */
	protected static void verifierAdresseEan(List<CodeArticle> list, String adresse, int cleEan, ConfigCodeArticleTO configCodeArticle) {
		// on teste la validité de l'EAN en terme de type
		CodeArticleUtilisableTO optionsEan = configCodeArticle.getCodeArticleUtilisable(EnumTypeCodeArticle.EAN);

		// si le code est utilisable on poursuit
		if (((optionsEan != null) && (optionsEan.isActif()))) {
			// on test l'adresse
			if ((adresse.length() >= 13) && (adresse.charAt(12) - 48 == cleEan) && (adresse.charAt(0) != '0' || adresse.startsWith("00000"))) {
				CodeArticle codeArticle = new CodeArticle(EnumTypeCodeArticle.EAN, adresse);
				list.add(codeArticle);
			}
		}

	}

	/**
	 * Vérifie l'adresse d'un code PZN (article pharmaceutique allemand) <br>
	 * Longueur fixe de 7 chiffres <br>
	 * 
	 * @param list
	 *            <code>List<CodeArticle> liste des codes articles identifiés </code>
	 * @param adresse
	 *            <code>Adresse de l'article </code>
	 * @param verif
	 *            <code>Clé EAN calculée pour l'adresse </code>
	 * @param configCodeArticle
	 *            <code>ConfigCodeArticleTO données</code>
	 * @throws HelperException
	 * 
	 */
	protected static void verifierAdressePZN(List<CodeArticle> list, String adresse, int verif, ConfigCodeArticleTO configCodeArticle) throws HelperException {

		EnumTypeCodeArticle typeCodeArticle = EnumTypeCodeArticle.PZN;
		CodeArticleUtilisableTO articleUtilisable = configCodeArticle.getCodeArticleUtilisable(typeCodeArticle);
		verifierAdresseCodeLongueurFixe(list, adresse, verif, typeCodeArticle, articleUtilisable, 7);

	}

	/**
	 * Tries leading digits 0 to 9 and returns the first candidate whose ITF14 key checks; if none
	 * does, the last candidate, prefixed with 9, is returned unchecked. Example: address 1234
	 * gives candidates 01234 through 91234.
	 */
	protected static String getCodeITF14(String adresseV2) throws HelperException {
		String itf14ArticleCode = null;

		for (int i = 0; i < 10; i++) {
			itf14ArticleCode = i + adresseV2;
			if (HelperCodeBarres.verifierCleITF14(itf14ArticleCode.toCharArray())) {
				break;
			}
		}
		return itf14ArticleCode;
	}
	

}
