package com.daldetro.commun.technical.tools.helper;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticlePoidVariable;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisablePluCodeCleTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisablePluCodeMsiTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisablePluTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisableTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.ConfigCodeArticleTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.PoidsVariableTO;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Cette classe contient helper concernant les codes barres.<br/>
 */
public class HelperCodeBarres {
    
    private static final transient Logger LOGGER = Logger.getLogger(HelperCodeBarres.class.getName());
    
    private static final String CIP39_MUST_HAVE_7_DIGITS                        = "cip39 must have 7 digits";
    private static final String APB_MUST_HAVE_7_DIGITS                          = "APB must have 7 digits";
    private static final String PZN_MUST_HAVE_7_DIGITS                          = "PZN must have 7 digits";
    private static final String BAD_MSI_KEY_MODE                                = "bad msi key mode";
    private static final String NEED_AT_LEAST_7_DIGIT_FOR_APB_CODE_KEY_COMPUTING = "need at least 7 digits for APB code key computing";
    private static final String NEED_AT_LEAST_7_DIGIT_FOR_PZN_CODE_KEY_COMPUTING = "need at least 7 digits for PZN code key computing";
    private static final String NO_CONTROL_KEY_FOR_THIS_CODE_MSI_VALUE_LENGTH    = "no control key for this code MSI value length";
    private static final String NO_CONTROL_KEY_FOR_THIS_CODE_39_VALUE_LENGTH     = "no control key for this code 39 value length";
    private static final String UPC_E_MUST_HAVE_8_DIGITS                        = "upc-e must have 8 digits";
    private static final String UPC_A_MUST_HAVE_12_DIGITS                       = "upc-a must have 12 digits";
    private static final String EAN13_MUST_HAVE_13_DIGITS                       = "ean13 must have 13 digits";
    private static final String EAN8_MUST_HAVE_8_DIGITS                         = "ean8 must have 8 digits";
    private static final String ITF14_MUST_HAVE_14_DIGITS                       = "ITF14 must have 14 digits";
    private static final String BAD_CODE_VALUE                                  = "bad code value";
    private static final String BAD_VARIABLE_WEIGHT_CONVERTION_MODE             = "bad variable weight convertion mode";
    private static final String MUST_BE_NUMERIC_FOR_2OF5_INTERLEAVED_BARCODE    = "must be numeric for 2Of5 interleaved barcode";
    private static final String SUM_CAN_NOT_BE_11_FOR_MSI_BARCODE               = "sum can not be 11 for MSI barcode";
    private static final String VALUE_MUST_BE_NUMERIC_FOR_MSI_BARCODE           = "value must be numeric for MSI barcode";
    private static final String CHARACTER_NOT_IN_CODE_39_CHARACTER_SET          = "character not in code 39 character set";
    private static final String BAD_LENGTH_AND_VALUE_ARGUMENT                   = "bad length and value argument";
    private static final String SUM_EQUAL_TO_10_NOT_ALLOW_IN_CIP39_BARCODE      = "sum equal to 10 not allow in CIP39 barcode";
    private static final String CIP39_VALUE_MUST_BE_NUMERIC                     = "cip39 value must be numeric";
    private static final String NEED_AT_LEAST_6_DIGIT_FOR_CIP39_KEY_COMPUTING   = "need at least 6 digits for cip39 key computing";
    private static final String EAN_VALUE_MUST_BE_NUMERIC                       = "ean value must be numeric";
    
    /**
     * Position and length of the variable-weight digits. The position is 1-based, as the weight
     * correction uses it.
     */
    private static class PosLength {
        private final int position;
        private final int longueur;

        public PosLength(int position, int longueur) {
            super();
            this.position = position;
            this.longueur = longueur;
        }
        
        public int getLongueur() {
            return longueur;
        }
        
        public int getPosition() {
            return position;
        }
    }
    
    /**
     * Group 1 takes the leading zeros, group 2 the rest: a non-zero digit followed by up to 13
     * digits. There is no match for all zeros, for non-digits, or for more than 14 digits after
     * the zeros.
     */
    private static final String REGEXP_TYPE_GTIN = "^([0]*?)([1-9][0-9]{0,13})$";
    
    /**
     * Vérifie si le code article correspond à un vrai code article et non une valeur 0.
     * @param codeArticle valeur du code.
     * @return le code formaté (sans les blancs) si correct.
     * @throws HelperException exception levée si le code est vide (0000) ou non numérique.
     */
    public static String verifierFormatageCodeArticle(String codeArticle) throws HelperException {
        // All whitespace is removed, including inside the code. "^(0*)$" also matches an empty
        // string, so blank input is rejected along with all zeros.
        String formate = codeArticle.replaceAll("\\s+", "");
        if (!formate.matches("^([0-9]*)$") || formate.matches("^(0*)$")) {
            throw new HelperException(BAD_CODE_VALUE);
        }
        return formate;
    }
    
    /**
     * Convertion d'un UPC-E en UPC-A.<br/>
     * <ul>
     *  <li>si upcE[6]=0, 1 ou 2 alors upcA = upcE[0..2] + upcE[6] + 0000 + upcE[3..5],</li>
     *  <li>si upcE[6]=3 alors upcA = upcE[0..3] + 00000 + upcE[4..5],</li>
     *  <li>si upcE[6]=4 alors upcA = upcE[0..4] + 00000 + upcE[5],</li>
     *  <li>sinon upcA = upcE[0..5] + 0000 + upcE[6],</li>
     *  <li>upcA[11]=upcE[7]</li>
     * </ul>
     * @param upcE code source à 8 caractères.
     * @return code UPC-A correspondant à upcE.
     * @throws HelperException si upcE n'est pas correct.
     */
    public static char[] conversionUpcEtoUpcA(char[] upcE) throws HelperException {
        // Only the length is checked. The digits are copied as they are, and the last character is
        // carried over as the UPC-A key without being recomputed.
        if (upcE.length != 8) {
            throw new HelperException(UPC_E_MUST_HAVE_8_DIGITS);
        }
        
        char[] upcA = new char[12];
        // Example: 04252614 has upcE[6] = '1', so upcA = 042 + 1 + 0000 + 526 + 4 = 042100005264.
        switch (upcE[6]) {
        case '0':
        case '1':
        case '2':
            upcA[0] = upcE[0];
            upcA[1] = upcE[1];
            upcA[2] = upcE[2];
            upcA[3] = upcE[6];
            upcA[7] = upcA[6] = upcA[5] = upcA[4] = '0';
            upcA[8] = upcE[3];
            upcA[9] = upcE[4];
            upcA[10] = upcE[5];
            break;
        case '3':
            upcA[0] = upcE[0];
            upcA[1] = upcE[1];
            upcA[2] = upcE[2];
            upcA[3] = upcE[3];
            upcA[8] = upcA[7] = upcA[6] = upcA[5] = upcA[4] = '0';
            upcA[9] = upcE[4];
            upcA[10] = upcE[5];
            break;
        case '4':
            upcA[0] = upcE[0];
            upcA[1] = upcE[1];
            upcA[2] = upcE[2];
            upcA[3] = upcE[3];
            upcA[4] = upcE[4];
            upcA[9] = upcA[8] = upcA[7] = upcA[6] = upcA[5] = '0';
            upcA[10] = upcE[5];
            break;
        // Digits 5 to 9 at upcE[6] move to upcA[10]: 01234565 gives 012345000065.
        default:
            upcA[0] = upcE[0];
            upcA[1] = upcE[1];
            upcA[2] = upcE[2];
            upcA[3] = upcE[3];
            upcA[4] = upcE[4];
            upcA[5] = upcE[5];
            upcA[9] = upcA[8] = upcA[7] = upcA[6] = '0';
            upcA[10] = upcE[6];
            break;
        }
        
        upcA[11] = upcE[7];
        return upcA;
    }
    
    /**
     * Convertion d'un UPC-A en UPC-E.<br/>
     * @param upcA code source à 12 caractères.
     * @return code UPC-E correspondant à upcA (null si upcA n'est pas convertible).
     * @throws HelperException si upcA n'est pas correct.
     */
    public static char[] conversionUpcAtoUpcE(char[] upcA) throws HelperException {
        if (upcA.length != 12) {
            throw new HelperException(UPC_A_MUST_HAVE_12_DIGITS);
        }
        
        // null is returned when none of the four zero patterns applies, so callers must check.
        char[] upcE = null;
        
        // The patterns are tried in this order, and a code matching several takes the first form.
        // 042100005264 matches the first (upcA[3] = '1', upcA[4..7] zero) and gives 04252614.
        if ((  (upcA[3] == '0')
            || (upcA[3] == '1')
            || (upcA[3] == '2'))
            && (upcA[4] == '0')
            && (upcA[5] == '0')
            && (upcA[6] == '0')
            && (upcA[7] == '0')) {
            upcE = new char[8];
            upcE[0] = upcA[0];
            upcE[1] = upcA[1];
            upcE[2] = upcA[2];
            upcE[6] = upcA[3];
            upcE[3] = upcA[8];
            upcE[4] = upcA[9];
            upcE[5] = upcA[10];
            upcE[7] = upcA[11];
        } else if ((upcA[4] == '0')
                && (upcA[5] == '0')
                && (upcA[6] == '0')
                && (upcA[7] == '0')
                && (upcA[8] == '0')) {
            upcE = new char[8];
            upcE[0] = upcA[0];
            upcE[1] = upcA[1];
            upcE[2] = upcA[2];
            upcE[3] = upcA[3];
            upcE[4] = upcA[9];
            upcE[5] = upcA[10];
            upcE[6] = '3';
            upcE[7] = upcA[11];
        } else if ((upcA[5] == '0')
                && (upcA[6] == '0')
                && (upcA[7] == '0')
                && (upcA[8] == '0')
                && (upcA[9] == '0')) {
            upcE = new char[8];
            upcE[0] = upcA[0];
            upcE[1] = upcA[1];
            upcE[2] = upcA[2];
            upcE[3] = upcA[3];
            upcE[4] = upcA[4];
            upcE[5] = upcA[10];
            upcE[6] = '4';
            upcE[7] = upcA[11];
        } else if (((upcA[10] == '5')
                || (upcA[10] == '6')
                || (upcA[10] == '7')
                || (upcA[10] == '8')
                || (upcA[10] == '9'))
                && (upcA[6] == '0')
                && (upcA[7] == '0')
                && (upcA[8] == '0')
                && (upcA[9] == '0')) {
            upcE = new char[8];
            upcE[0] = upcA[0];
            upcE[1] = upcA[1];
            upcE[2] = upcA[2];
            upcE[3] = upcA[3];
            upcE[4] = upcA[4];
            upcE[5] = upcA[5];
            upcE[6] = upcA[10];
            upcE[7] = upcA[11];
        }
        
        return upcE;
    }
    
