/*
 * Builds emission objects and compares messages for tests through a single stateless shared
 * instance. newEmission picks the concrete emission class for a firmware family. The
 * createEmission overloads build labels through AbstractEmetteurTestCase.newEtiquette, wrap them
 * in ShelfLabelForJoafip and call creer with a priority-only ContrainteEmission, turning checked
 * failures into EmissionRuntimeException. The getEmissionPrio* fixtures vary priority, store code
 * and long address over a small fixed set. The messageValeurEquals overloads compare message
 * arrays element by element on the value and the collective flag, logging each mismatch at debug
 * level.
 */
package com.daldetro.test.emission.entite;

import allemission.AbstractEmetteurTestCase;
import allemission.ListeEmissionForTimeMock;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.core.entite.etiquette.ShelfLabelForJoafip;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.ContrainteEmission;
import com.daldetro.emission.entite.bean.EmissionImageG4;
import com.daldetro.emission.entite.bean.EmissionMessageV2;
import com.daldetro.emission.entite.bean.EmissionMessageX4;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emission.service.EmissionRuntimeException;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;

import java.util.Arrays;

import org.apache.log4j.Logger;

public final class HelperTestEmission {

    /**
     * Type identifier given to the EmissionImageG4 constructor by newEmission.
     */
    public static final String IDENTIFIANT_TYPE_ETIQUETTE_G4 = "G4_Family_BigScreen_RGBW_V1";

    /**
     * Type identifier given to the EmissionMessageX4 constructor for the V4 family.
     */
    public static final String IDENTIFIANT_TYPE_ETIQUETTE_X4 = "X4Num";

    /**
     * Type identifier given to the EmissionMessageV2 constructor for the V2 family.
     */
    public static final String IDENTIFIANT_TYPE_ETIQUETTE_V2 = "V3STDb";

    /**
     * The fixtures use two store codes, so some emissions share an address but differ by store.
     * For example, 0a and 0c both use address ...0000.
     */
    private static final String _124 = "124";
    private static final String _123 = "123";
    private static final Logger LOGGER = Logger.getLogger(HelperTestEmission.class);
    /**
     * Created eagerly when the class loads; the helper holds no mutable state, so all callers can
     * share it.
     */
    private static final HelperTestEmission INSTANCE = new HelperTestEmission();

    public static HelperTestEmission getInstance() {
        return INSTANCE;
    }

    private HelperTestEmission() {

    }

    /**
     * Uses one label, with value 0, as both the reference and the target. Unlike the six-argument
     * overload, it also sets a ListeEmissionForTimeMock as the emission list before creer runs.
     */
    public AbstractEmission createEmission(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette, int priorite, String codeMagasin, String adresseLongue) {
        AbstractEmission emission = newEmission(familleFirmwareEtiquette);
        emission.setEmissionList(new ListeEmissionForTimeMock());
        ShelfLabelForJoafip etiquette = creerShelfLabelForJoafip(familleFirmwareEtiquette, codeMagasin, adresseLongue, 0);
        // A null list of priority types leaves only the priority set on the constraint.
        ContrainteEmission contrainte = new ContrainteEmission(null, priorite);
        try {
            emission.creer(etiquette, etiquette, contrainte);
        } catch (EmissionException e) {
            // Wrapping lets fixture methods and tests call this without declaring
            // EmissionException.
            throw new EmissionRuntimeException(e);
        }
        return emission;
    }

    public EmissionMessageV2 createEmissionV2(int priorite, String codeMagasin, String adresseLongue) {
        return (EmissionMessageV2) createEmission(EnumFamilleFirmwareEtiquette.V2, priorite, codeMagasin, adresseLongue);
    }

    /**
     * The cast holds because newEmission builds an EmissionMessageX4 for the V4 family.
     */
    public EmissionMessageX4 createEmissionV4(int priorite, String codeMagasin, String adresseLongue) {
        return (EmissionMessageX4) createEmission(EnumFamilleFirmwareEtiquette.V4, priorite, codeMagasin, adresseLongue);
    }

    /**
     * Builds a reference label holding valeurPrecedente and a target label holding valeurFinale on
     * the same store and address, so the emission is created from a change between the two values.
     * This overload sets no emission list.
     */
    public AbstractEmission createEmission(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette,
                                           int priorite,
                                           String codeMagasin,
                                           String adresseLongue,
                                           int valeurPrecedente,
                                           int valeurFinale) {
        AbstractEmission emission = newEmission(familleFirmwareEtiquette);
        ShelfLabelForJoafip etiquetteReference = creerShelfLabelForJoafip(familleFirmwareEtiquette, codeMagasin, adresseLongue, valeurPrecedente);
        ShelfLabelForJoafip etiquetteAObtenir = creerShelfLabelForJoafip(familleFirmwareEtiquette, codeMagasin, adresseLongue, valeurFinale);
        ContrainteEmission contrainte = new ContrainteEmission(null, priorite);
        try {
            emission.creer(etiquetteReference, etiquetteAObtenir, contrainte);
        } catch (EmissionException e) {
            throw new EmissionRuntimeException(e);
        }
        return emission;
    }

