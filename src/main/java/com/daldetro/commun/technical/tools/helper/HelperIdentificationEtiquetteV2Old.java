/*
 * Converts an article code of a known type into a 13-digit label address, and turns such an
 * address back into the article codes that could have produced it, both driven by a per-type
 * ConfigCodeArticleTO. calculerAdresseLongueEtiquetteV2 passes the address through a chain of
 * per-type steps: only the step whose type matches the code computes a value, and the others
 * return the value they received. retrouverCodeArticleParAdresseV2 checks the address, computes
 * its expected EAN-13 check digit once, then lets every per-type verifier append matching
 * candidates to one shared list. For the configured types, both directions share the prefix, key
 * flag and key offset read through getConfigCodeArticleAdresse, so the reverse checks mirror the
 * forward padding and key rules. All methods are static and keep no state.
 */
package com.daldetro.commun.technical.tools.helper;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisablePluTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisableTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisableUpcTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleVersAdresse;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.ConfigCodeArticleTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.PoidsVariableTO;

import java.util.LinkedList;
import java.util.List;

/**
 * Marked deprecated; every member is static, so callers use the class without an instance.
 */
@Deprecated
public class HelperIdentificationEtiquetteV2Old {

	/**
	 * Fixed width of every address built or parsed here; offset 12 is always the last digit, which
	 * holds the key when one is added.
	 */
	protected final static int LONGUEUR_13 = 13;

	/**
	 * The code's type must not be INCONNU and must have an entry in the configuration, otherwise a
	 * HelperException is raised before any conversion. A type outside EAN, UPC, CIP39, APB and the
	 * five PLU kinds passes through every step untouched, so the method then returns null.
	 */
	public static String calculerAdresseLongueEtiquetteV2(CodeArticle codeArticle, ConfigCodeArticleTO configCodeArticle) throws HelperException {
		String adresse = null;

		EnumTypeCodeArticle typeCodeArticle = codeArticle.getType();
		if (typeCodeArticle == EnumTypeCodeArticle.INCONNU) {
			throw new HelperException("can not convert code with unknow code type to address V2");
		}
		CodeArticleUtilisableTO codeArticleUtilisable = configCodeArticle.getCodeArticleUtilisable(typeCodeArticle);
		if (codeArticleUtilisable == null) {
			throw new HelperException("have no configuration for type of code " + typeCodeArticle.name());
		}
		String valeurCodeArticle = codeArticle.getValeur();
		int valeurCodeLength = valeurCodeArticle.length();
		int modePoidsVariable = configCodeArticle.getModePoidsVariable();
		List<PoidsVariableTO> prefixPoidsVariable = configCodeArticle.getListePoidsVariable();
		// Each step receives the current address and returns it unchanged unless the type is its
		// own, so the order of these calls does not change which step produces the result.
		adresse = calculAdresseV2PourEan(typeCodeArticle, valeurCodeArticle, valeurCodeLength, codeArticleUtilisable, modePoidsVariable, prefixPoidsVariable, adresse);
		adresse = calculAdresseV2PourUpc(typeCodeArticle, valeurCodeArticle, valeurCodeLength, codeArticleUtilisable, modePoidsVariable, prefixPoidsVariable, adresse);
		adresse = calculAdresseV2Cip39(typeCodeArticle, valeurCodeArticle, valeurCodeLength, codeArticleUtilisable, adresse);
		adresse = calculAdresseV2Plu(typeCodeArticle, EnumTypeCodeArticle.PLU, valeurCodeArticle, valeurCodeLength, codeArticleUtilisable, adresse);
		adresse = calculAdresseV2Apb(typeCodeArticle, valeurCodeArticle, valeurCodeLength, codeArticleUtilisable, adresse);
		adresse = calculAdresseV2Plu(typeCodeArticle, EnumTypeCodeArticle.PLU_2I5, valeurCodeArticle, valeurCodeLength, codeArticleUtilisable, adresse);
		adresse = calculAdresseV2Plu(typeCodeArticle, EnumTypeCodeArticle.PLU_CODE128, valeurCodeArticle, valeurCodeLength, codeArticleUtilisable, adresse);
		adresse = calculAdresseV2Plu(typeCodeArticle, EnumTypeCodeArticle.PLU_CODE39, valeurCodeArticle, valeurCodeLength, codeArticleUtilisable, adresse);
		adresse = calculAdresseV2Plu(typeCodeArticle, EnumTypeCodeArticle.PLU_MSI, valeurCodeArticle, valeurCodeLength, codeArticleUtilisable, adresse);

		return adresse;
	}