    /**
     * Calcul le digit EAN13.<br/>
     * Le calcul utilise des poids 3 et 1 alternés sur la valeur complétée à 13 chiffres.
     * @param value code GTIN à vérifier.
     * @return la clé de contrôle.
     * @throws HelperException si la valeur en entrée est non correcte.
     */
    public static char calculCleEan13(char[] value) throws HelperException {
        if (value.length != 13) {
            throw new HelperException(EAN13_MUST_HAVE_13_DIGITS);
        }
        return calculCleGTIN(value);
    }
    
    /**
     * Calcul le digit EAN8.<br/>
     * L'algorithme de calcul de ce code check digit est le même que l'EAN13.
     * @param value code GTIN à vérifier.
     * @return la clé de contrôle.
     * @throws HelperException si la valeur en entrée est non correcte.
     */
    public static char calculCleEan8(char[] value) throws HelperException {
        if (value.length != 8) {
            throw new HelperException(EAN8_MUST_HAVE_8_DIGITS);
        }
        return calculCleGTIN(value);
    }
    
    /**
     * Key computing:<br/>
     * <pre>
     * 	SUM_DIGIT = 2*D0+3*D1+...+7*D5
     * 	KEY = SUM_DIGIT % 11 (10 is not allowed)
     * 	CHARACTER KEY = '0' + KEY
     * </pre>
     * @param value cip39 code, only value[0..5] will be used in key computing.
     * @return cip39 code check
     * @throws HelperException value length and bad characters
     */
    public static char calculCleCip39(char[] value) throws HelperException {
        // Only the first six characters are read, so a full 7-character code, key included, can be
        // passed.
        if (value.length < 6) {
            throw new HelperException(NEED_AT_LEAST_6_DIGIT_FOR_CIP39_KEY_COMPUTING);
        }
        int sum = 0;
        for (int i = 0; i < 6; i++) {
            char charValue = value[i];
            if (('0' > charValue) || (charValue > '9')) {
                throw new HelperException(CIP39_VALUE_MUST_BE_NUMERIC);
            }
            // Weights 2 to 7 from the left. "123456" gives 2+6+12+20+30+42 = 112, and 112 % 11 =
            // 2, so the key is '2'.
            sum += (charValue- '0') * (i + 2);
        }
        
        sum %= 11;
        
        // A remainder of 10 cannot be written as one digit, so such codes throw instead of getting
        // a key.
        if (sum == 10) {
            throw new HelperException(SUM_EQUAL_TO_10_NOT_ALLOW_IN_CIP39_BARCODE);
        }
        return (char) (sum + '0');
    }
    
    /**
     * Key computing: MSI mod 10 key of the first 6 digits.
     * @param value APB code of 7 characters.
     * @return APB code check
     * @throws HelperException value length and bad characters
     */
    public static char calculCleApb(char[] value) throws HelperException {
        int length = value.length;
        // The code must be exactly 7 characters. The key covers the first 6 with MSI mod 10, and
        // the seventh is never read.
        if (length != 7) {
            throw new HelperException(NEED_AT_LEAST_7_DIGIT_FOR_APB_CODE_KEY_COMPUTING);
        }
        return calculCleMsiMod10(value, length - 1);
    }
    
    /**
     * Key computing:<br/>
     * <pre>
     * 	if (value[0] == '-') then
     * 		remove value[0]
     * 	END IF
     * 	SUM_DIGIT = 2*D0+3*D1+...+7*D5
     * 	KEY = SUM_DIGIT % 11
     * 	CHARACTER KEY = '0' + KEY
     * </pre>
     * @param value PZN code: optional '-' followed by 7 characters.<br/>
     * 		<ul>
     * 		  <li>If value[0]='-' then value[1..6]=digits</li>
     * 		  <li>If value[0]!='-' then value[0..5]=digits</li>
     * 		</ul>
     * 		Only the first 6 digits will be used in key computing.
     * @return PZN code check
     * @throws HelperException bad length (without '-', !=7) and bad characters
     */
    public static char calculClePzn(char[] value) throws HelperException {
        char[] workingvalue = value;
        // A leading '-' is dropped before the length test, so "-1234567" and "1234567" give the
        // same key. The CIP39 algorithm is reused, so a remainder of 10 throws here too.
        if (value[0] == '-') {
            workingvalue = String.valueOf(value).substring(1).toCharArray();
        }
        
        int length = workingvalue.length;
        if (length != 7) {
            throw new HelperException(NEED_AT_LEAST_7_DIGIT_FOR_PZN_CODE_KEY_COMPUTING);
        }
        return calculCleCip39(workingvalue);
    }
    
