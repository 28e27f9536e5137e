package com.daldetro.generationmessage.v2.assistant;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.tools.util.MathUtil;
import com.daldetro.core.entite.template.EnumTypeSegmentEtiquette;
import com.daldetro.generationmessage.v2.entite.protocole.EnumAfficheurV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumMemoireV2;
import com.daldetro.generationmessage.v4.assistant.HelperProtocole;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Pour aider le protocole
 */
public final class HelperProtocoleV2 {
	
	/** mon logger */
	private static final Logger LOGGER = Logger.getLogger(HelperProtocole.class);
	
	/**
	 * Counts hex characters, two per displayed character, so padding stops at six characters.
	 */
	private static final int BITMAP_MAX_LENGTH = 12;
	
	/** Pour définir l'encodage des caractères alphanumériques */
	private static final Map<Character, Character> ALPHA_NUM_CHARS;
	static {
		// decodeAlphaValue reverses this map, so the values must stay distinct and must not be
		// digits, which pass through unchanged.
		ALPHA_NUM_CHARS = new HashMap<Character, Character>(6);
		ALPHA_NUM_CHARS.put(' ', 'A');
		ALPHA_NUM_CHARS.put('F', 'B');
		ALPHA_NUM_CHARS.put('=', 'C');
		ALPHA_NUM_CHARS.put('t', 'D');
		ALPHA_NUM_CHARS.put('U', 'E');
		ALPHA_NUM_CHARS.put('C', 'F');
	}
	
	//------------------------------------------------------------ methodes statiques
	
	/**
	 * Permet de retrouver la memoire du protocole V2 à partir de son identifiant
	 * 
	 * @param idMemoire identifiant de la mémoire du protocole V2
	 * @return l'objet EnumMemoireV2
	 */
	public static EnumMemoireV2 genererMemoireProtocoleV2(final String idMemoire) {
		// A null, empty or one-character id gives NON_DEFINI. The checks run in this order, so FGN
		// wins over PP, and PP wins over CF or PS.
		if (idMemoire != null && !("".equals(idMemoire)) && idMemoire.length() > 1) {
			if (idMemoire.indexOf("FGN") >= 0) {
				return EnumMemoireV2.FLAG_GENERAUX;
			}
			if (idMemoire.indexOf("PP") >= 0) {
				return EnumMemoireV2.PRIX_PP;
			}
			// coefficients et prix associes : identifiant sur 3 caracteres
			if (idMemoire.indexOf("CF") >= 0 || idMemoire.indexOf("PS") >= 0) {
				// The first three characters are used wherever the marker was found.
				return EnumMemoireV2.getMemoireParId(idMemoire.substring(0, 3));
			}
			if (idMemoire.indexOf("Mem") >= 0 && idMemoire.length() > 3) {
				// One digit follows "Mem", or two when it starts with '1': "Mem7x" gives "Mem7"
				// and "Mem15" gives "Mem15".
				String memNum = idMemoire.substring(3, 4);
				if ("1".equals(memNum) && idMemoire.length() > 4) { // prix Mem1 jusqu'à Mem19
					memNum = idMemoire.substring(3, 5);
				}
				return EnumMemoireV2.getMemoireParId("Mem" + memNum);
			}
		}
		return EnumMemoireV2.NON_DEFINI;
	}

	/**gime the associated coefficient for a given price memory */
	public static EnumMemoireV2 gimeAssociatedCoefficient(final EnumMemoireV2 memory) {
		// memory must not be null. The third character carries the number, so "PS3" gives "CF3".
		final String memoryId = memory.getIdentifiant();
		if (null != memoryId && memoryId.indexOf("PS") >= 0) {
			return EnumMemoireV2.getMemoireParId("CF"+memoryId.substring(2, 3));
		}
		return EnumMemoireV2.NON_DEFINI;
	}
	