	/**
	 * Serves all five PLU kinds: typeCodeArticleAttendu selects which one this call handles. The
	 * configuration for that type must be a CodeArticleUtilisablePluTO, otherwise the cast throws
	 * ClassCastException. The length limits are inclusive and apply to the raw value, leading
	 * zeros included.
	 */
	protected static String calculAdresseV2Plu(EnumTypeCodeArticle typeCodeArticle, EnumTypeCodeArticle typeCodeArticleAttendu, String valeurCodeArticle, int valeurCodeLength,
			CodeArticleUtilisableTO codeArticleUtilisable, String adresse) throws HelperException {
		String adressePlu;
		if (typeCodeArticle.equals(typeCodeArticleAttendu)) {
			CodeArticleUtilisablePluTO pluDescription = (CodeArticleUtilisablePluTO) codeArticleUtilisable;
			utilisable(pluDescription);
			if (valeurCodeLength >= pluDescription.getLongueurMinimum() && valeurCodeLength <= pluDescription.getLongueurMaximum()) {
				adressePlu = conversionEnAdresseV2(valeurCodeArticle, pluDescription);
			} else {
				throw new HelperException("plu bad length. It is " + valeurCodeLength + " and the value expected is between " + pluDescription.getLongueurMinimum() + " and "
						+ pluDescription.getLongueurMaximum());
			}
		} else {
			adressePlu = adresse;
		}
		return adressePlu;
	}

	/**
	 * A CIP39 code must be enabled and exactly 7 characters long; any other length is rejected
	 * rather than padded.
	 */
	protected static String calculAdresseV2Cip39(EnumTypeCodeArticle typeCodeArticle, String valeurCodeArticle, int valeurCodeLength, CodeArticleUtilisableTO codeArticleUtilisable,
			String adresse) throws HelperException {
		String adresseCip39;
		if (typeCodeArticle == EnumTypeCodeArticle.CIP39) {
			utilisable(codeArticleUtilisable);
			if (valeurCodeLength == 7) {
				adresseCip39 = conversionEnAdresseV2(valeurCodeArticle, codeArticleUtilisable);
			} else {
				throw new HelperException("cip39 value length must be 7 digits and not " + valeurCodeLength);
			}
		} else {
			adresseCip39 = adresse;
		}
		return adresseCip39;
	}

	/**
	 * APB follows the same rule as CIP39: enabled type and exactly 7 characters, then the common
	 * prefix and padding conversion.
	 */
	protected static String calculAdresseV2Apb(EnumTypeCodeArticle typeCodeArticle, String valeurCodeArticle, int valeurCodeLength, CodeArticleUtilisableTO codeArticleUtilisable,
			String adresse) throws HelperException {
		String adresseApb;
		if (typeCodeArticle == EnumTypeCodeArticle.APB) {
			utilisable(codeArticleUtilisable);
			if (valeurCodeLength == 7) {
				adresseApb = conversionEnAdresseV2(valeurCodeArticle, codeArticleUtilisable);
			} else {
				throw new HelperException("APB value length must be 7 digits and not " + valeurCodeLength);
			}
		} else {
			adresseApb = adresse;
		}
		return adresseApb;
	}

	/**
	 * An 8-digit EAN becomes an address by adding five leading zeros, for example 12345670 gives
	 * 0000012345670. A 13-digit EAN is handed to HelperCodeBarres.correctionPoidsVariableEan with
	 * the variable-weight mode and prefix list. Neither branch uses the configured prefix or key.
	 */
	protected static String calculAdresseV2PourEan(EnumTypeCodeArticle typeCodeArticle, String valeurCodeArticle, int valeurCodeLength, CodeArticleUtilisableTO codeArticleUtilisable,
			int modePoidsVariable, List<PoidsVariableTO> prefixPoidsVariable, String adresse) throws HelperException {
		String adresseEan;
		if (typeCodeArticle == EnumTypeCodeArticle.EAN) {
			utilisable(codeArticleUtilisable);
			if (valeurCodeLength == 8) {
				adresseEan = "00000" + valeurCodeArticle;
			} else if (valeurCodeLength == 13) {
				adresseEan = HelperCodeBarres.correctionPoidsVariableEan(valeurCodeArticle, modePoidsVariable, prefixPoidsVariable);
			} else {
				throw new HelperException("ean value length must be 8 or 13 digits and not " + valeurCodeLength);
			}
		} else {
			adresseEan = adresse;
		}
		return adresseEan;
	}

