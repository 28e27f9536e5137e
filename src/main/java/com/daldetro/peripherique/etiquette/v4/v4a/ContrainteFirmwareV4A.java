/*
 * Maps durations in milliseconds to indexes in two fixed tables: a 15-entry temporisation table
 * and a 16-entry display cadence table. Each lookup returns the first index whose value is at
 * least the duration. The class also pairs display characters with 7-segment protocol letters,
 * limits prices to six digits and converts 35-bit strings to 40-bit ones through MathUtil.
 */
package com.daldetro.peripherique.etiquette.v4.v4a;

import com.daldetro.commun.technical.tools.util.MathUtil;
import com.daldetro.generationmessage.entite.model.IContrainteFirmware;

import java.util.Arrays;

public class ContrainteFirmwareV4A implements IContrainteFirmware
    {
    /**
     * Conditionne la taille d'un message
     */
    public static final int MAX_MESSAGE_LENGTH = 93;

    /**
     * Each CHAR_ constant pairs with the PROTOCOLE_7_SEGMENT_ letter after it: 'o' to A, the
     * degree sign to B, '-' to C, '=' to D, space to E, and F stands for itself.
     */
    public static final char CHAR_CARRE_BAS = 'o';

    public static final char PROTOCOLE_7_SEGMENT_CARRE_BAS = 'A';

    // 0xB0 = °
    public static final char CHAR_CARRE_HAUT = '\u00b0';

    public static final char PROTOCOLE_7_SEGMENT_CARRE_HAUT = 'B';

    public static final char CHAR_MINUS = '-';

    public static final char PROTOCOLE_7_SEGMENT_MINUS = 'C';

    public static final char CHAR_EGAL = '=';

    public static final char PROTOCOLE_7_SEGMENT_EGAL = 'D';

    public static final char CHAR_ESPACE = ' ';

    public static final char PROTOCOLE_7_SEGMENT_ESPACE = 'E';

    public static final char CHAR_F = 'F';

    public static final char PROTOCOLE_7_SEGMENT_F = CHAR_F;

    /**
     * Nombre maximum de chiffres du prix.
     */
    public static final int MAX_PRICE_DIGITS_COUNT = 6;

    /**
     * Valeur temporisation infini.
     */
    public static final int VALEUR_TEMPORISATION_INFINI = 15;

    /**
     * Temporisation possible.
     */
    public static final long[] TEMPORISATION_VALUE = {0, 5000, 10000, 30000, 60000, 300000, 900000, 1800000, 4800000,
        7200000, 19200000, 28800000, 43200000, 82800000, 129600000};

    /**
     * Cadence d'affichage possible.
     */
    public static final long[] CADENCE_AFFICHAGE_VALUE =
        {500, 1100, 1700, 2300, 2800, 3400, 4000, 4600, 5100, 5700, 6300, 6800, 7400, 8000, 8500, 9100};

    /**
     * 15 is the last index of the 16-entry cadence table, unlike VALEUR_TEMPORISATION_INFINI,
     * which is one past the 15-entry temporisation table.
     */
    public static final int VALEUR_CADENCE_AFFICHAGE_MAX = 15;

    @Override
    public int getTemporisation(final long dureeChangement)
        {
        // Example: 7000 ms passes 0 and 5000 and stops at 10000, giving 2; zero or negative gives
        // 0; anything above 129600000 gives 15, past the last index 14.
        for (int i = 0; i < TEMPORISATION_VALUE.length; i++)
            {
            if (dureeChangement <= TEMPORISATION_VALUE[i])
                {
                return i;
                }
            }
        return VALEUR_TEMPORISATION_INFINI;
        }

    @Override
    public long[] getListeCadenceAffichage()
        {
        // The shared static array itself is returned, so writing into it changes later
        // getCadenceAffichage results.
        return CADENCE_AFFICHAGE_VALUE;
        }

    @Override
    public long[] getListeCadenceAffichagePourAlternance()
        {
        // Drops the 500 ms entry, so each position in this copy is one less than the same value's
        // index in the full table.
        return Arrays.copyOfRange(CADENCE_AFFICHAGE_VALUE, 1, CADENCE_AFFICHAGE_VALUE.length);
        }

    @Override
    public long[] getListeTemporisation()
        {
        return TEMPORISATION_VALUE;
        }

    @Override
    public int getCadenceAffichage(final long dureeCadence)
        {
        // Example: 2500 ms stops at 2800 and gives 4; anything above 9100 falls through to 15, the
        // same index 9100 itself gets.
        for (int i = 0; i < CADENCE_AFFICHAGE_VALUE.length; i++)
            {
            if (dureeCadence <= CADENCE_AFFICHAGE_VALUE[i])
                {
                return i;
                }
            }
        return VALEUR_CADENCE_AFFICHAGE_MAX;
        }

    @Override
    public int getCadenceAffichagePourAlternance(final long dureeCadence)
        {
        int cadence = getCadenceAffichage(dureeCadence);
        // Index 0 (500 ms) is raised to 1, because the alternation list starts at 1100 ms.
        if (cadence == 0)
            {
            cadence = 1;
            }
        else if (cadence > VALEUR_CADENCE_AFFICHAGE_MAX)
            {
            cadence = VALEUR_CADENCE_AFFICHAGE_MAX;
            }

        return cadence;
        }

    public static int[] getHardCodedCadence()
        {
        // A new seven-element array is built on each call, so changes by one caller never reach
        // another.
        return new int[]{2, 2, 2, 2, 0, 0, 9};
        }

    @Override
    public String convert35BitsTo40Bits(final String eslType121)
        {
        // Nothing is checked here; eslType121 goes as given to MathUtil.insertIntoBinary with 7.
        return MathUtil.insertIntoBinary(eslType121, 7);
        }


    @Override
    public int getValeurTemporisationInfini()
        {
        return VALEUR_TEMPORISATION_INFINI;
        }
    }
