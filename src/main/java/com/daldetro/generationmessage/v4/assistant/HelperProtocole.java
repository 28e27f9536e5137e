package com.daldetro.generationmessage.v4.assistant;

import com.daldetro.commun.technical.tools.util.MathUtil;
import com.daldetro.core.entite.template.EnumTypeValeur;
import com.daldetro.generationmessage.v4.entite.deltaetat.EnumAfficheurX4;
import com.daldetro.generationmessage.v4.entite.protocole.EnumMemoireX4;
import com.daldetro.generationmessage.v4.entite.protocole.EnumMemoireX4.EnumMemoireX4Type;
import com.daldetro.generationmessage.v4.entite.protocole.MemoireProcoleX4;

import org.apache.log4j.Logger;

/**
 * Outils protocole v4
 */
public final class HelperProtocole {

    /**
     * Constructeur prive
     */
    private HelperProtocole() {
    }

    /** Logger. **/
    private static final Logger LOGGER = Logger.getLogger(HelperProtocole.class);

    /** Taille usuelle d'une zone compteur. */
    public static final int TAILLE_ZONE_MEMOIRE_COMPTEUR = 10;

    /**
     * Never returns null: an unmapped memory becomes EnumMemoireX4.RIEN, so callers need no null
     * check.
     */
    public static EnumMemoireX4 genererEnumMemoireX4(final String idMemoire, final EnumTypeValeur typeValeur, final String idAfficheur) {

        MemoireProcoleX4 memX4 = genererMemoireProtocoleX4(idMemoire, typeValeur, idAfficheur);
        if (null == memX4.getMemoireX4()) {
            return EnumMemoireX4.RIEN;
        } else {
            return memX4.getMemoireX4();
        }
    }

    /**
     * Lecture de l'identifiant de memoire, on determine l'EnumMemoireX4
     * correpsondant
     * 
     * @param idMemoire
     *            id de la memoire
     * @param typeValeur
     *            type de modele pour determiner l'enum memoire correspondante
     * @return EnumMemoireX4 l'enum d'alilas memoire correpsondant
     * @see EnumMemoireX4#getMemoire(String, com.daldetro.generationmessage.v4.entite.protocole.EnumMemoireX4.EnumMemoireX4Type)
     */
    public static EnumMemoireX4 genererEnumMemoireX4(final String idMemoire, final EnumTypeValeur typeValeur) {
        // Defaults to the first display's id. This gives the display-aware overload a concrete id
        // instead of null.
        return genererEnumMemoireX4(idMemoire, typeValeur, EnumAfficheurX4.AFFICHEUR1.getIdAfficheurX4());
    }