	/**
	 * The configuration for UPC must be a CodeArticleUtilisableUpcTO. An 8-digit code is either
	 * expanded from UPC-E to UPC-A, with a leading '0', or converted like the fixed-length types.
	 * A 12-digit code is widened to 13 with a leading '0' before the variable-weight correction.
	 */
	protected static String calculAdresseV2PourUpc(EnumTypeCodeArticle typeCodeArticle, String valeurCodeArticle, int valeurCodeLength, CodeArticleUtilisableTO codeArticleUtilisable,
			int modePoidsVariable, List<PoidsVariableTO> prefixPoidsVariable, String adresse) throws HelperException {
		String adresseUpc;
		if (typeCodeArticle == EnumTypeCodeArticle.UPC) {
			CodeArticleUtilisableUpcTO optionsUpc = (CodeArticleUtilisableUpcTO) codeArticleUtilisable;
			utilisable(optionsUpc);
			if (valeurCodeLength == 8) {
				if (optionsUpc.isConversionUpcE()) {
					// Adding a char to a String concatenates, so this yields the '0' followed by
					// the expanded digits.
					adresseUpc = '0' + new String(HelperCodeBarres.conversionUpcEtoUpcA(valeurCodeArticle.toCharArray()));
				} else {
					adresseUpc = conversionEnAdresseV2(valeurCodeArticle, optionsUpc);
				}
			} else if (valeurCodeLength == 12) {
				adresseUpc = HelperCodeBarres.correctionPoidsVariableEan('0' + valeurCodeArticle, modePoidsVariable, prefixPoidsVariable);
			} else {
				throw new HelperException("upc value length must be 8 or 12 digits and not " + valeurCodeLength);
			}
		} else {
			adresseUpc = adresse;
		}
		return adresseUpc;
	}

	/**
	 * Rejects a type whose configuration is present but disabled; the argument must not be null
	 * because isActif is called on it directly.
	 */
	protected static void utilisable(CodeArticleUtilisableTO codeArticleUtilisable) throws HelperException {
		if (!codeArticleUtilisable.isActif()) {
			throw new HelperException("code type " + codeArticleUtilisable.getTypeCodeArticle().name() + " not enabled");
		}
	}

	/**
	 * Récupération des compléments d'information.
	 * 
	 * @param codeArticleUtilisable
	 * @return
	 * @throws HelperException
	 */
	protected static CodeArticleVersAdresse getConfigCodeArticleAdresse(CodeArticleUtilisableTO codeArticleUtilisable) throws HelperException {
		// Every conversion that uses a prefix or key goes through here, so a type lacking these
		// parameters fails both in building and in reading addresses.
		CodeArticleVersAdresse codeArticleVersAdresseV2 = codeArticleUtilisable.getConfigCodeArticleVersAdresse();
		if (codeArticleVersAdresseV2 == null) {
			throw new HelperException("have not correction parameters for CIP 39");
		}
		return codeArticleVersAdresseV2;
	}

	/**
	 * Reads the key flag, key offset and prefix from the type's configuration and delegates to the
	 * char-array conversion.
	 */
	protected static String conversionEnAdresseV2(String valeurCodeArticle, CodeArticleUtilisableTO codeArticleUtilisable) throws HelperException {
		CodeArticleVersAdresse codeArticleVersAdresseV2 = getConfigCodeArticleAdresse(codeArticleUtilisable);

		return new String(conversionEnAdresseV2(valeurCodeArticle.toCharArray(), codeArticleVersAdresseV2.isAjoutCleEanV2Adresse(), codeArticleVersAdresseV2
				.getOffsetCleEanV2Adresse(), codeArticleVersAdresseV2.getPrefixeEanV2Adresse().toCharArray()));
	}