    public EmissionMessageV2 createEmissionV2(int priorite, String codeMagasin, String adresseLongue, int valeurPrecedente, int valeurFinale) {
        return (EmissionMessageV2) createEmission(EnumFamilleFirmwareEtiquette.V2, priorite, codeMagasin, adresseLongue, valeurPrecedente, valeurFinale);
    }

    public EmissionMessageX4 createEmissionV4(int priorite, String codeMagasin, String adresseLongue, int valeurPrecedente, int valeurFinale) {
        return (EmissionMessageX4) createEmission(EnumFamilleFirmwareEtiquette.V4, priorite, codeMagasin, adresseLongue, valeurPrecedente, valeurFinale);
    }

    /**
     * Any exception thrown while building the label, checked or not, is rethrown as
     * EmissionRuntimeException.
     */
    public ShelfLabelForJoafip creerShelfLabelForJoafip(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette, String codeMagasin, String adresseLongue1, int valeur) {
        try {
            return new ShelfLabelForJoafip(AbstractEmetteurTestCase.newEtiquette(familleFirmwareEtiquette, codeMagasin, adresseLongue1, Integer.valueOf(valeur)));
        } catch (Exception e) {
            throw new EmissionRuntimeException(e);
        }
    }

    /**
     * Priority 0, store 123, address ...0000.
     */
    public AbstractEmission getEmissionPrio0a(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
        return createEmission(familleFirmwareEtiquette, 0, _123, "0000000000000");
    }

    /**
     * Same arguments as getEmissionPrio0a, so each call yields a separate emission built from
     * identical inputs.
     */
    public AbstractEmission getEmissionPrio0aBis(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
        return createEmission(familleFirmwareEtiquette, 0, _123, "0000000000000");
    }

    /**
     * Differs from 0a only by address (...0001).
     */
    public AbstractEmission getEmissionPrio0b(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
        return createEmission(familleFirmwareEtiquette, 0, _123, "0000000000001");
    }

    /**
     * Differs from 0a only by store code (124).
     */
    public AbstractEmission getEmissionPrio0c(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
        return createEmission(familleFirmwareEtiquette, 0, _124, "0000000000000");
    }

    /**
     * Differs from 0a by both store code and address.
     */
    public AbstractEmission getEmissionPrio0d(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
        return createEmission(familleFirmwareEtiquette, 0, _124, "0000000000001");
    }

    /**
     * Priority 1 fixtures start here; each one uses its own address, from ...0002 to ...0005.
     */
    public AbstractEmission getEmissionPrio1a(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
        return createEmission(familleFirmwareEtiquette, 1, _123, "0000000000002");
    }

    /**
     * Same store and address as getEmissionPrio1a but with priority 0, so the two differ only by
     * priority.
     */
    public AbstractEmission getEmissionPrio1aPrio(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
        return createEmission(familleFirmwareEtiquette, 0, _123, "0000000000002");
    }

    public AbstractEmission getEmissionPrio1b(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
        return createEmission(familleFirmwareEtiquette, 1, _123, "0000000000003");
    }

    public AbstractEmission getEmissionPrio1c(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
        return createEmission(familleFirmwareEtiquette, 1, _124, "0000000000004");
    }

    public AbstractEmission getEmissionPrio1d(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
        return createEmission(familleFirmwareEtiquette, 1, _124, "0000000000005");
    }

    /**
     * The V2 shortcuts cast safely, because newEmission always builds an EmissionMessageV2 for the
     * V2 family.
     */
    public EmissionMessageV2 getEmissionPrio0aV2() {
        return (EmissionMessageV2) getEmissionPrio0a(EnumFamilleFirmwareEtiquette.V2);
    }

    public EmissionMessageV2 getEmissionPrio0aBisV2() {
        return (EmissionMessageV2) getEmissionPrio0aBis(EnumFamilleFirmwareEtiquette.V2);
    }

    public EmissionMessageV2 getEmissionPrio0bV2() {
        return (EmissionMessageV2) getEmissionPrio0b(EnumFamilleFirmwareEtiquette.V2);
    }