    /**
     * Lecture de l'identifiant de memoire, on determine l'EnumMemoireX4
     * correpsondant
     * 
     * @param idMemoire
     *            id de la memoire
     * @param typeValeur
     *            type de modele pour determiner l'enum memoire correspondante
     * @param idAfficheur
     *            l'identifiant de l'afficheur, si idAfficheur == "ALPHANUM" on est en mode alphanum
     * @return le mapping complet sur les memoires de l'afficheur
     * 
     */
    public static MemoireProcoleX4 genererMemoireProtocoleX4(final String idMemoire, final EnumTypeValeur typeValeur, final String idAfficheur) {
        final MemoireProcoleX4 memoireProtocoleX4 = new MemoireProcoleX4();
        // The raw id is stored even when it is not parsed, so the result always keeps the original
        // input.
        memoireProtocoleX4.setIdMemoire(idMemoire);
        // Only ids of two or more characters starting with 'M' are decoded; any other id leaves
        // memoireX4 null.
        if ((null != idMemoire) && (!"".equals(idMemoire)) && (idMemoire.length() > 1)) {
            final char firstLetter = idMemoire.charAt(0);
            final char secondLetter = idMemoire.charAt(1);

            switch (firstLetter) {
            case 'M':
                switch (secondLetter) {
                case 'V':
                    // zone picto virgule
                    setMemoireX4(memoireProtocoleX4, typeValeur, idMemoire.substring(2, idMemoire.length()), idAfficheur);
                    memoireProtocoleX4.setPictoVirgule(true);
                    break;
                case 'C':
                    // An "MC" id must have at least five characters, and six when index 4 is 'X'.
                    // Shorter ids throw StringIndexOutOfBoundsException.
                    final char fifthLetter = idMemoire.charAt(4);
                    String valeur;
                    if ('X' == fifthLetter) {
                        // il faut lire le 6e caractere (cas format
                        // MC00X1)
                        valeur = idMemoire.substring(5, 6);
                    } else {
                        // sinon on lit le 5e
                        valeur = idMemoire.substring(4, 5);
                    }
                    // A single character selects the counter memory, for example "MC00X1" gives
                    // "1" and "MC003" gives "3".
                    memoireProtocoleX4.setMemoireX4(EnumMemoireX4.getMemoire(valeur, EnumMemoireX4.EnumMemoireX4Type.COMPTEUR));
                    memoireProtocoleX4.setZoneCompteur(true);
                    memoireProtocoleX4.setMemoire(true);
                    break;
                case 'X':
                    // Drops the "MX" prefix; "MX" alone yields an empty string and nothing is set.
                    final String afterX = idMemoire.substring(2, idMemoire.length());
                    if (afterX.length() > 0) {
                        setMemoireX4(memoireProtocoleX4, typeValeur, afterX, idAfficheur);
                        memoireProtocoleX4.setPictoAutresVirgules(true);
                    }
                    break;
                default:
                    // Only the leading 'M' is removed, so "MP1" is looked up as "P1", including
                    // the second letter.
                    setMemoireX4(memoireProtocoleX4, typeValeur, idMemoire.substring(1, idMemoire.length()), idAfficheur);
                    // marquer la memoireProtocoleX4 comme memoire et non pas deja
                    // en clair
                    memoireProtocoleX4.setMemoire(true);
                    break;
                }
                break;
            default:
                break;
            }

        }

        // The guard avoids building the log string when INFO is disabled.
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("genererMemoireProtocoleX4: " + memoireProtocoleX4);
        }
        return memoireProtocoleX4;
    }

    /**
     * @param memoireProtocoleX4
     *            le mapping memoire
     * @param typeMemoire
     *            le type memoire EnumMemoireX4Type a mappe
     * @param idMemoire
     *            on cherche la memoire d'id <code>idMemoire</code> dans
     *            <code>typeMemoire</code> (cf {@link EnumMemoireX4})
     * @see EnumMemoireX4#getMemoire(String, com.daldetro.generationmessage.v4.entite.protocole.EnumMemoireX4.EnumMemoireX4Type)
     */
    private static void setMemoireX4(final MemoireProcoleX4 memoireProtocoleX4, final EnumMemoireX4Type typeMemoire, final String idMemoire) {
        memoireProtocoleX4.setMemoireX4(EnumMemoireX4.getMemoire(idMemoire, typeMemoire));
    }

    /**
     * @param memoireProtocoleX4
     *            le mapping memoire
     * @param typeValeur
     *            le type de la valeur de la memoire
     * @param idMemoire
     *            on cherche la memoire d'id <code>idMemoire</code> dans
     *            <code>typeValeur</code> (cf {@link EnumMemoireX4})
     * @param idAfficheur
     *            l'identifiant de l'afficheur, si idAfficheur == ALPHANUM on est en mode alphanum
     * @see EnumMemoireX4#getMemoire(String, com.daldetro.generationmessage.v4.entite.protocole.EnumMemoireX4.EnumMemoireX4Type)
     */
    private static void setMemoireX4(final MemoireProcoleX4 memoireProtocoleX4,
                                     final EnumTypeValeur typeValeur,
                                     final String idMemoire,
                                     final String idAfficheur) {
        // Pour le cas alphanum, il peut n'y avoir que certains afficheurs
        // qui soient alphanum ds un melange, il faut donc verifier que
        // la valeur lue est bien une alphanum
        EnumAfficheurX4 afficheurX4 = EnumAfficheurX4.getAfficheur(idAfficheur);

        // Verifier que la memoire est bien alphanum
        EnumMemoireX4 memoireX4 = EnumMemoireX4.getMemoire(idMemoire, EnumMemoireX4Type.ALPHA);
        // The memory counts as alphanumeric only if its id exists among the ALPHA memories.
        boolean isMemoryAlpha = false;
        boolean isAfficheurAlpha = false;
        if (null != memoireX4) {
            isMemoryAlpha = true;
        }

        if (null != afficheurX4) {
            if (afficheurX4.equals(EnumAfficheurX4.ALPHANUM)) {
                isAfficheurAlpha = true;
            }
        }
        // sans type de valeur, la memoire est cherchee parmi les prix
        if (null == typeValeur) {
            // Without a value type the id is looked up among prices, even on an alphanumeric
            // display.
            setMemoireX4(memoireProtocoleX4, EnumMemoireX4Type.PRIX, idMemoire);
        } else {
            // This check runs before the switch, so an alpha memory on the ALPHANUM display takes
            // priority over typeValeur.
            if (isMemoryAlpha && isAfficheurAlpha) {
                setMemoireX4(memoireProtocoleX4, EnumMemoireX4Type.ALPHA, idMemoire);
                return;
            }
            switch (typeValeur) {
            case ADRESSE_LONGUE:
                setMemoireX4(memoireProtocoleX4, EnumMemoireX4Type.EAN, idMemoire);
                break;
            case COEF:
                setMemoireX4(memoireProtocoleX4, EnumMemoireX4Type.COEFF, idMemoire);
                break;
            case ALPHA:
                setMemoireX4(memoireProtocoleX4, EnumMemoireX4Type.ALPHA, idMemoire);
                break;
            // Any other value type falls back to the price memories.
            default:
                setMemoireX4(memoireProtocoleX4, EnumMemoireX4Type.PRIX, idMemoire);
                break;
            }
        }

    }

    /**
     * @param caractere
     *            caractere a mapper en valeur 7 segs
     * @return la valeur 7 segs du caractere lu en param. retour codee sur un int
     *         (quartetBas * 16 + quartetHaut)
     */
    public static int getValeur7Segments(final char caractere) {
        // Both nibbles stay 0 for an unlisted character (a space, for example), so it produces 0
        // and no segment lights.
        int quartetBas = 0;
        int quartetHaut = 0;

        switch (caractere) {
        case '-':
            quartetHaut += 0x02;
            break;
        case 'A':
        // Several characters share one pattern on seven segments, for example A and R, M and N, 5
        // and S. Lookup is case-sensitive, so 'A' and 'a' differ.
        case 'R':
            quartetBas += 0x0E;
            quartetHaut += 0x0C;
            break;
        case 'B':
        case 'b':
            quartetBas += 0x03;
            quartetHaut += 0x0E;
            break;
        case 'C':
            quartetBas += 0x09;
            quartetHaut += 0x0C;
            break;
        case 'D':
        case 'd':
            quartetBas += 0x07;
            quartetHaut += 0x0A;
            break;
        case 'E':
        case 'e':
            quartetBas += 0x09;
            quartetHaut += 0x0E;
            break;
        case 'F':
        case 'f':
            quartetBas += 0x08;
            quartetHaut += 0x0E;
            break;
        case 'G':
        case '6':
            quartetBas += 0x0B;
            quartetHaut += 0x0E;
            break;
        case 'J':
            quartetBas += 0x07;
            quartetHaut += 0x08;
            break;
        case 'K':
        case 'k':
        case 'h':
            quartetBas += 0x02;
            quartetHaut += 0x0E;
            break;
        case 'L':
            quartetBas += 0x01;
            quartetHaut += 0x0C;
            break;
        case 'M':
        case 'N':
            quartetBas += 0x0E;
            quartetHaut += 0x0C;
            break;
        case 't':
            quartetBas += 0x01;
            quartetHaut += 0x0E;
            break;
        case 'c':
            quartetBas += 0x01;
            quartetHaut += 0x0A;
            break;
        case 'P':
        case 'p':
            quartetBas += 0x0C;
            quartetHaut += 0x0E;
            break;
        case 'O':
        case '0':
            quartetBas += 0x0F;
            quartetHaut += 0x0C;
            break;
        case 'Q':
        case 'q':
            quartetBas += 0x0E;
            quartetHaut += 0x06;
            break;
        case 'T':
            quartetBas += 0x08;
            quartetHaut += 0x0C;
            break;
        case 'U':
        case 'V':
        case 'W':
            quartetBas += 0x07;
            quartetHaut += 0x0C;
            break;
        case 'X':
        case 'x':
        case 'H':
            quartetBas += 0x06;
            quartetHaut += 0x0E;
            break;
        case 'Y':
        case 'y':
            quartetBas += 0x07;
            quartetHaut += 0x06;
            break;
        case 'z':
        case 'Z':
        case '2':
            quartetBas += 0x0D;
            quartetHaut += 0x0A;
            break;
        case 'a':
        case 'o':
            quartetBas += 0x03;
            quartetHaut += 0x0A;
            break;
        case 'I':
            quartetBas += 0x02;
            break;
        case 'i':
            quartetBas += 0x06;
            break;
        case 'j':
            quartetBas += 0x07;
            break;
        case 'l':
            quartetBas += 0x06;
            break;
        case 'm':
        case 'n':
        case 'r':
            quartetBas += 0x02;
            quartetHaut += 0x0A;
            break;
        case 'u':
        case 'v':
        case 'w':
            quartetBas += 0x03;
            quartetHaut += 0x08;
            break;
        case '3':
            quartetBas += 0x0F;
            quartetHaut += 0x02;
            break;
        case '4':
            quartetBas += 0x06;
            quartetHaut += 0x06;
            break;
        case '5':
        case 'S':
            quartetBas += 0x0B;
            quartetHaut += 0x06;
            break;
        case '7':
            quartetBas += 0x0E;
            quartetHaut += 0x04;
            break;
        case '8':
            quartetBas += 0x0F;
            quartetHaut += 0x0E;
            break;
        case '9':
        case 'g':
            quartetBas += 0x0F;
            quartetHaut += 0x06;
            break;
        case '1':
            quartetBas += 0x06;
            break;
        default:
            break;
        }

        // The result is always in 0..255. For example, '8' gives 0xF * 16 + 0xE = 254.
        return (quartetBas * 16 + quartetHaut);
    }

    /**
     * @param alpha
     *            la chaine <b>alpha</b> a mapper en valeur 7 segs
     * @return la chaine <b>alpha</b> mappee. Chaque caractere est code sur un
     *         octet.
     */
    public static String getValeur7Segments(final String alpha) {
        // A null string throws NullPointerException; an empty string returns an empty string.
        final StringBuilder result = new StringBuilder();
        // The output has two hex digits per input character, so it is always twice the input
        // length.
        for (char c : alpha.toCharArray()) {
            int valeur7Segment = getValeur7Segments(c);

            // chaque caractere est code sur un octet
            result.append(MathUtil.toHexString(valeur7Segment, 2));
        }

        return result.toString();
    }

    /**
     * Calcul la valeur du picto virgule par rapport a la valeur et au
     * segment cible.
     * 
     * @param valeur
     *            la valeur a afficher
     * @param segCible
     *            l'identifiant complet du segment de picto decodage
     * @return le picto a envoyer
     * @throws IllegalArgumentException
     *             segment cible sans 'V' en 3e position ou valeur non numerique
     */
    public static int getPictoVirguleValue(final String valeur, final String segCible) throws IllegalArgumentException {
        // The 'V' must be at index 2, as in "xxV" or "xxV2". A null segCible throws
        // NullPointerException.
        if ((segCible.length() >= 3) && (segCible.charAt(2) == 'V')) {

            // default a 0
            int value = 0;
            // Null, "" and "0" all mean the picto is off and return 0. "00" is not "0" and goes on
            // to be evaluated.
            if ((null != valeur) && (!"".equals(valeur)) && (!"0".equals(valeur))) {

                // Without a suffix the numeric value is the picto value, for example "2" gives 2.
                // A non-numeric value throws IllegalArgumentException wrapping the
                // NumberFormatException.
                if (3 == segCible.length()) {
                    // segment sans suffixe -> la valeur dans le picto est la valeur lue
                    try {
                        value = Integer.valueOf(valeur);
                    } catch (NumberFormatException e) {
                        throw new IllegalArgumentException(e);
                    }

                } else {

                    // segment avec suffixe : le caractere apres le V determine le picto
                    final char afterV = segCible.charAt(3);
                    // With a suffix the value only has to be non-zero; the suffix '0'..'3' gives
                    // 1..4, and any other suffix gives 0.
                    switch (afterV) {
                    case '0':
                        value = 1;
                        break;
                    case '1':
                        value = 2;
                        break;
                    case '2':
                        value = 3;
                        break;
                    case '3':
                        value = 4;
                        break;
                    default:
                        break;
                    }

                }
            }

            return value;

        } else {
            throw new IllegalArgumentException(segCible + " is not a comma segment, a 'V' is expected");
        }
    }

    /**
     * @param valeur
     *            la valeur qu'il faut determiner
     * @param segCible
     *            l'identifiant complet du segment de picto decodage
     * @return la valeur a ecrire dans le picto
     * @throws IllegalArgumentException
     *             segment cible sans 'X' en 3e position
     */
    public static int getPictoNonVirguleValue(final String valeur, final String segCible) throws IllegalArgumentException {

        // The 'X' must be at index 2. A three-character segCible passes this check, but when
        // valeur is set it throws StringIndexOutOfBoundsException at the charAt(3) read.
        if ((segCible.length() >= 3) && (segCible.charAt(2) == 'X')) {

            // initialisation par default (ie pas de bit a 1)
            int value = 0;
            if ((null != valeur) && (!"".equals(valeur)) && (!"0".equals(valeur))) {

                // le beforeX indique le numero d'afficheur, le afterX le segment picto
                final char afterX = segCible.charAt(3);
                // The first two characters give the display. An id that resolves to no display
                // gives null, and the switch on null throws NullPointerException.
                final EnumAfficheurX4 targetAfficheur = EnumAfficheurX4.getAfficheur(segCible.substring(0, 2));

                switch (targetAfficheur) {
                case AFFICHEUR1:

                    // Each suffix sets exactly one bit. The same suffix gives different bits on
                    // different displays.
                    switch (afterX) {
                    case '0':
                        value = 0x10;
                        break;
                    case '1':
                        value = 0x20;
                        break;
                    case '2':
                        // AFFICHEUR1 maps '2' to 0x02 and '3' to 0x01, the reverse of AFFICHEUR2
                        // and ALPHANUM.
                        value = 0x02;
                        break;
                    case '3':
                        value = 0x01;
                        break;
                    case '4':
                        value = 0x04;
                        break;
                    case '5':
                        value = 0x08;
                        break;
                    default:
                        break;
                    }
                    break;

                case AFFICHEUR2:
                    switch (afterX) {
                    case '0':
                        value = 0x10;
                        break;
                    case '1':
                        value = 0x20;
                        break;
                    case '2':
                        value = 0x01;
                        break;
                    case '3':
                        value = 0x02;
                        break;
                    case '4':
                        value = 0x04;
                        break;
                    case '5':
                        value = 0x08;
                        break;
                    default:
                        break;
                    }
                    break;

                case AFFICHEUR3:
                    // AFFICHEUR3 accepts only suffixes '0' to '2'; '3' to '5' give 0 here.
                    switch (afterX) {
                    case '0':
                        value = 0x10;
                        break;
                    case '1':
                        value = 0x04;
                        break;
                    case '2':
                        value = 0x08;
                        break;
                    default:
                        break;
                    }
                    break;
                case AFFICHEUR4:
                    // AFFICHEUR4 also accepts only '0' to '2', and its '0' gives 0x20 rather than
                    // 0x10.
                    switch (afterX) {
                    case '0':
                        value = 0x20;
                        break;
                    case '1':
                        value = 0x01;
                        break;
                    case '2':
                        value = 0x02;
                        break;
                    default:
                        break;
                    }
                    break;
                case ALPHANUM:
                    switch (afterX) {
                    case '0':
                        value = 0x10;
                        break;
                    case '1':
                        value = 0x20;
                        break;
                    case '2':
                        value = 0x01;
                        break;
                    case '3':
                        value = 0x02;
                        break;
                    case '4':
                        value = 0x04;
                        break;
                    case '5':
                        value = 0x08;
                        break;
                    default:
                        break;
                    }
                    break;
                default:
                    break;
                }
            }
            return value;

        } else {
            throw new IllegalArgumentException(segCible + " is not a picto segment, an 'X' is expected");

        }

    }
}