	/**
	 * Leading zeros of the code are skipped before measuring, so only significant digits count
	 * toward the 13-character limit. An all-zero code gives length 0 and yields the prefix
	 * followed by zeros, plus the key when one is added.
	 */
	protected static char[] conversionEnAdresseV2(char[] codeArticle, boolean ajouteCle, int cleOffset, char[] prefix) throws HelperException {
		// se positionner sur le premier caractère non nul
		int indexDebutNonNul = 0;
		while (indexDebutNonNul < codeArticle.length && codeArticle[indexDebutNonNul] == '0') {
			indexDebutNonNul++;
		}
		int length = codeArticle.length - indexDebutNonNul;
		char[] adresse;
		if (ajouteCle) {
			adresse = conversionEnAdresseV2AvecCle(codeArticle, cleOffset, prefix, indexDebutNonNul, length);
		} else {
			adresse = conversionEnAdresseV2SansCle(codeArticle, prefix, indexDebutNonNul, length);
		}
		return adresse;
	}

	/**
	 * Conversion lorsqu'il n'y a pas de clé.
	 * 
	 * @param codeArticle
	 * @param prefix
	 * @param indexDebutNonNul
	 * @param length
	 * @return adresse
	 * @throws HelperException
	 */
	protected static char[] conversionEnAdresseV2SansCle(char[] codeArticle, char[] prefix, int indexDebutNonNul, int length) throws HelperException {
		// Example with prefix "2" and code "0012345": the two leading zeros are skipped, so length
		// is 5, and 1 + 5 fits in 13. The prefix goes to index 0, zeros fill indexes 1 to 7, and
		// the digits take indexes 8 to 12, giving 2000000012345.
		if (prefix.length + length > LONGUEUR_13) {
			throw new HelperException("too long (greater than 13), can no create address with prefix=" + new String(prefix) + " value=" + new String(codeArticle));
		} else {
			char[] adresse = new char[LONGUEUR_13];
			int index = 0;
			while (index < LONGUEUR_13 - length && index < prefix.length) {
				adresse[index] = prefix[index];
				index++;
			}
			while (index < LONGUEUR_13 - length) {
				adresse[index] = '0';
				index++;
			}
			for (int j = 0; j < length; j++) {
				adresse[index++] = codeArticle[indexDebutNonNul + j];
			}
			return adresse;
		}
	}

	/**
	 * Conversion lorsqu'il y a une clé.
	 * 
	 * @param codeArticle
	 * @param cleOffset
	 *            offset de la clé
	 * @param prefix
	 * @param indexDebutNonNul
	 * @param length
	 * @return adresse
	 * @throws HelperException
	 */
	protected static char[] conversionEnAdresseV2AvecCle(char[] codeArticle, int cleOffset, char[] prefix, int indexDebutNonNul, int length) throws HelperException {
		// One place is kept for the key, so the prefix and the significant digits together may use
		// at most 12 characters.
		if (prefix.length + length + 1 > LONGUEUR_13) {
			throw new HelperException("too long (greater than 13), can no create address with prefix=" + new String(prefix) + " value=" + new String(codeArticle));
		} else {
			char[] adresse = new char[LONGUEUR_13];
			int index = 0;
			// Same layout as without a key, shifted left by one. With prefix "2" and significant
			// digits "12345", the prefix is at index 0, zeros at 1 to 6, and digits at 7 to 11,
			// leaving index 12 for the key.
			while (index < LONGUEUR_13 - length - 1 && index < prefix.length) {
				adresse[index] = prefix[index];
				index++;
			}
			while (index < LONGUEUR_13 - length - 1) {
				adresse[index] = '0';
				index++;
			}
			for (int j = 0; j < length; j++) {
				adresse[index++] = codeArticle[indexDebutNonNul + j];
			}
			// The key is computed while index 12 still holds the default char value, because
			// nothing has written to it yet.
			char key = HelperCodeBarres.calculCleEan13(adresse);
			// The key digit is shifted by the configured offset modulo 10, for example key '7'
			// with offset 5 stores '2'. The reverse PLU and fixed-length checks apply the same
			// shift.
			adresse[12] = (char) (((key - '0' + cleOffset) % 10) + '0');
			return adresse;
		}
	}