	/**
	 * Permet de retrouver l'afficheur du protocole V2 à partir de son identifiant
	 * 
	 * @param idSegmentLCD chaine de caractères correspondant à la cible de l'afficheur
	 * @return l'objet EnumAfficheurV2
	 */
	public static EnumAfficheurV2 genererAfficheurProtocoleV2(final String idSegmentLCD) {

		// Unknown or too-short ids give null rather than a NON_DEFINI value, so callers must check
		// for null.
		if (null != idSegmentLCD && !("".equals(idSegmentLCD)) && idSegmentLCD.length() > 1) {
			try {
				String valeurChaine = idSegmentLCD.substring(0, 2);
	
				if(idSegmentLCD.charAt(0) == 'M'){
					//Les messages (identifiée par la présence de la lettre M) ont le modifiant en plus.
					valeurChaine = idSegmentLCD.substring(1, 3);
				}
	
				if ("A0".equals(valeurChaine)) {
					return EnumAfficheurV2.Affichage_Principal;
				} else if ("A1".equals(valeurChaine)) { 
					return EnumAfficheurV2.Affichage2;
				} else if ("A2".equals(valeurChaine)) { 
					return EnumAfficheurV2.Affichage3;
				} else {
					return null;
				}
			} catch (IndexOutOfBoundsException ioobe) {
				LOGGER.warn("LCD segment value uncorrect : " + idSegmentLCD);
				return null;
			}
		}
		return null;
	}

	/**
	 * Renvoi vrai si c'est un prix de type : V1, V2, etc
	 * @param identity d'une etiquette
	 * @return true si c'est un prix comme : V1, V3
	 */
	public static boolean isVirgule(final String identity) {
		// A 'V' in the first position does not count: "1V" is true and "V1" is false.
		if (identity != null && identity.indexOf('V') >= 1) {
			return true;
		}
		return false;
	}

	/**
	 * Renvoi vrai si c'est la monaie de type : M1,M2, M9
	 * @param identity d'une etiquette
	 * @return true si c'est le EnumTypeSegmentEtiquette.MONAIE comme : M1, M3
	 */
	public static boolean isMonnaie(final String identity) {
		String valeur = identity;
    	if(null != valeur && valeur.length() > 0){
			// Only one leading 'M' is stripped. After that, an 'M' must appear past the first
			// character: "MA1M" is true and "M1" is false.
			if(valeur.charAt(0) == 'M'){
				//Les messages (identifiée par la présence de la lettre M) ont le modifiant en plus.
				valeur = valeur.substring(1);
			}
			if (valeur.indexOf('M') >= 1) {
				return true;
			}
    	}
		return false;
	}

	/**
	 * Renvoi vrai si c'est un pictogramme de type <code>EnumTypeSegmentEtiquette.NUMERO_PICTO_DANS_GROUPE</code>.
	 * <p>
	 * C'est un groupe de pictogrammes
	 * @param typeSegment type du segment
	 * @return true s'il s'agit d'un groupe de pictogrammes
	 */
	public static boolean isGroupePicto(final EnumTypeSegmentEtiquette typeSegment) {
		if(null != typeSegment){
			final String valeur = typeSegment.name();
			if(null != valeur && valeur.length() > 0){
				if(EnumTypeSegmentEtiquette.NUMERO_PICTO_DANS_GROUPE.name().equals(valeur)){
					return true;
				}
				return false;
			}

		}
		return false;

	}


	/**
	 * Renvoi vrai si c'est un pictogramme de type <code>EnumTypeSegmentEtiquette.NUMERO_PICTO</code>.
	 * <p>
	 * C'est un pictogramme simple
	 * @param identity identifiant de l'id
	 * @return true s'il s'agit d'un pictogramme
	 */
	public static boolean isPicto(final String identity) {
		if (identity != null && identity.indexOf('X') >= 1) {
			return true;
		}
		return false;
	}

	/**
	 * Renvoi vrai si c'est un chiffre.
	 * 
	 * @param identity identifiant de l'id
	 * @return true s'il s'agit d'un chiffre
	 */
	public static boolean isDigit(final String identity) {
		if (identity != null && identity.indexOf('D') >= 1) {
			return true;
		}
		return false;
	}

	/**
	 * Renvoi vrai si c'est une fleche.
	 * <ul>
	 * <li> S2 - S2 </li> 
	 * <li> S3 - S3 </li> 
	 * </ul>
	 * @param identity identifiant de l'id
	 * @return true s'il s'agit d'une fleche
	 */
	public static boolean isFleche(final String identity) {
		if (identity != null && ("S2".equals(identity) || "S3".equals(identity))) {
			return true;
		}
		return false;
	}