    public EmissionMessageV2 getEmissionPrio0cV2() {
        return (EmissionMessageV2) getEmissionPrio0c(EnumFamilleFirmwareEtiquette.V2);
    }

    public EmissionMessageV2 getEmissionPrio0dV2() {
        return (EmissionMessageV2) getEmissionPrio0d(EnumFamilleFirmwareEtiquette.V2);
    }

    public EmissionMessageV2 getEmissionPrio1aV2() {
        return (EmissionMessageV2) getEmissionPrio1a(EnumFamilleFirmwareEtiquette.V2);
    }

    public EmissionMessageV2 getEmissionPrio1aPrioV2() {
        return (EmissionMessageV2) getEmissionPrio1aPrio(EnumFamilleFirmwareEtiquette.V2);
    }

    public EmissionMessageV2 getEmissionPrio1bV2() {
        return (EmissionMessageV2) getEmissionPrio1b(EnumFamilleFirmwareEtiquette.V2);
    }

    public EmissionMessageV2 getEmissionPrio1cV2() {
        return (EmissionMessageV2) getEmissionPrio1c(EnumFamilleFirmwareEtiquette.V2);
    }

    public EmissionMessageV2 getEmissionPrio1dV2() {
        return (EmissionMessageV2) getEmissionPrio1d(EnumFamilleFirmwareEtiquette.V2);
    }


    /**
     * Both arrays must be non-null. A length mismatch returns false without comparing any
     * elements. Otherwise the loop stops at the first unequal pair, so only that pair is logged.
     */
    public boolean messageValeurEquals(Message[] listeMessage1, Message[] listeMessage2) {
        int length;
        boolean equals = true;

        if ((length = listeMessage1.length) == listeMessage2.length) {
            Message message1, message2;

            for (int index = 0; equals && index < length; index++) {
                message1 = listeMessage1[index];
                message2 = listeMessage2[index];
                equals = messageValeurEquals(message1, message2);
            }
        } else {
            equals = false;
        }
        return equals;
    }

    /**
     * Same rules as the Message[] overload, applied to MessagePourEmetteur arrays.
     */
    public boolean messageValeurEquals(MessagePourEmetteur[] listeMessage1, MessagePourEmetteur[] listeMessage2) {
        int length;
        boolean equals = true;

        if ((length = listeMessage1.length) == listeMessage2.length) {
            MessagePourEmetteur message1, message2;

            for (int index = 0; equals && index < length; index++) {
                message1 = listeMessage1[index];
                message2 = listeMessage2[index];

                equals = messageValeurEquals(message1, message2);
            }
        } else {
            equals = false;
        }
        return equals;
    }

    /**
     * Returns false if either message is null, including when both are null. Only the value
     * content and the collective flag are compared, and every false result logs both messages.
     */
    public boolean messageValeurEquals(Message message1, Message message2) {
        boolean equals = (message1 != null && message2 != null);

        if (equals) {
            equals = Arrays.equals(message1.getValeur(), message2.getValeur())
                    && message1.isCollectif() == message2.isCollectif();
        }

        if (!equals) {
            LOGGER.debug("message1:" + "\n" + message1 +
                    "\n" + "message2:" + "\n" + message2);
        }

        return equals;
    }

    /**
     * Same comparison as the Message overload: a null on either side gives false, only the value
     * and collective flag count, and mismatches are logged.
     */
    public boolean messageValeurEquals(MessagePourEmetteur message1, MessagePourEmetteur message2) {
        boolean equals = (message1 != null && message2 != null);

        if (equals) {
            equals = Arrays.equals(message1.getValeur(), message2.getValeur())
                    && message1.isCollectif() == message2.isCollectif();
        }

        if (!equals) {
            LOGGER.debug("message1:" + "\n" + message1 +
                    "\n" + "message2:" + "\n" + message2);
        }

        return equals;
    }

    /**
     * Static, so it can be used without the instance. Any family other than V2, V4 or G4 raises
     * EmissionRuntimeException.
     */
    public static AbstractEmission newEmission(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
        AbstractEmission emission;
        switch (familleFirmwareEtiquette) {
            case V2:
                emission = new EmissionMessageV2(IDENTIFIANT_TYPE_ETIQUETTE_V2);
                break;

            case V4:
                emission = new EmissionMessageX4(IDENTIFIANT_TYPE_ETIQUETTE_X4);
                break;
            case G4:
                emission = new EmissionImageG4(IDENTIFIANT_TYPE_ETIQUETTE_G4);
                break;
            default:
                throw new EmissionRuntimeException("Type d'etiquette non géré: " + familleFirmwareEtiquette);
        }

        return emission;
    }
}