	/**
	 * The address must be exactly 13 ASCII digits. Several types can match the same address, so
	 * the result can hold many candidates or none. Their order follows the calls below: the plain
	 * PLU type first, then EAN, UPC, CIP39, APB, and the other PLU kinds.
	 */
	public static List<CodeArticle> retrouverCodeArticleParAdresseV2(String adresse, ConfigCodeArticleTO configCodeArticle) throws HelperException {
		if (adresse.length() != LONGUEUR_13 || !adresse.matches("^([0-9]*)$")) {
			throw new HelperException("adresse must have 13 digits");
		}
		// calcul de la clé EAN attendue
		int cleEan = HelperCodeBarres.calculCleEan13(adresse.toCharArray()) - '0';
		List<CodeArticle> list = new LinkedList<>();
		verifierAdressePlu(list, adresse, cleEan, configCodeArticle);
		verifierAdresseEan(list, adresse, cleEan, configCodeArticle);
		verifierAdresseUpc(list, adresse, cleEan, configCodeArticle);
		verifierAdresseCip39(list, adresse, cleEan, configCodeArticle);
		verifierAdresseApb(list, adresse, cleEan, configCodeArticle);
		verifierAdressePlu2i5(list, adresse, cleEan, configCodeArticle);
		verifierAdressePluCode128(list, adresse, cleEan, configCodeArticle);
		verifierAdressePluCode39(list, adresse, cleEan, configCodeArticle);
		verifierAdressePluCodeMsi(list, adresse, cleEan, configCodeArticle);
		return list;
	}

	/**
	 * Only an enabled EAN whose last digit equals the computed key is kept. An address starting
	 * with five zeros yields the 8-digit EAN after them, and one starting with a non-zero digit
	 * yields all 13 digits. Addresses with one to four leading zeros give no EAN.
	 */
	protected static void verifierAdresseEan(List<CodeArticle> list, String adresse, int cleEan, ConfigCodeArticleTO configCodeArticle) {
		CodeArticleUtilisableTO optionsEan = configCodeArticle.getCodeArticleUtilisable(EnumTypeCodeArticle.EAN);
		boolean eanActif = optionsEan != null && optionsEan.isActif();
		if (eanActif && (adresse.charAt(12) - '0') == cleEan) {
			if (adresse.startsWith("00000")) {
				CodeArticle codeArticleTO = new CodeArticle(EnumTypeCodeArticle.EAN, adresse.substring(5));
				list.add(codeArticleTO);
			} else if (adresse.charAt(0) != '0') {
				CodeArticle codeArticleTO = new CodeArticle(EnumTypeCodeArticle.EAN, adresse);
				list.add(codeArticleTO);
			}
		}
	}

	protected static void verifierAdresseUpc(List<CodeArticle> list, String adresse, int cleEan, ConfigCodeArticleTO configCodeArticle) throws HelperException {
		CodeArticleUtilisableUpcTO optionsUpc = (CodeArticleUtilisableUpcTO) configCodeArticle.getCodeArticleUtilisable(EnumTypeCodeArticle.UPC);
		boolean upcActif = optionsUpc != null && optionsUpc.isActif();
		if (upcActif) {
			// A leading zero and a valid plain key are read as a UPC-A, returning the 12 digits
			// after the zero, which undoes the '0' added when building the address.
			if (adresse.charAt(0) == '0' && (adresse.charAt(12) - '0') == cleEan) {
				// UPC-A
				String upcAValue = adresse.substring(1);
				upcAValue = upcAValue.trim();
				CodeArticle codeArticleTO = new CodeArticle(EnumTypeCodeArticle.UPC, upcAValue);
				list.add(codeArticleTO);
			} else if (!optionsUpc.isConversionUpcE()) {
				verifierAdresseCodeLongueurFixe(list, adresse, cleEan, EnumTypeCodeArticle.UPC, optionsUpc, 8);
			}
		}
	}

	/**
	 * The five verifiers here differ only in the PLU type they pass to verifierAdresseToutPlu, so
	 * each enabled PLU kind is checked independently against the same address.
	 */
	protected static void verifierAdressePlu(List<CodeArticle> list, String adresse, int cleEan, ConfigCodeArticleTO configCodeArticle) throws HelperException {
		EnumTypeCodeArticle typeCodeArticle = EnumTypeCodeArticle.PLU;
		verifierAdresseToutPlu(list, adresse, cleEan, configCodeArticle, typeCodeArticle);
	}

	protected static void verifierAdressePlu2i5(List<CodeArticle> list, String adresse, int cleEan, ConfigCodeArticleTO configCodeArticle) throws HelperException {
		EnumTypeCodeArticle typeCodeArticle = EnumTypeCodeArticle.PLU_2I5;
		verifierAdresseToutPlu(list, adresse, cleEan, configCodeArticle, typeCodeArticle);
	}