	/**
	 * Renvoi vrai si c'est un type de segment de valeur
	 * @param identity identifiant de l'id
	 * @return true si c'est un type 'LEDEtiquetteSegmentValeur'
	 */
	public static boolean isValeur(final String identity) {
		// This is the fallback when no other type matches. A null identity is therefore a value,
		// because every check returns false on null.
		if (!isPicto(identity) && !isMonnaie(identity) && !isDigit(identity) && !isFleche(identity) && !isVirgule(identity)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Renvoi vrai si le message est de type demande de caracterisation.
	 * <p>
	 * Le message ne suit pas le protocole commun
	 * @param message le message a tester
	 * @return true si le message commence par "1"
	 */
	public static boolean isCaracterizationMessage(final String message){
		// message must not be null.
		return message.startsWith("1");
	}
	
	/**
	 * Renvoi vrai si c'est un message d'initialisation
	 * <p>
	 * Le message ne suit pas le protocole commun
	 * @param message le message a tester
	 * @return true si le message commence par "7"
	 */
	public static boolean isInitMessage(final String message){
		return message.startsWith("7");
	}

	/**
	 * Ajoute 0 digital place à gauche ou à droite suivant le paramètre
	 * 
	 * @param valeur la valeur de départ
	 * @param finalSize la longueur finale
	 * @param before pour indiquer si c'est placé à gauche.
	 * @return une chaine de caractère
	 */
	public static String addZeroDigit(final String valeur, final int finalSize, final boolean before) {
		final StringBuilder builder = new StringBuilder();
		if (null != valeur) {
			builder.append(valeur);
		}
		// A null valeur counts as empty. A longer value is never truncated: ("42", 5, true) gives
		// "00042".
		while (builder.length() < finalSize) {
			if (before) {
				builder.insert(0, '0');
			} else {
				builder.append('0');
			}
		}
		return builder.toString();
	}
	
	/**
	 * Encodage des coef pour les transmettre.
	 * <p>
	 * L'exposant (partie entiere du log10 du coef, augmentee de 8) est ecrit en hexa, suivi des chiffres
	 * significatifs du coef (sans point, sans 0 initiaux ni 0 de fin), limites aux 6 premiers.
	 * 
	 * @param coefficient le coef à encoder sous le forme d'une chaine
	 * @return une chaine avec le coef encodé
	 */
	public static String encodeCoefficientValue(final String coefficient){
	   	final double coef = Double.valueOf(coefficient);
	   	final double log10 = Math.log10(coef);
	   	// A zero or negative coefficient gives an infinite or NaN log10 and ends in the exception
	   	// below. Non-numeric text fails earlier in Double.valueOf.
	   	if (!Double.isInfinite(log10) && !Double.isNaN(log10)) {
	   		final int puissance = (int) Math.floor(log10);
	   		// The offset of 8 keeps puissance + 8 within 0..15 for coefficients from 1e-8 up to
	   		// below 1e8. For example "0.0125" gives floor(-1.90) = -2, which becomes 6, with
	   		// digits "125".
	   		final String exposant = MathUtil.toHexString(puissance + 8);
	   		String coefStr = coefficient.replaceAll("[.]", "");
	   		// on supprime le 0 initiaux ( ou les n suivants )
	   		while (coefStr.indexOf('0') == 0) {
	   			coefStr = coefStr.substring(1);
	   		}
	   		// on supprime les 0 de fin s'il y en a ( ou le(s) n precedents )
	   		while (coefStr.lastIndexOf('0') == coefStr.length() - 1 && coefStr.length() >= 1) {
	   			coefStr = coefStr.substring(0, coefStr.length() - 1);
	   		}
	   		// seuls les 6 premiers chiffres sont conserves
	   		if(coefStr.length() > 6 ){
	   			coefStr = coefStr.substring(0, 6);
	   		}
		   	return exposant + coefStr;
	   	}
	   	throw new SesRuntimeException("inconsistent coefficient",
				EnumError.INPUT_MANAGER_DATA_WRONG_VALUE,
				"Coefficient has an incosistent value (negative or infinite or not a number) : " + coefficient);
	}

	/**
	 * Donne l'equivalent 7 segments d'un caractere
	 * @param value caractere a encoder
	 * @return code 7 segments du caractere
	 */
	public static int getValeur7Segments(final char value){
	
		// The first quartet is the high nibble and the second the low one. For example '8' gives
		// 0xF * 16 + 0xE = 254.
		int firstQuartet = 0x00;
		int secondQuartet = 0x00;
	
		switch (value) {
			case 'O':
			case '0':// donc le 0 et O representent un horrible rectangle sans diagonal ( oui je sais c'est ainsi)
				firstQuartet += 0x0F;
				secondQuartet += 0x0C;
				break;
			case 'I': // pas de difference en truc en chiffre, rien en haut et rien en bas et barre en haut et en bas
			case 'l':
			case '1':
				firstQuartet += 0x06;
				break;
			case 'j':
			case 'J': // une diagonale
				firstQuartet += 0x07;
				break;
			case '7':
				firstQuartet += 0x0E;
				secondQuartet += 0x04;
				break;
			case '°': // degre
				firstQuartet += 0x0C;
				secondQuartet += 0x06;
				break;
			case 'S':
			case 's':
			case '5':
				firstQuartet += 0x0B;
				secondQuartet += 0x06;
				break;
			case 'Y': // kikoo le y
			case 'y':
				firstQuartet += 0x07;
				secondQuartet += 0x06;
				break;
			case 'p':
			case 'P':
				firstQuartet += 0x0C;
				secondQuartet += 0x0E;
				break;
			case 't':
			case 'T':
				firstQuartet += 0x01;
				secondQuartet += 0x0E;
				break;
			case 'L':
				firstQuartet += 0x01;
				secondQuartet += 0x0C;
				break;
			case 'G':
			case '6':
				firstQuartet += 0x0B;
				secondQuartet += 0x0E;
				break;
			case 'b':
			case 'B':
				firstQuartet += 0x03;
				secondQuartet += 0x0E;
				break;
			case '4':
				firstQuartet += 0x06;
				secondQuartet += 0x06;
				break;
			case 'U':
			case 'V':
			case 'W':
				firstQuartet += 0x07;
				secondQuartet += 0x0C;
				break;
			case 'u': // u,v,w avec uniquement 5 segments
			case 'v':
			case 'w':
				firstQuartet += 0x03;
				secondQuartet += 0x08;
				break;
			case '3':
				firstQuartet += 0x0F;
				secondQuartet += 0x02;
				break;
			case 'm':
			case 'n':
				firstQuartet += 0x02;
				secondQuartet += 0x0A;
				break;
			case 'C':
				firstQuartet += 0x09;
				secondQuartet += 0x0C;
				break;
			case 'E':
			case 'e':
				firstQuartet += 0x09;
				secondQuartet += 0x0E;
				break;
			case 'R':
			case 'A':
				firstQuartet += 0x0E;
				secondQuartet += 0x0E;
				break;
			case '9':
			case 'g':
				firstQuartet += 0x0F;
				secondQuartet += 0x06;
				break;
			case 'Q':
			case 'q':
				firstQuartet += 0x0E;
				secondQuartet += 0x06;
				break;
			case '8':
				firstQuartet += 0x0F;
				secondQuartet += 0x0E;
				break;
			case 'i':
				firstQuartet += 0x02;
				break;
			case '-':
				secondQuartet += 0x0002;
				break;
			case 'c':
				firstQuartet += 0x01;
				secondQuartet += 0x0A;
				break;
			case 'a':
			case 'o':
				firstQuartet += 0x03;
				secondQuartet += 0x0A;
				break;
			case 'N':
			case 'M':
				firstQuartet += 0x0E;
				secondQuartet += 0x0C;
				break;
			case 'r':
				secondQuartet += 0x000A;
				break;
			case 'K':
			case 'h':
			case 'k':
				firstQuartet += 0x02;
				secondQuartet += 0x0E;
				break;
			case 'H':
			case 'X':
			case 'x':
				firstQuartet += 0x06;
				secondQuartet += 0x0E;
				break;
			case 'd':
			case 'D':
				firstQuartet += 0x07;
				secondQuartet += 0x0A;
				break;
			case 'f':
			case 'F':
				firstQuartet += 0x08;
				secondQuartet += 0x0E;
				break;
			case 'Z':
			case 'z':
			case '2':
				firstQuartet += 0x0D;
				secondQuartet += 0x0A;
				break;
			// Unlisted characters, including space, give 0. fillBitmapValue relies on this as the
			// blank bitmap.
			default: // normalement non autorise
				break;
		}
		// Each quartet is at most 0x0F, so the result stays within 0..255 and fits two hex
		// characters.
		return 16 * firstQuartet + secondQuartet;
	}
	
	/**
	 * Gime the hexa bitmap string of a string value (2 hexa characters per character)
	 * @param value string send to LED card
	 * @param completion true to fill with blank bitmaps
	 * @param before set if you want to insert or append bitmaps
	 * @return hexa value string ( from 0 to F )
	 */
	public static String getValeur7Segments(final String value, final boolean completion, final boolean before) {
		final StringBuilder result = new StringBuilder();
		// A null value gives an empty string, or only blanks when completion is requested.
		if( null != value ){
			for (final char c : value.toCharArray()) {
				final int valeur7Segment = getValeur7Segments(c);
				result.append(MathUtil.toHexString(valeur7Segment, 2));
			}
		}
		if(completion){
			return fillBitmapValue(result.toString(), before);
		}
		return result.toString();
	}
	
	/**
	 * Fill the bitmaps value of a string with blank value
	 * @param value string send to LED card
	 * @param before true to put the blank bitmaps before the value, else after
	 * @return string with blank bitmaps if size less than 12 characters
	 */
	private static String fillBitmapValue(final String value, final boolean before) {
		final String space = MathUtil.toHexString(getValeur7Segments(' '), 2);
		final StringBuilder result = new StringBuilder();
		// Blanks are added in steps of two characters while the total stays within 12. A value
		// already longer than 12 is kept whole, without blanks.
		while (result.toString().length()+ value.length() + 2 <= BITMAP_MAX_LENGTH) {
			result.append(space);
		}
		// When before is true the blanks lead, so the value is right-aligned. For example "FE"
		// gets five blanks ahead of it.
		if (before) {
			result.append(value);
		} else {
			result.insert(0, value);
		}
		return result.toString();
	}
	
	/**
	 * Encode an string for image manager to send to card slave
	 * @param value alpha alpha numerical value
	 * @return string encoded, alway return at least 7 characters
	 */
	public static String encodeAlphaValue(final String value) {

		final StringBuilder result = new StringBuilder();
		if (null != value) {
			for (final char c : value.toCharArray()) {
				if (('0' <= c)  && ( c <= '9')) {
					result.append(c);
				} else if (ALPHA_NUM_CHARS.containsKey(c)) {
					result.append(ALPHA_NUM_CHARS.get(c));
				} else if ('.' == c) {
					// supress .
					LOGGER.info("suppress point in alphanumeric");
				} else {
					// Unsupported characters are left out of the result, not replaced.
					LOGGER.warn("Character '" + c + "' can't be used in alphanumerical value");
				}
			}
		}
		// The padding uses 'A', the code for a space. For example "12.5" becomes "125", then
		// "AAAA125".
		while (result.toString().length() < 7) {
			result.insert(0, 'A');
		}
		return result.toString();
	}
	
	/**
	 * decode an string send by the image manager to card slave
	 * @param value alpha numerical value
	 * @return string decoded, alway return an string
	 */
	public static String decodeAlphaValue(final String value) {

		final StringBuilder result = new StringBuilder();
		if (null != value) {
			for (final char c : value.toCharArray()) {
				if (('0' <= c)  && ( c <= '9')) {
					result.append(c);
				} else if (ALPHA_NUM_CHARS.containsValue(c)){
					//On decode les caracteres
					for(final char ac  : ALPHA_NUM_CHARS.keySet()) {
						if( c == ALPHA_NUM_CHARS.get(ac)) {
							result.append(ac);
							//Character trouve, on sort de la boucle interne
							break;
						}
					}
				} else {
					LOGGER.warn("Character '" + c + "' can't be decode from alphanumerical value");
				}
			}
		}
		// trim removes the spaces decoded from the 'A' padding, so "AAAA125" gives "125".
		// Meaningful leading or trailing spaces are lost as well.
		return result.toString().trim();
	}
	
	// --------------------------------------------------------- private constructor
	/** Constructeur prive */
	private HelperProtocoleV2() {
		super();
	}

}