    private static char[] aC39Entry = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
        'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
        '-', '.', ' ', '$', '/', '+', '%' };
    
    /**
     * Calculate a code39 key.<br/>
     * Key computing:<br/>
     * <pre>
     * 	SUM = sum of the indexes in aC39Entry of value[0..length-1]
     * 	KEY = aC39Entry[SUM % aC39Entry.length]
     * </pre>
     * @param value c39 codes squences, You need to pass all this value and length
     * @param length the value length.
     * @return the c39 key
     * @throws HelperException value length and bad characters...
     */
    public static char calculCleCode39(char[] value, int length) throws HelperException {
        
        verifieLongueurPourCalculCle(value, length);
        
        int sum = 0;
        for (int i = 0; i < length; i++) {
            int indexInEntry = 0;
            char charValue = value[i];
            
            // Linear search in the table; the index found is the character's value in the sum. A
            // character not in the table throws.
            for (; (indexInEntry < aC39Entry.length) && (charValue != aC39Entry[indexInEntry]); indexInEntry++) {
                // just count ...
            }
            
            if (indexInEntry == aC39Entry.length) {
                throw new HelperException(CHARACTER_NOT_IN_CODE_39_CHARACTER_SET);
            }
            sum += indexInEntry;
        }        
        
        // The sum modulo the table size picks the key from the same table. Only the first length
        // characters are read, and verifieLongueurPourCalculCle ensures value holds at least that
        // many.
        return aC39Entry[sum % aC39Entry.length];
    }

    /**
     * Checks that value holds at least length characters.
     * @param value characters array.
     * @param length the value length.
     * @throws HelperException if value is shorter than length.
     */
    private static void verifieLongueurPourCalculCle(char[] value, int length) throws HelperException {
        if (value.length < length) {
            throw new HelperException(BAD_LENGTH_AND_VALUE_ARGUMENT);
        }
    }
    
    /**
     * MSI code key calculation module 10<br/>
     * Key computing:<br/>
     * <pre>
     * 	I=LENGTH-1
     * 	SUM=0
     * 	while (i>=0) do
     * 		SUM+= (2*Di)%10 + (2*Di)/10
     * 		I-=2
     * 	END DO
     * 	I=LENGTH-2
     * 	while (i>=0) do
     * 		SUM+= Di
     * 		I-=2
     * 	END DO
     * 	KEY := (10-(SUM) % 10) % 10 
     * </pre>
     * @param value codes squences, You need to pass all digits (ASCII or char) in this value.
     * @param length the value length.
     * @return the msi mod 10 key.
     * @throws HelperException value length and bad characters
     */
    public static char calculCleMsiMod10(char[] value, int length) throws HelperException {
        
        char charValue;
        
        verifieLongueurPourCalculCle(value, length);
        
        int sum = 0;
        // Doubling starts at the rightmost of the first length characters and takes every second
        // one to the left. A doubled digit above 9 adds its two digits: 7 gives 14, which adds 5.
        // For "1234": 8 + 4 + 3 + 1 = 16, so the key is (10 - 6) % 10 = 4.
        int i = length - 1;
        while (i >= 0) {
            charValue = value[i];
            if ('0' > charValue || charValue > '9') {
                throw new HelperException(VALUE_MUST_BE_NUMERIC_FOR_MSI_BARCODE);
            }
            int tmpSum = (charValue - '0') * 2;
            sum += tmpSum % 10;
            sum += tmpSum / 10;
            i -= 2;
        }
        
        i = length - 2;
        while (i >= 0) {
            charValue = value[i];
            if ('0' > charValue || charValue > '9') {
                throw new HelperException(VALUE_MUST_BE_NUMERIC_FOR_MSI_BARCODE);
            }
            sum += charValue - '0';
            i -= 2;
        }
        
        sum %= 10;
        // A remainder of 0 gives key '0' rather than 10.
        return (char) (((10 - sum) % 10) + '0');
    }
    
    /**
     * MSI code key calculation module 11<br/>
     * Key computing:<br/>
     * <pre>
     * 	SUM=0
     * 	WEIGHT=2
     * 	for index=0 to LENGTH
     * 		SUM+= Di * WEIGHT
     * 		WEIGHT++
     * 		IF (WEIGHT===8) 
     * 			WEIGHT == 2
     * 		END IF
     * 	END FOR
     * 	KEY := (11-(SUM) % 11) % 11 (10 is not allowed)
     * </pre>
     * @param value codes squences, You need to pass all digits (ASCII or char) in this value.
     * @param length the value length.
     * @return the msi mod 11 key.
     * @throws HelperException value length and bad characters
     */
    public static char calculCleMsiMod11(char[] value, int length) throws HelperException {
        
        verifieLongueurPourCalculCle(value, length);
        
        char charValue;
        // The weights cycle from 2 to 7, then restart at 2.
        int weight = 2;
        int sum = 0;
        for (int i = 0; i < length; i++) { //de droite à gauche, de length-1 à 0
            charValue = value[length - 1 - i];
            if ('0' > charValue || charValue > '9') {
                throw new HelperException(VALUE_MUST_BE_NUMERIC_FOR_MSI_BARCODE);
            }
            sum += (charValue - '0') * weight;
            weight++;
            if (weight == 8) {
                weight = 2;
            }
        }
        sum %= 11;
        if (sum == 1) {
            throw new HelperException(SUM_CAN_NOT_BE_11_FOR_MSI_BARCODE);
        }
        // A remainder r maps to (11 - r) % 11: r = 3 gives 8, r = 0 gives 0, r = 1 is rejected.
        return (char) (((11 - sum) % 11) + '0');
    }

    /**
     * 2 of 5 interleaved code key calculation module 10<br/>
     * .<br/>
     * Key computing:<br/>
     * <pre>
     * 	SUM=0
     * 	WEIGHT=3
     * 	for index=0 to LENGTH
     * 		SUM+= Di * WEIGHT
     * 		WEIGHT=4-WEIGHT
     * 	END FOS
     * 	KEY := (10-(SUM) % 10) % 10
     * </pre>
     * @param value codes squences, You need to pass all digits (ASCII or char) in this value.
     * @param length the value length.
     * @return the 2 of 5 interleaved mod 10 key.
     * @throws HelperException value length and bad characters
     */
    public static char calculCle2Parmi5Entrelace(char[] value, int length) throws HelperException {
        
        char charValue;
        // The weights alternate 3, 1, 3, ... starting from the leftmost character. length must not
        // exceed value.length, since it is not checked here.
        int weight = 3;
        int sum = 0;
        for (int i = 0; i < length; i++) {
            charValue = value[i];
            if ('0' > charValue || charValue > '9') {
                throw new HelperException(MUST_BE_NUMERIC_FOR_2OF5_INTERLEAVED_BARCODE);
            }
            sum += (charValue - '0') * weight;
            weight = (4 - weight);
        }
        sum %= 10;
        // After sum %= 10, sum / 10 is 0, so the key is (10 - sum) % 10: a remainder of 7 gives 3,
        // and 0 gives 0.
        return (char) ((( (10 * ((sum / 10) + 1)) - sum) % 10) + '0');
    }
    
    /**
     * Calcul la clé de contrôle d'un code ITF14.
     * @param value code ITF14 à 14 caractères.
     * @return la clé de contrôle.
     * @throws HelperException si la valeur en entrée est non correcte.
     */
    public static char calculCleITF14(char[] value) throws HelperException {
        if (value.length != 14) {
            throw new HelperException(ITF14_MUST_HAVE_14_DIGITS);
        }
        return calculCleGTIN(value);
    }
    
    public static boolean verifierCleEan13(char[] str) throws HelperException {
        if (str.length != 13) {
            throw new HelperException(EAN13_MUST_HAVE_13_DIGITS);
        }
        // The key is the 13th character, which calculCleEan13 ignores, so the whole code can be
        // passed as is.
        char key = calculCleEan13(str);
        return str[12] == key;
    }
    
    public static boolean verifierCleEan8(char[] str) throws HelperException {
        if (str.length != 8) {
            throw new HelperException(EAN8_MUST_HAVE_8_DIGITS);
        }
        char key = calculCleEan8(str);
        return str[7] == key;
    }
    
    public static boolean verifierCleUpcA(char[] str) throws HelperException {
        if (str.length != 12) {
            throw new HelperException(UPC_A_MUST_HAVE_12_DIGITS);
        }
        char[] upcAInEan13 = new char[13];
        upcAInEan13[0] = '0';
        // The leading '0' makes the UPC-A a 13-digit EAN. calculCleGTIN pads to 13 with zeros
        // anyway, so the key is the same.
        System.arraycopy(str, 0, upcAInEan13, 1, 12);
        return verifierCleEan13(upcAInEan13);
    }
    
    private static boolean verifierCleUpcE(String upcE) throws HelperException {
        // The code is expanded to UPC-A first, and the UPC-E's last character becomes the UPC-A
        // key being checked. Any length other than 8 throws.
        char[] upcA = conversionUpcEtoUpcA(upcE.toCharArray());
        return verifierCleUpcA(upcA);
    }
    
    public static boolean verifierCleApb(char[] str) throws HelperException {
        if (str.length != 7) {
            throw new HelperException(APB_MUST_HAVE_7_DIGITS);
        }
        char key = calculCleApb(str);
        return str[6] == key;
    }
    
    public static boolean verifierClePzn(char[] str) throws HelperException {
        int length = 7;
        // With a leading '-' the code is 8 characters long; the key is still the last one.
        boolean hasSign = (str[0] == '-');
        if (hasSign) {
            length = 8;
        }
        if (str.length != length) {
            throw new HelperException(PZN_MUST_HAVE_7_DIGITS);
        }
        
        char key = calculClePzn(str);
        
        return str[length - 1] == key;
    }
    
    /**
     * To check a cip39 key.
     * @param str the code cip39 string to check.
     * @return true only if the key is valid.
     */
    public static boolean verifierCleCip39(char[] str) throws HelperException {
        if (str.length != 7) {
            throw new HelperException(CIP39_MUST_HAVE_7_DIGITS);
        }
        char key = calculCleCip39(str);
        return str[6] == key;
    }
    
    /**
     * To calculate the key again, key is at position length-1.
     * Basically the last digit/character check one.
     * @param str c39 code.
     * @return true only if the c39 key is valid.
     */
    public static boolean verifierCleCode39(char[] str) throws HelperException {
        
        int length = str.length;
        if (length < 2) {
            throw new HelperException(NO_CONTROL_KEY_FOR_THIS_CODE_39_VALUE_LENGTH);
        }
        
        // Every character but the last feeds the key, so at least one data character is required.
        char key = calculCleCode39(str, length - 1);
        return str[length - 1] == key;
    }
    
    /**
     * To calculate the key, key is at position length-1.
     * Basically the last digit/character check one.
     * @param str msi code.
     * @return true only if the msi key is valid.
     */
    public static boolean verifierCleMsiMod10(char[] str) throws HelperException {
        
        int length = str.length;
        if (length < 2) {
            throw new HelperException(NO_CONTROL_KEY_FOR_THIS_CODE_MSI_VALUE_LENGTH);
        }
        
        char key = calculCleMsiMod10(str, length - 1);
        return str[length - 1] == key;
    }

    /**
     * To calculate the control key, key positions: length-2 (first key), length-1 (second key).
     * Basically the last two character/digit check ones.
     * @param str msi code.
     * @return true only if the two msi keys are correct.
     */
    public static boolean verifierCleMsiMod10Mod10(char[] str) throws HelperException {
        
        int length = str.length;
        if (length < 3) {
            throw new HelperException(NO_CONTROL_KEY_FOR_THIS_CODE_MSI_VALUE_LENGTH);
        }
        
        boolean keyOk = false;
        
        // The first key covers the data before it. The second key covers the data plus the first
        // key, and is only computed when the first one matches.
        char key = calculCleMsiMod10(str, length - 2);
        if (str[length - 2] == key) {
            key = calculCleMsiMod10(str, length - 1);
            keyOk = (str[length - 1] == key);
        }
        
        return keyOk;
    }
    
    /**
     * To calculate control key, key is at position length-2, mod 10 is position length-1.
     * Basically the last two characters/digits check ones.
     * @param str msi code.
     * @return true only if the two keys are valid.
     */
    public static boolean verifierCleMsiMod11Mod10(char[] str) throws HelperException {
        
        int length = str.length;
        if (length < 3) {
            throw new HelperException(NO_CONTROL_KEY_FOR_THIS_CODE_MSI_VALUE_LENGTH);
        }
        
        boolean keyOk = false;
        
        // A mod 11 key over the data, then a mod 10 key over the data plus that first key.
        char key = calculCleMsiMod11(str, length - 2);
        if (str[length - 2] == key) {
            key = calculCleMsiMod10(str, length - 1);
            keyOk = (str[length - 1] == key);
        }
        return keyOk;
    }
    
    /**
     * To calculate the key again, key is at position length-1.
     * Basically the last digit/character check one.
     * @param str 2 of 5 interleaved code.
     * @return true only if the key is valid.
     */
    public static boolean verifierCle2Parmi5Entrelace(char[] str) throws HelperException {
        
        int length = str.length;
        if (length < 2) {
            throw new HelperException("no control key for this 2of5 interleaved code value length");
        }
        
        char key = calculCle2Parmi5Entrelace(str, length - 1);
        return str[length - 1] == key;
    }

    
    /**
     * converti le code barre EAN ou ITF14 selon le mode poids variable.
     * @param codeABarre le code au format EAN ou ITF14 à convertir le cas échéant.
     * @param modePoidsVariable le modePoidsVariable.
     * @param prefixePoidsVariable le prefixePoidsVariable standard.
     * @return le code barre au format EAN ou ITF14 converti ou non en fonction du mode.
     * @throws HelperException exception levée si erreur(s).
     */
    public static String correctionPoidsVariable(String codeABarre,
            int modePoidsVariable,
            List<PoidsVariableTO> prefixePoidsVariable) throws HelperException {
        String retourCode;
        // Only length 14 goes the ITF14 way; every other length, including 8 or 12, is handled as
        // EAN.
        if (codeABarre.length() == 14) {
            retourCode = correctionPoidsVariableItf14(codeABarre, modePoidsVariable, prefixePoidsVariable);
        } else {
            retourCode = correctionPoidsVariableEan(codeABarre, modePoidsVariable, prefixePoidsVariable);
        }
        return retourCode;
    }
    
    /**
     * converti le code barre EAN selon le mode poids variable.
     * @param eanUpc le code au format EAN à convertir le cas échéant.
     * @param modePoidsVariable le modePoidsVariable.
     * @param prefixePoidsVariable le prefixePoidsVariable standard.
     * @return le code barre au format EAN ou UPC converti ou non en fonction du mode.
     * @throws HelperException exception levée si erreur(s).
     */
    public static String correctionPoidsVariableEan(String eanUpc,
            int modePoidsVariable,
            List<PoidsVariableTO> prefixePoidsVariable) throws HelperException {
        String converti;
        // Mode 0 returns the code untouched without reading the prefix list. When no prefix
        // applies, the code is also returned unchanged whatever the mode; only a matching prefix
        // makes a mode other than 1 or 2 throw.
        if (modePoidsVariable == 0) {
            converti = eanUpc;
        } else {
            PosLength posLength = obtenirPositionLongueurPoidsVariable(eanUpc, prefixePoidsVariable, EnumTypeCodeArticlePoidVariable.EAN);
            if (posLength == null) {
                converti = eanUpc;
            } else {
                int varWeightPos = posLength.getPosition();
                int varWeightLength = posLength.getLongueur();
                // The key is rewritten at index 12 after the switch, which needs exactly 13
                // characters; any other length ends in a HelperException from calculCleEan13.
                char[] value = eanUpc.toCharArray();
                switch (modePoidsVariable) {
                case 1 :
                    // The position is 1-based. Mode 1 zeroes the variable part in place: position
                    // 8 with length 5 zeroes indices 7 to 11.
                    for (int i = varWeightPos - 1; i < varWeightPos - 1 + (varWeightLength); i++) {
                        value[i] = '0';
                    }
                    break;
                case 2 :
                    // Mode 2 moves every digit in front of the variable part right by its length
                    // and fills the front with '0'. The copy runs from the right so no source
                    // digit is overwritten before it moves. With position 8 and length 5, indices
                    // 0..6 land at 5..11 and 0..4 become '0'; the old variable digits are
                    // overwritten.
                    for (int i = varWeightPos - 2; i >= 0; i--) {
                        value[i + varWeightLength] = value[i];
                        value[i] = '0';
                    }
                    break;
                default :
                    throw new HelperException(BAD_VARIABLE_WEIGHT_CONVERTION_MODE);
                }
                
                //clé à la fin, on la réécrase en fonction du calcul de la clé en fonction du nouveau code.
                value[12] = calculCleEan13(value);
                converti = new String(value);
            }
        }
        return converti;
    }
    
    /**
     * converti le code barre ITF14 selon le mode poids variable.
     * @param codeItf14 le code au format ITF14 à convertir le cas échéant.
     * @param modePoidsVariable le modePoidsVariable.
     * @param prefixePoidsVariable le prefixePoidsVariable standard.
     * @return le code barre au format EAN ou ITF14 converti ou non en fonction du mode.
     * @throws HelperException exception levée si erreur(s).
     */
    public static String correctionPoidsVariableItf14(String codeItf14,
            int modePoidsVariable,
            List<PoidsVariableTO> prefixePoidsVariable) throws HelperException {
        String converti;
        // Codes that are not exactly 14 characters are returned unchanged, so the key rewrite at
        // index 13 always has 14 characters.
        if ((modePoidsVariable == 0) || (codeItf14.length() != 14)) {
            converti = codeItf14;
        } else {
            PosLength posLength = obtenirPositionLongueurPoidsVariable(codeItf14, prefixePoidsVariable, EnumTypeCodeArticlePoidVariable.ITF14);
            if (posLength == null) {
                converti = codeItf14;
            } else {
                int varWeightPos = posLength.getPosition();
                int varWeightLengt = posLength.getLongueur();
                char[] value = codeItf14.toCharArray();
                switch (modePoidsVariable) {
                case 1 :
                    for (int i = varWeightPos - 1; i < varWeightPos - 1 + (varWeightLengt); i++) {
                        value[i] = '0';
                    }
                    break;
                case 2 :
                    for (int i = varWeightPos - 2; i >= 0; i--) {
                        value[i + varWeightLengt] = value[i];
                        value[i] = '0';
                    }
                    break;
                default :
                    throw new HelperException(BAD_VARIABLE_WEIGHT_CONVERTION_MODE);
                }
                
                //clé à la fin, on la réécrase en fonction du calcul de la clé en fonction du nouveau code.
                value[13] = calculCleITF14(value);
                converti = new String(value);
            }
        }
        return converti;
    }
    
    /**
     * cherche la position et la longueur du poids variable dans le code barres.
     * @param codeABarre le code article à parser.
     * @param prefixePoidsVariable la liste des prefixePoidsVariable.
     * @param codeArticle le type de codeArticle.
     * @return un objet PosLength si le code est poids variable.
     */
    private static PosLength obtenirPositionLongueurPoidsVariable(String codeABarre,
            List<PoidsVariableTO> prefixePoidsVariable,
            EnumTypeCodeArticlePoidVariable codeArticle) {
        PosLength posLength = null;
        
        // Exclusion is tested first over the whole list, so an exclusion prefix wins whatever its
        // place relative to a matching non-exclusion entry.
        boolean exclu = excluDesPoidsVariables(codeABarre, prefixePoidsVariable, codeArticle);
        
        if (!exclu) {
            posLength = obtenirPositionLongueurPourNonExclu(codeABarre, prefixePoidsVariable, codeArticle);
        }
        return posLength;
    }

    /**
     * @param codeABarre le code article à parser.
     * @param prefixePoidsVariable la liste des prefixePoidsVariable.
     * @param codeArticle le type de codeArticle concerné.
     * @return un objet PosLength si le code est poids variable et est non exclu.
     */
    private static PosLength obtenirPositionLongueurPourNonExclu(String codeABarre,
            List<PoidsVariableTO> prefixePoidsVariable,
            EnumTypeCodeArticlePoidVariable codeArticle) {
        PosLength posLength = null;
        boolean found = false;
        PoidsVariableTO positionsPoidsVariables = null;
        // The first matching non-exclusion entry in list order wins; with overlapping prefixes of
        // the same type, list order decides the position and length used.
        for (int index = 0; !found && index < prefixePoidsVariable.size(); index++) {
            PoidsVariableTO unPrefixePoidsVariable = prefixePoidsVariable.get(index);
            if ((codeArticle.equals(unPrefixePoidsVariable.getTypeCodeArticle())
                    && (!unPrefixePoidsVariable.isExclusion())
                    && codeABarre.startsWith(unPrefixePoidsVariable.getPrefixe()))) {
                positionsPoidsVariables = unPrefixePoidsVariable;
                found = true;
            }
        }
        if (found) {
            posLength = new PosLength(positionsPoidsVariables.getPosition(), positionsPoidsVariables.getLongueur());
        }
        return posLength;
    }

    /**
     * @param codeABarre le code article à parser.
     * @param prefixePoidsVariable la liste des prefixePoidsVariable.
     * @param codeArticle le type de codeArticle concerné.
     * @return true si le code commence par un préfixe d'exclusion du type concerné.
     */
    private static boolean excluDesPoidsVariables(String codeABarre,
            List<PoidsVariableTO> prefixePoidsVariable,
            EnumTypeCodeArticlePoidVariable codeArticle) {
        boolean exclu = false;
        // The loop stops at the first exclusion entry of the requested type whose prefix matches.
        // Entries of other types are skipped, and an empty list excludes nothing.
        for (int index = 0; !exclu && index < prefixePoidsVariable.size(); index++) {
            PoidsVariableTO unPrefixePoidsVariable = prefixePoidsVariable.get(index);
            if (codeArticle.equals(unPrefixePoidsVariable.getTypeCodeArticle())) {
                exclu = unPrefixePoidsVariable.isExclusion()
                        && codeABarre.startsWith(unPrefixePoidsVariable.getPrefixe());
            }
        }
        return exclu;
    }

    /**
     * Teste si le code article peut être un cip39 en fonction de la longueur et de la clé de contrôle.
     * @param codeArticle le code article à tester.
     * @param configCodeArticle la configuration des codes articles.
     * @return true s'il peut-être cip39, sinon false.
     */
    public static boolean mayBeCip39(String codeArticle, ConfigCodeArticleTO configCodeArticle) {
        // An unconfigured or disabled type gives false without looking at the code; every mayBe
        // method works the same way.
        CodeArticleUtilisableTO codeArticleUtilisable = configCodeArticle.getCodeArticleUtilisable(EnumTypeCodeArticle.CIP39);
        boolean cip39 = false;
        if ((codeArticleUtilisable != null) && codeArticleUtilisable.isActif()) {
            cip39 = HelperCodeBarres.isCip39(codeArticle);
        }
        return cip39;
    }

    /**
     * Teste si le code article peut correspondre à un cip39.
     * @param codeArticle le code article à tester.
     * @return true s'il peut-être au moins cip39, sinon false.
     */
    public static boolean isCip39(String codeArticle) {
        boolean cip39 = false;
        try {
            // Any HelperException (wrong length, a non-digit, a remainder of 10) gives false.
            cip39 = HelperCodeBarres.verifierCleCip39(codeArticle.toCharArray());
        } catch (HelperException e) {
            cip39 = false;
        }
        return cip39;
    }
    
    /**
     * Teste si le code article peut correspondre à un upc code en fonction longueur et clé de contrôle.<br/>
     * @param codeArticle le code article à tester.
     * @param configCodeArticle la configuration des codes articles.
     * @return true s'il peut-être upc, sinon false.
     */
    public static boolean mayBeUpcA(String codeArticle, ConfigCodeArticleTO configCodeArticle) {
        CodeArticleUtilisableTO codeArticleUtilisable = configCodeArticle.getCodeArticleUtilisable(EnumTypeCodeArticle.UPC);
        boolean upcA = false;
        if ((codeArticleUtilisable != null) && codeArticleUtilisable.isActif()) {
            upcA = isUpcA(codeArticle);
        }
        return upcA;
    }

    public static boolean isUpcA(String codeArticle) {
        boolean upcA = false;
        try {
            // Accepted shapes are 12 characters, 13 with one leading '0', or 14 starting with
            // "00". That prefix is stripped before the UPC-A check, and a non-digit ends in false
            // through the caught exception.
            if ((12 == codeArticle.length())
                || ((13 == codeArticle.length()) && ('0' == codeArticle.charAt(0)))
                        || ((14 == codeArticle.length()) && ('0' == codeArticle.charAt(0)) && ('0' == codeArticle.charAt(1)))) {
                // upc-a is with 12 characters, possibly prefixed by leading 0
                String codeArticleTemp;
                if (13 == codeArticle.length()) {
                    // (pour traiter les upc-a fourni parfois avec 13 en mettant un 0 pour forcer)
                    codeArticleTemp = new String(codeArticle.substring(1));
                } else if (14 == codeArticle.length()) {
                    // (pour traiter les upc-a fourni parfois avec 14 en mettant un 00 pour forcer)
                    codeArticleTemp = new String(codeArticle.substring(2));
                } else {
                    codeArticleTemp = codeArticle;
                }
                upcA = HelperCodeBarres.verifierCleUpcA(codeArticleTemp.toCharArray());
            }
        } catch (HelperException e) {
            upcA = false;
        }
        return upcA;
    }

    /**
     * Teste si le code article peut correspondre à un upc-e code en fonction longueur et clé de contrôle.<br/>
     * @param codeArticle le code article à tester.
     * @param configCodeArticle la configuration des codes articles.
     * @return true s'il peut-être upc-e, sinon false.
     */
    public static boolean mayBeUpcE(String codeArticle, ConfigCodeArticleTO configCodeArticle) {
        CodeArticleUtilisableTO codeArticleUtilisable = configCodeArticle.getCodeArticleUtilisable(EnumTypeCodeArticle.UPC);
        boolean upcE = false;
        if ((codeArticleUtilisable != null) && codeArticleUtilisable.isActif()) {
            upcE = isUpcE(codeArticle);
        }
        return upcE;
    }

    public static boolean isUpcE(String codeArticle) {
        boolean upcE = false;
        try {
            // Only codes starting with '0' are tried. verifierCleUpcE throws on any length other
            // than 8, which is logged and gives false.
            if ('0' == codeArticle.charAt(0)) {
                upcE = HelperCodeBarres.verifierCleUpcE(codeArticle);
            }
        } catch (HelperException e) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info(codeArticle + IS_NOT_AN_UPC_E);
            }
        }
        return upcE;
    }

    /**
     * Teste si le code article peut correspondre à un code EAN13 en fonction longueur et clé de contrôle.<br/>
     * @param codeArticle le code article à tester.
     * @param configCodeArticle la configuration des codes articles.
     * @return true s'il peut-être EAN-13, sinon false.
     */
    public static boolean mayBeEan13(String codeArticle, ConfigCodeArticleTO configCodeArticle) {
        CodeArticleUtilisableTO codeArticleUtilisable = configCodeArticle.getCodeArticleUtilisable(EnumTypeCodeArticle.EAN);
        boolean ean13 = false;
        if ((codeArticleUtilisable != null) && codeArticleUtilisable.isActif()) {
            ean13 = isEan13(codeArticle);
        }
        return ean13;
    }

    private static boolean isEan13(String codeArticle) {
        boolean ean13 = false;
        try {
            // A 13-digit code starting with '0' is left to the UPC-A test; a 14-character one
            // needs exactly one leading '0'.
            if (((13 == codeArticle.length()) && ('0' != codeArticle.charAt(0)))
                    || ((14 == codeArticle.length()) && ('0' == codeArticle.charAt(0)) && ('0' != codeArticle.charAt(1)))) {
                // 1 leading 0 to test ean13
                String codeArticleTemp;
                if (14 == codeArticle.length()) {
                    // pour traiter les ean-13 fourni parfois avec 14 en mettant un 0 pour forcer
                    codeArticleTemp = new String(codeArticle.substring(1));
                } else {
                    codeArticleTemp = codeArticle;
                }
                ean13 = HelperCodeBarres.verifierCleEan13(codeArticleTemp.toCharArray());
            } else {
                ean13 = false;
            }
        } catch (HelperException e) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info(codeArticle + IS_NOT_AN_EAN13);
            }
            ean13 = false;
        }
        return ean13;
    }

    /**
     * Teste si le code article peut correspondre à un code EAN8 en fonction longueur et clé de contrôle.<br/>
     * @param codeArticle le code article à tester.
     * @param configCodeArticle la configuration des codes articles.
     * @return true s'il peut-être EAN8, sinon false.
     */
    public static boolean mayBeEan8(String codeArticle, ConfigCodeArticleTO configCodeArticle) {
        CodeArticleUtilisableTO codeArticleUtilisable = configCodeArticle.getCodeArticleUtilisable(EnumTypeCodeArticle.EAN);
        boolean ean8 = false;
        if ((codeArticleUtilisable != null) && codeArticleUtilisable.isActif()) {
            ean8 = isEan8(codeArticle);
        }
        return ean8;
    }

    private static boolean isEan8(String codeArticle) {
        boolean ean8;
        try {
            ean8 = HelperCodeBarres.verifierCleEan8(codeArticle.toCharArray());
        } catch (HelperException e) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info(codeArticle + IS_NOT_AN_EAN8);
            }
            ean8 = false;
        }
        return ean8;
    }
    
    
    /**
     * Teste si le code article peut correspondre à un apb.<br/>
     * @param codeArticle le code article à tester.
     * @param configCodeArticle la configuration des codes articles.
     * @return true s'il peut-être apb, sinon false.
     */
    public static boolean mayBeApb(String codeArticle, ConfigCodeArticleTO configCodeArticle) {
        CodeArticleUtilisableTO codeArticleUtilisable = configCodeArticle.getCodeArticleUtilisable(EnumTypeCodeArticle.APB);
        boolean apb = false;
        if ((codeArticleUtilisable != null) && codeArticleUtilisable.isActif()) {
            apb = isApb(codeArticle);
        }
        return apb;
    }
    
    /**
     * Teste si le code article peut correspondre à un pzn.<br/>
     * @param codeArticle le code article à tester.
     * @param configCodeArticle la configuration des codes articles.
     * @return true s'il peut-être pzn, sinon false.
     */
    private static boolean mayBePzn(String codeArticle, ConfigCodeArticleTO configCodeArticle) {
        CodeArticleUtilisableTO codeArticleUtilisable = configCodeArticle.getCodeArticleUtilisable(EnumTypeCodeArticle.PZN);
        boolean pzn = false;
        if ((codeArticleUtilisable != null) && codeArticleUtilisable.isActif()) {
            pzn = isPzn(codeArticle);
        }
        return pzn;
    }

    private static boolean isApb(String codeArticle) {
        boolean apb = false;
        try {
            apb = verifierCleApb(codeArticle.toCharArray());
        } catch (HelperException e) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info(codeArticle + IS_NOT_AN_APB);
            }
            apb = false;
        }
        return apb;
    }

    private static boolean isPzn(String codeArticle) {
        boolean pzn = false;
        try {
            pzn = verifierClePzn(codeArticle.toCharArray());
        } catch (HelperException e) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info(codeArticle + IS_NOT_AN_PZN);
            }
            pzn = false;
        }
        return pzn;
    }
    
    /**
     * Teste si le code article peut correspondre à un code ITF14 en fonction longueur et clé de contrôle.<br/>
     * @param codeArticle le code article à tester.
     * @param configCodeArticle la configuration des codes articles.
     * @return true s'il peut-être ITF14, sinon false.
     */
    public static boolean mayBeITF14(String codeArticle, ConfigCodeArticleTO configCodeArticle) {
        CodeArticleUtilisableTO codeArticleUtilisable = configCodeArticle.getCodeArticleUtilisable(EnumTypeCodeArticle.ITF14);
        boolean aITF14 = false;
        if ((codeArticleUtilisable != null) && codeArticleUtilisable.isActif()) {
            aITF14 = isITF14(codeArticle);
        }
        return aITF14;
    }

    /**
     * @param codeArticle le code article à tester.
     * @return true si c'est un code correcte à 14 chiffres et tq verifierCle() = true
     */
    private static boolean isITF14(String codeArticle) {
        boolean aITF14 = false;
        try {
            // A 14-character code starting with '0' is left to the EAN13 and UPC-A tests.
            if (((14 == codeArticle.length()) && ('0' != codeArticle.charAt(0)))) {
                aITF14 = HelperCodeBarres.verifierCleITF14(codeArticle.toCharArray());
            } else {
                aITF14 = false;
            }
        } catch (HelperException e) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info(codeArticle + IS_NOT_AN_ITF14);
            }
            aITF14 = false;
        }
        return aITF14;
    }
    
    /**
     * Vérification de la clé de control du code ITF14.
     * @param str la valeur du code article ITF14
     * @return true si la clé est correcte.
     * @throws HelperException si la valeur du code n'est pas correcte.
     */
    public static boolean verifierCleITF14(char[] str) throws HelperException {
        if ((str.length != 14) && ('0' != str[0])) {
            throw new HelperException(ITF14_MUST_HAVE_14_DIGITS);
        }
        char key = calculCleITF14(str);
        return str[13] == key;
    }

    /**
     * Teste si le code article peut correspondre à un plu.<br/>
     * @param codeArticle le code article à tester.
     * @param configCodeArticle la configuration des codes articles.
     * @return true s'il peut-être un plu, sinon false.
     */
    public static boolean mayBePlu(String codeArticle, ConfigCodeArticleTO configCodeArticle) {
        CodeArticleUtilisableTO codeArticleUtilisable = configCodeArticle.getCodeArticleUtilisable(EnumTypeCodeArticle.PLU);
        boolean plu = false;
        if ((codeArticleUtilisable != null) && codeArticleUtilisable.isActif()) {
            plu = isPlu(codeArticle, codeArticleUtilisable);
        }
        return plu;
    }

    @SuppressWarnings("boxing")
    private static boolean isPlu(String codeArticle, CodeArticleUtilisableTO codeArticleUtilisable) {
        boolean plu;
        // mayBePluCode39, mayBePluCodeMsi, mayBePluCode128 and mayBePlu2Parmi5Entrelace do not
        // test isActif themselves and rely on this check.
        if ((codeArticleUtilisable != null)
                && codeArticleUtilisable.isActif()
                && codeArticle.matches("^([0-9]*)$")) {
            // The cast requires a PLU type's configuration to be a CodeArticleUtilisablePluTO; any
            // other class raises ClassCastException. An empty value passes the digit test and is
            // accepted only if the configured minimum is 0.
            CodeArticleUtilisablePluTO pluDescription = (CodeArticleUtilisablePluTO) codeArticleUtilisable;
            int length = codeArticle.length();
            // Both bounds are inclusive: minimum 4 and maximum 6 accept 4, 5 or 6 digits.
            plu = (length >= pluDescription.getLongueurMinimum()) && (length <= pluDescription.getLongueurMaximum());
        } else {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info(codeArticle + IS_NOT_AN_PLU);
            }
            plu = false;
        }
        return plu;
    }

    /**
     * Teste si le code article peut correspondre à un plu c39.<br/>
     * @param codeArticle le code article à tester.
     * @param configCodeArticle la configuration des codes articles.
     * @return true s'il peut-être un plu c39, sinon false.
     */
    public static boolean mayBePluCode39(String codeArticle,
            ConfigCodeArticleTO configCodeArticle) {
        CodeArticleUtilisableTO codeArticleUtilisable = configCodeArticle.getCodeArticleUtilisable(EnumTypeCodeArticle.PLU_CODE39);
        boolean plu = false;
        if ((codeArticleUtilisable != null) && isPlu(codeArticle, codeArticleUtilisable)) {
            CodeArticleUtilisablePluCodeCleTO optionsPluCodeCle = (CodeArticleUtilisablePluCodeCleTO) codeArticleUtilisable;
            // Without a transmitted key, any value passing the PLU length test is accepted. Since
            // isPlu accepts digits only, the code 39 key check only ever sees numeric values.
            if (optionsPluCodeCle.isCleTransmise()) {
                try {
                    plu = HelperCodeBarres.verifierCleCode39(codeArticle.toCharArray());
                } catch (HelperException e) {
                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info(codeArticle + IS_NOT_AN_PLU_c39);
                    }
                    plu = false;
                }
            } else {
                plu = true;
            }
        }
        return plu;
    }

    /**
     * Teste si le code article peut correspondre à un plu code msi.<br/>
     * @param codeArticle le code article à tester.
     * @param configCodeArticle la configuration des codes articles.
     * @return true s'il peut-être un plu code msi, sinon false.
     */
    public static boolean mayBePluCodeMsi(String codeArticle, ConfigCodeArticleTO configCodeArticle) {
        CodeArticleUtilisableTO codeArticleUtilisable = configCodeArticle.getCodeArticleUtilisable(EnumTypeCodeArticle.PLU_MSI);
        boolean plu = false;
        if ((codeArticleUtilisable != null) && isPlu(codeArticle, codeArticleUtilisable)) {
            CodeArticleUtilisablePluCodeMsiTO codeArticleUtilisablePluCodeMsiTO = (CodeArticleUtilisablePluCodeMsiTO) codeArticleUtilisable;
            try {
                plu = verifierCleMsi(codeArticle, codeArticleUtilisablePluCodeMsiTO.getModeCleDeControle());
            } catch (HelperException e) {
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info(codeArticle + IS_NOT_AN_PLU_MSI);
                }
                plu = false;
            }
        }
        return plu;
    }

    /**
     * Vérifie la clé MSI selon le mode : 0 aucune, 1 mod 10, 2 mod 10 + mod 10, 3 mod 11 + mod 10.
     */
    private static boolean verifierCleMsi(String codeArticle,
            int modeCleDeControleMsi) throws HelperException {
        boolean keyOk = false;
        char[] toCharArray = codeArticle.toCharArray();
        // The mode decides how many trailing key digits are checked: one for mode 1, two for modes
        // 2 and 3. Mode 0 accepts every value; any other number throws, and the caller turns that
        // into false.
        switch (modeCleDeControleMsi) {
        case 0 :
            keyOk = true;
            break;
        case 1 :
            keyOk = HelperCodeBarres.verifierCleMsiMod10(toCharArray);
            break;
        case 2 :
            keyOk = HelperCodeBarres.verifierCleMsiMod10Mod10(toCharArray);
            break;
        case 3 :
            keyOk = HelperCodeBarres.verifierCleMsiMod11Mod10(toCharArray);
            break;
        default :
            throw new HelperException(BAD_MSI_KEY_MODE);
        }
        return keyOk;
    }

    /**
     * Teste si le code article peut correspondre à un plu code128<br/>
     * Aucune clé de contrôle n'est vérifiée, seule la longueur est testée.
     * @param codeArticle le code article à tester.
     * @param configCodeArticle la configuration des codes articles.
     * @return true s'il peut-être un plu code128, sinon false.
     */
    public static boolean mayBePluCode128(String codeArticle, ConfigCodeArticleTO configCodeArticle) {
        CodeArticleUtilisableTO codeArticleUtilisable = configCodeArticle.getCodeArticleUtilisable(EnumTypeCodeArticle.PLU_CODE128);
        return (codeArticleUtilisable != null) && isPlu(codeArticle, codeArticleUtilisable);
    }
    
    /**
     * Teste si le code article peut correspondre à un code plu 2parmi5.<br/>
     * @param codeArticle le code article à tester.
     * @param configCodeArticle la configuration des codes articles.
     * @return true s'il peut-être un plu 2Parmi5, sinon false.
     */
    public static boolean mayBePlu2Parmi5Entrelace(String codeArticle, ConfigCodeArticleTO configCodeArticle) {
        CodeArticleUtilisableTO codeArticleUtilisable = configCodeArticle.getCodeArticleUtilisable(EnumTypeCodeArticle.PLU_2I5);
        boolean plu = false;
        if ((codeArticleUtilisable != null) && isPlu(codeArticle, codeArticleUtilisable)) {
            CodeArticleUtilisablePluCodeCleTO optionsPluCodeCle = (CodeArticleUtilisablePluCodeCleTO) codeArticleUtilisable;
            if (optionsPluCodeCle.isCleTransmise()) {
                try {
                    plu = HelperCodeBarres.verifierCle2Parmi5Entrelace(codeArticle.toCharArray());
                } catch (HelperException e) {
                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info(codeArticle + IS_NOT_AN_PLU_2PARMI5);
                    }
                    plu = false;
                }
            } else {
                plu = true;
            }
        }
        return plu;
    }
    
    /**
     * Liste les types de code article possibles pour la valeur donnée.
     * @param codeArticle le code article à tester.
     * @param configCodeArticle la configuration des codes articles.
     * @return la liste des types possibles.
     */
    public static List<EnumTypeCodeArticle> typeDeCodePossible(String codeArticle, ConfigCodeArticleTO configCodeArticle) {
        
        // Each test appends on its own, so one value can yield several types. List order follows
        // the calls below, with PZN and the GTIN types last.
        List<EnumTypeCodeArticle> list = new LinkedList<EnumTypeCodeArticle>();
        
        testApbPossible(codeArticle, configCodeArticle, list);
        testCip39Possible(codeArticle, configCodeArticle, list);
        testPluPossible(codeArticle, configCodeArticle, list);
        testPlu2I5Possible(codeArticle, configCodeArticle, list);
        testPluCode128Possible(codeArticle, configCodeArticle, list);
        testPluCode39Possible(codeArticle, configCodeArticle, list);
        testPluMsiPossible(codeArticle, configCodeArticle, list);
        
        testPZNPossible(codeArticle, configCodeArticle, list);
        testGTINPossible(codeArticle, configCodeArticle, list);
        
        return list;
    }

    private static void testPluMsiPossible(String codeArticle, ConfigCodeArticleTO configCodeArticle,
            List<EnumTypeCodeArticle> list) {
        if (mayBePluCodeMsi(codeArticle, configCodeArticle)) {
            list.add(EnumTypeCodeArticle.PLU_MSI);
        }
    }

    private static void testPluCode39Possible(String codeArticle, ConfigCodeArticleTO configCodeArticle,
            List<EnumTypeCodeArticle> list) {
        if (mayBePluCode39(codeArticle, configCodeArticle)) {
            list.add(EnumTypeCodeArticle.PLU_CODE39);
        }
    }

    private static void testPluCode128Possible(String codeArticle, ConfigCodeArticleTO configCodeArticle,
            List<EnumTypeCodeArticle> list) {
        if (mayBePluCode128(codeArticle, configCodeArticle)) {
            list.add(EnumTypeCodeArticle.PLU_CODE128);
        }
    }

    private static void testPlu2I5Possible(String codeArticle, ConfigCodeArticleTO configCodeArticle,
            List<EnumTypeCodeArticle> list) {
        if (mayBePlu2Parmi5Entrelace(codeArticle, configCodeArticle)) {
            list.add(EnumTypeCodeArticle.PLU_2I5);
        }
    }

    private static void testPluPossible(String codeArticle, ConfigCodeArticleTO configCodeArticle,
            List<EnumTypeCodeArticle> list) {
        if (mayBePlu(codeArticle, configCodeArticle)) {
            list.add(EnumTypeCodeArticle.PLU);
        }
    }

    private static void testCip39Possible(String codeArticle, ConfigCodeArticleTO configCodeArticle, List<EnumTypeCodeArticle> list) {
        if (mayBeCip39(codeArticle, configCodeArticle)) {
            list.add(EnumTypeCodeArticle.CIP39);
        }
    }

    private static void testApbPossible(String codeArticle, ConfigCodeArticleTO configCodeArticle, List<EnumTypeCodeArticle> list) {
        if (mayBeApb(codeArticle, configCodeArticle)) {
            list.add(EnumTypeCodeArticle.APB);
        }
    }
    
    private static void testPZNPossible(String codeArticle, ConfigCodeArticleTO configCodeArticle, List<EnumTypeCodeArticle> list) {
        if (mayBePzn(codeArticle, configCodeArticle)) {
            list.add(EnumTypeCodeArticle.PZN);
        }
    }
    
    private static void testGTINPossible(String codeArticle, ConfigCodeArticleTO configCodeArticle, List<EnumTypeCodeArticle> list) {
        
        // Le code doit faire au moins 8 caractères.
        if (codeArticle.length() < 8) {
            return;
        }
        
        // The trim runs after the length test, so a value padded with blanks to 8 characters
        // passes that test and is shortened here.
        String codeArticleNeutre = codeArticle;
        codeArticleNeutre = codeArticleNeutre.trim();
        Matcher resultat = Pattern.compile(REGEXP_TYPE_GTIN).matcher(codeArticleNeutre);
        // The pattern is anchored, so find() succeeds at most once. end(1) is the number of
        // leading zeros, which are cut off: "0000012345670" becomes "12345670". A value that does
        // not match is kept as it is.
        if ((resultat != null) && (resultat.groupCount() != 0)) {
            while (resultat.find()) {
                codeArticleNeutre = codeArticleNeutre.substring(resultat.end(1));
            }
        }
        // The last character is compared with the GTIN key of the stripped value; calculCleGTIN
        // never reads that last character.
        char keyCodeArticle = codeArticleNeutre.charAt(codeArticleNeutre.length() - 1);
        
        try {
            if (keyCodeArticle == calculCleGTIN(codeArticleNeutre.toCharArray())) {
                // derneir digit, la cle, est correcte.
                switch (codeArticleNeutre.length()) {
                case 8:
                    if (mayBeEan8(codeArticleNeutre, configCodeArticle)) {
                        list.add(EnumTypeCodeArticle.EAN);
                    }
                    break;
                case 12:
                    if (mayBeUpcA(codeArticleNeutre, configCodeArticle)) {
                        list.add(EnumTypeCodeArticle.UPC);
                    }
                    break;
                case 13:
                    if (mayBeEan13(codeArticleNeutre, configCodeArticle)) {
                        list.add(EnumTypeCodeArticle.EAN);
                    }
                    break;
                case 14:
                    if (mayBeITF14(codeArticleNeutre, configCodeArticle)) {
                        list.add(EnumTypeCodeArticle.ITF14);
                    }
                    break;
                default:
                    if ((codeArticleNeutre.length() > 8) && (codeArticleNeutre.length() < 12)) {
                        // test upc-a pour valeur entre 9 et 11 car le 12 a déjà été tester
                        char[] tempValue = getCompleteValue(codeArticleNeutre.toCharArray(), 12);
                        if (mayBeUpcA(new String(tempValue), configCodeArticle)) {
                            list.add(EnumTypeCodeArticle.UPC);
                        }
                    } else if (codeArticleNeutre.length() < 8) {
                        // Fewer than 8 significant digits are left-padded back to 8 and tried as
                        // EAN8. Example: "01234565" strips to "1234565", whose GTIN key 5 matches,
                        // and is tried again as "01234565".
                        char[] tempValue = getCompleteValue(codeArticleNeutre.toCharArray(), 8);
                        if (mayBeEan8(new String(tempValue), configCodeArticle)) {
                            list.add(EnumTypeCodeArticle.EAN);
                        }
                    }
                    break;
                }
            } else {
                // When the key does not match, a stripped value under 8 digits is tried as UPC-E.
                // Example: "04252614" strips to "4252614", whose GTIN key is 0, not 4. It is
                // padded back to 8, expanded to 042100005264 and accepted with UPC-A key 4.
                if (codeArticleNeutre.length() < 8) {
                    char[] tempValue = getCompleteValue(codeArticleNeutre.toCharArray(), 8);
                    if (mayBeUpcA(new String(conversionUpcEtoUpcA(tempValue)), configCodeArticle)) {
                        list.add(EnumTypeCodeArticle.UPC);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is caught here, not only HelperException. Types already added stay in
            // the list and the remaining checks are skipped; the EAN8 message is logged whatever
            // failed.
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info(codeArticle + IS_NOT_AN_EAN8);
            }
        }
    }
    
    /**
     * compléte les code article manquant par 0.
     * On retire les caractères de départ s'il sont en trop.
     * @param codeArticle le code article à modifier.
     * @param longueur le nombre de caractères souhaités.
     * @return le code complété ou tronqué à la longueur souhaitée.
     */
    public static char[] getCompleteValue(char[] codeArticle, int longueur) {
        int count = 0;
        char[] valeurRetour = new char[longueur];
        // Longer input keeps its rightmost characters: "123456789" to 8 gives "23456789". Shorter
        // input is left-padded with '0': "12345" to 8 gives "00012345".
        if (longueur < codeArticle.length) {
            System.arraycopy(codeArticle, codeArticle.length - longueur, valeurRetour, 0, longueur);
        } else {
            for (int i = 0; i < longueur; i++) {
                // The first (longueur - input length) slots get '0'; copying starts once the
                // remaining slots equal the input length.
                if (((codeArticle.length + i) >= longueur)) {
                    valeurRetour[i] = codeArticle[count];
                    count++;
                } else {
                    valeurRetour[i] = '0';
                }
            }
        }
        return valeurRetour;
    }
    
    /**
     * Calcul de la clé de control du code GTIN.<br/>
     * La clé de contrôle est calculée sur la valeur complétée à gauche par des 0 jusqu'à 13 chiffres.<br/>
     * @param value la valeur du code article GTIN
     * @return la clé de contrôle du GTIN.
     * @throws HelperException si la valeur du code n'est pas correcte.
     */
    private static char calculCleGTIN(char[] value) throws HelperException {
        // The code is right-aligned in a 13-digit window, so its last character falls just outside
        // the window. That last character is the key slot and is never read. For 13 characters,
        // index 0 becomes '0' and value[0..11] fill the rest. For 8, six zeros come first, then
        // value[0..6]. For 14, the window holds value[0..12].
        char[] tempValue = new char[13]; // pour calcul de la clé de contrôle.
        char charValue;
        int count = 0;
        for (int i = 0; i < 13; i++) {
            if (value.length + i > 13) {
                tempValue[i] = value[count];
                count++;
            } else {
                tempValue[i] = '0';
            }
        }
        
        int sum = 0;
        for (int i = 0; i < 13; i++) {
            charValue = tempValue[i];
            if ('0' > charValue || charValue > '9') {
                throw new HelperException(EAN_VALUE_MUST_BE_NUMERIC + ": " + charValue);
            }
            // Weight 3 on even window positions, 1 on odd ones. Example: 4006381333931 gives the
            // window 0400638133393 and a sum of 89.
            sum += (charValue - '0') * (((i % 2) == 0) ? 3 : 1);
        }
        // A remainder of 0 gives key '0'; otherwise the key is 10 minus the remainder, so a sum of
        // 89 gives 1.
        return (char) ((10 - (sum % 10 == 0 ? 10 : sum % 10)) + '0');
    }
    
    /**
     * Formatage du code article.
     * Le formatage d'un code article de type EAN est de 13 avec le 0 à gauche,
     * de même pour l'UPC.
     * @param codeArticle le code article à formater.
     * @param typeCodeArticle le type de code article.
     * @return le code formaté, ou inchangé pour les autres types.
     */
    public static String formatCode(String codeArticle, EnumTypeCodeArticle typeCodeArticle, ConfigCodeArticleTO configCodeArticle) {
        String formattedCode = codeArticle;
        if (EnumTypeCodeArticle.EAN.equals(typeCodeArticle)) {
            // EAN is brought to 13 characters: an EAN8 gets five leading zeros, and a 14-character
            // value loses its first character.
            formattedCode = new String(getCompleteValue(formattedCode.toCharArray(), 13));
        } else if (EnumTypeCodeArticle.UPC.equals(typeCodeArticle)) {
            if ((codeArticle.length() == 13) && (codeArticle.charAt(0) == '0')) {
                //on retire le 0
                formattedCode = codeArticle.substring(1);
            }
            // The value is padded to 12 and kept if it checks as UPC-A. mayBeUpcA is false when
            // UPC is disabled in the config, and then the UPC-E path is always taken.
            char[] tempValue = getCompleteValue(formattedCode.toCharArray(), 12);
            if (mayBeUpcA(new String(tempValue), configCodeArticle)) {
                formattedCode = new String(tempValue);
            } else {
                // The rightmost 8 characters are read as a UPC-E and expanded to 12 without
                // checking the resulting key.
                tempValue = getCompleteValue(formattedCode.toCharArray(), 8);
                try {
                    formattedCode = new String(conversionUpcEtoUpcA(tempValue));
                } catch (HelperException e) {
                    // rien à ajouter il est déjà bon.
                }
            }
        }
        return formattedCode;
    }

    /**
     * Cette méthode corrige les code ITF et les codes EAN qui sont de type poids variable,
     * puis formate le code obtenu.
     *
     * @param typeCodeArticle le type de l'article pour e code
     * @param articleCodeValue la valeur de l'article code.
     * @param modePoidsVariable le mode de gestion du poids variable.
     * @param listePoidsVariable La liste des poids variable utilisee.
     *
     * @return Le code EAN ou ITF 14 corrige.
     * @throws HelperException exception de calcul du code hors norme.
     */
    @SuppressWarnings("incomplete-switch")
	public static String correctPoidsVariableAndFormatArticleCode(EnumTypeCodeArticle typeCodeArticle,
            String articleCodeValue,
            int modePoidsVariable,
            List<PoidsVariableTO> listePoidsVariable,
            ConfigCodeArticleTO configCodeArticle) throws HelperException {
        String valueOfArticleCodeModified;
        switch (typeCodeArticle) {
        case ITF14 :
            valueOfArticleCodeModified = HelperCodeBarres.correctionPoidsVariableItf14(articleCodeValue,
                    modePoidsVariable,
                    listePoidsVariable);
            break;
            
        case EAN :
            // EAN codes of 8 characters or fewer skip the weight correction, which needs 13
            // characters to rewrite the key.
            if (!HelperCodeBarres.isCodeEan8(articleCodeValue)) {
                valueOfArticleCodeModified = HelperCodeBarres.correctionPoidsVariableEan(articleCodeValue,
                        modePoidsVariable,
                        listePoidsVariable);
            } else {
                //cas des ean8 que l'on n'a pas a convertir
                valueOfArticleCodeModified = articleCodeValue;
            }
            break;
        case UPC :
        	String eanUpc;
            // A 12-digit UPC-A is padded to 13 so correctionPoidsVariableEan can rewrite the key
            // at index 12. formatCode afterwards removes that leading 0 again.
            if (articleCodeValue.length() == 12) {
                // complété à 13 pour le traitement en ean13
                eanUpc = new String(HelperCodeBarres.getCompleteValue(articleCodeValue.toCharArray(), 13));
            } else {
                eanUpc = articleCodeValue;
            }
            valueOfArticleCodeModified = HelperCodeBarres.correctionPoidsVariableEan(eanUpc, modePoidsVariable, listePoidsVariable);
            break;
            
        default :
            valueOfArticleCodeModified = articleCodeValue;
            break;
        }
        
        // Formatting runs after the correction, so the EAN and UPC padding applies to the
        // corrected value. Other types come back unchanged.
        valueOfArticleCodeModified = HelperCodeBarres.formatCode(valueOfArticleCodeModified, typeCodeArticle, configCodeArticle);
        
        return valueOfArticleCodeModified;
    }
    
    /**
     * Permet de savoir si le code article est de type EAN8.
     * @param articleCodeValue : la valeur du code article.
     * @return true si la longueur du code a une longueur <= 8, false sinon.
     */
    private static boolean isCodeEan8(String articleCodeValue) {
        // Only the length is tested: any value of 8 characters or fewer counts, whatever its
        // content.
        return articleCodeValue.length() <= 8;
    }
    
    /**
     * Nettoie une valeur de code EAN à 13 caractères la débarrassant de ses 0 préfixe s'il y en a 5.
     * @param codeArticle le code auquel il faut éventuellement enlever les 5 0 préfixe.
     * @return le code d'article nettoyé.
     */
    public static String formatEanCodeArticle(String codeArticle) {
        String valueOfArticleCodeModified = codeArticle;
        // A 13-character value starting with five zeros is taken as a padded EAN8: "0000012345670"
        // gives "12345670". Any other value is unchanged.
        if (valueOfArticleCodeModified.startsWith("00000") && 13 == valueOfArticleCodeModified.length()) {
            valueOfArticleCodeModified = valueOfArticleCodeModified.substring(5);
        }
        return valueOfArticleCodeModified;
    }
    
    /**
     * formate la code article pour éliminer les 0 préxifés.<br/>
     * Ceci n'est fait que si le code article est de type PLU.
     * @param codeArticle le code article à formater.
     * @throws HelperException Exception si le code transmis est vide ou ne contient que des zéros.
     */
    public static void formatCodeArticleValue(CodeArticle codeArticle) throws HelperException {
        if (codeArticle.getType().isPLUCode()) {
            // Only PLU types lose their leading zeros, so "000123" becomes "123". The CodeArticle
            // passed in is modified in place.
            String articleCodeValue = codeArticle.getValeur().replaceAll("^(0*)", ""); //suppression des 0 au début du code.
            // An empty value, or one made only of zeros, is empty at this point and is rejected.
            if (articleCodeValue.isEmpty()) {
                throw new HelperException("this PLU article code can not be formated because it is empty or contains only zeros");
            }
            codeArticle.setValeur(articleCodeValue);
        }
    }
    
    private static final String IS_NOT_AN_UPC_E  = " is not an upcE";
    private static final String IS_NOT_AN_PZN  = " is not an pzn";
    private static final String IS_NOT_AN_APB  = " is not an apb";
    private static final String IS_NOT_AN_PLU_MSI                     = " is not an plu (codeMSi)";
    private static final String IS_NOT_AN_PLU_2PARMI5                 = " is not an plu (2 parmi 5)";
    private static final String IS_NOT_AN_EAN13                       = " is not an ean13";
    private static final String IS_NOT_AN_PLU                         = " is not an plu";
    private static final String IS_NOT_AN_EAN8                        = " is not an ean8";
    private static final String IS_NOT_AN_PLU_c39                     = " is not an plu (code39)";
    private static final String IS_NOT_AN_ITF14                       = " is not an ITF14";
    }