	protected static void verifierAdressePluCode128(List<CodeArticle> list, String adresse, int cleEan, ConfigCodeArticleTO configCodeArticle) throws HelperException {
		EnumTypeCodeArticle typeCodeArticle = EnumTypeCodeArticle.PLU_CODE128;
		verifierAdresseToutPlu(list, adresse, cleEan, configCodeArticle, typeCodeArticle);
	}

	protected static void verifierAdressePluCode39(List<CodeArticle> list, String adresse, int cleEan, ConfigCodeArticleTO configCodeArticle) throws HelperException {
		EnumTypeCodeArticle typeCodeArticle = EnumTypeCodeArticle.PLU_CODE39;
		verifierAdresseToutPlu(list, adresse, cleEan, configCodeArticle, typeCodeArticle);
	}

	protected static void verifierAdressePluCodeMsi(List<CodeArticle> list, String adresse, int cleEan, ConfigCodeArticleTO configCodeArticle) throws HelperException {
		EnumTypeCodeArticle typeCodeArticle = EnumTypeCodeArticle.PLU_MSI;
		verifierAdresseToutPlu(list, adresse, cleEan, configCodeArticle, typeCodeArticle);
	}

	/**
	 * The address must start with the configured prefix. With a key, the last digit must equal the
	 * computed key plus the offset modulo 10, and the PLU zone ends before index 12. Without a
	 * key, the zone runs to the end. The configuration must be a CodeArticleUtilisablePluTO.
	 */
	protected static void verifierAdresseToutPlu(List<CodeArticle> list, String adresse, int cleEan, ConfigCodeArticleTO configCodeArticle, EnumTypeCodeArticle typeCodeArticle)
			throws HelperException {
		CodeArticleUtilisableTO articleUtilisable = configCodeArticle.getCodeArticleUtilisable(typeCodeArticle);
		if (articleUtilisable != null && articleUtilisable.isActif()) {
			int longueurMinimum;
			int longueurMaximum;
			CodeArticleUtilisablePluTO pluDescription = (CodeArticleUtilisablePluTO) articleUtilisable;
			longueurMinimum = pluDescription.getLongueurMinimum();
			longueurMaximum = pluDescription.getLongueurMaximum();
			CodeArticleVersAdresse codeArticleVersAdresseV2 = getConfigCodeArticleAdresse(pluDescription);
			boolean ajoutCle = codeArticleVersAdresseV2.isAjoutCleEanV2Adresse();
			int offset = codeArticleVersAdresseV2.getOffsetCleEanV2Adresse();
			String prefix = codeArticleVersAdresseV2.getPrefixeEanV2Adresse();
			if (adresse.startsWith(prefix)) {
				String pluValue;
				if (ajoutCle) {
					if ((adresse.charAt(12) - '0') == ((cleEan + offset) % 10)) {
						pluValue = adresse.substring(prefix.length(), 12);
						addPluBonneLongueur(pluValue, typeCodeArticle, longueurMinimum, longueurMaximum, list);
					}
				} else {
					pluValue = adresse.substring(prefix.length(), 13);
					addPluBonneLongueur(pluValue, typeCodeArticle, longueurMinimum, longueurMaximum, list);
				}
			}
		}
	}

	/**
	 * Example with prefix "21" and no key: address 2100000001234 gives the zone "00000001234",
	 * which is 11 characters, and the value "1234". With minimum 4 and maximum 6, the 11-character
	 * zone meets the minimum and the 4 digits meet the maximum, so PLU "1234" is added.
	 */
	protected static void addPluBonneLongueur(String pluValue, EnumTypeCodeArticle typeCodeArticle, int longueurMinimum, int longueurMaximum, List<CodeArticle> list) {
		// Mirrors the leading-zero skip in conversionEnAdresseV2. The original code may have had
		// leading zeros, so the minimum length is checked against the whole zone read back.
		String pluValueNoZero = pluValue.replaceAll("^(0*)", "");
		int length = pluValueNoZero.length();
		if (pluValue.length() >= longueurMinimum && length <= longueurMaximum) {
			CodeArticle codeArticle = new CodeArticle(typeCodeArticle, pluValueNoZero);
			list.add(codeArticle);
		}
	}

	/**
	 * CIP39 and APB are both read back as exactly 7 digits, matching their forward length check.
	 */
	protected static void verifierAdresseCip39(List<CodeArticle> list, String adresse, int cleEan, ConfigCodeArticleTO configCodeArticle) throws HelperException {
		EnumTypeCodeArticle typeCodeArticle = EnumTypeCodeArticle.CIP39;
		CodeArticleUtilisableTO articleUtilisable = configCodeArticle.getCodeArticleUtilisable(typeCodeArticle);
		verifierAdresseCodeLongueurFixe(list, adresse, cleEan, typeCodeArticle, articleUtilisable, 7);
	}

	protected static void verifierAdresseApb(List<CodeArticle> list, String adresse, int cleEan, ConfigCodeArticleTO configCodeArticle) throws HelperException {
		EnumTypeCodeArticle typeCodeArticle = EnumTypeCodeArticle.APB;
		CodeArticleUtilisableTO articleUtilisable = configCodeArticle.getCodeArticleUtilisable(typeCodeArticle);
		verifierAdresseCodeLongueurFixe(list, adresse, cleEan, typeCodeArticle, articleUtilisable, 7);
	}

	/**
	 * A disabled or missing type adds nothing. Otherwise the prefix must match before the zero
	 * padding, key and code zone are checked.
	 */
	protected static void verifierAdresseCodeLongueurFixe(List<CodeArticle> list, String adresse, int cleEan, EnumTypeCodeArticle typeCodeArticle,
			CodeArticleUtilisableTO articleUtilisable, int longueur) throws HelperException {
		if (articleUtilisable != null && articleUtilisable.isActif()) {
			CodeArticleVersAdresse codeArticleVersAdresseV2 = getConfigCodeArticleAdresse(articleUtilisable);
			boolean ajoutCle = codeArticleVersAdresseV2.isAjoutCleEanV2Adresse();
			int offset = codeArticleVersAdresseV2.getOffsetCleEanV2Adresse();
			String prefix = codeArticleVersAdresseV2.getPrefixeEanV2Adresse();
			int longueurPrefixe = prefix.length();

			if (adresse.startsWith(prefix)) {
				verifierAdresseCodeLongueurFixe(list, adresse, cleEan, typeCodeArticle, longueur, ajoutCle, offset, longueurPrefixe);
			}
		}
	}

	/**
	 * The code is returned with its leading zeros, because the forward conversion dropped them and
	 * right-aligned the digits. Example with prefix "3", a key and length 7: 12 - 1 >= 7, indexes
	 * 1 to 4 must be '0', the code is indexes 5 to 11, and index 12 must equal the shifted key.
	 */
	protected static void verifierAdresseCodeLongueurFixe(List<CodeArticle> list, String adresse, int cleEan, EnumTypeCodeArticle typeCodeArticle, int longueur, boolean ajoutCle,
			int offset, int longueurPrefixe) {
		// suppression de la zone de padding et de clé
		if (ajoutCle) {
			int positionDebutCode = LONGUEUR_13 - longueur - 1;
			if ((12 - longueurPrefixe) >= longueur) {
				if (zoneAZero(adresse, longueurPrefixe, positionDebutCode)) {
					if ((adresse.charAt(12) - '0') == ((cleEan + offset) % 10)) {
						list.add(new CodeArticle(typeCodeArticle, adresse.substring(positionDebutCode, 12)));
					}
				}
			}
		} else {
			// Without a key, the code occupies the last positions up to 13, so a 7-digit code
			// starts at index 6, and the padding from the prefix end up to 6 must be zeros.
			if ((LONGUEUR_13 - longueurPrefixe) >= longueur) {
				int positionDebutCode = LONGUEUR_13 - longueur;
				if (zoneAZero(adresse, longueurPrefixe, positionDebutCode)) {
					list.add(new CodeArticle(typeCodeArticle, adresse.substring(positionDebutCode, LONGUEUR_13)));
				}
			}
		}
	}

	/**
	 * Returns true for an empty range, where the start is not below the end, and stops at the
	 * first character that is not '0'.
	 */
	protected static boolean zoneAZero(String string, int positionDebut, int positionFin) {
		boolean zero = true;
		int index = positionDebut;
		while (zero && index < positionFin) {
			zero = string.charAt(index) == '0';
			index++;
		}
		return zero;
	}
}
