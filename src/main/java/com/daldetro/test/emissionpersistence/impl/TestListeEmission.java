/*
 * Checks that an emission survives round trips through a joafip file session. Each test builds one
 * emission with two pending messages, stores its container under the key liste, then reopens the
 * session three times, each time reading the emission back by id and comparing it with the
 * original. Between reopenings the read copy moves message1 through passerEnEmission and then
 * changeMessageFromSendingToSent, and each step ends with a close using SAVE. One test stores a
 * joafip PLinkedHashMap keyed by emission id, the other a SendingEmissionList. The session field
 * comes from the parent class and is opened before and closed after each access.
 */
package com.daldetro.test.emissionpersistence.impl;

import allemission.ListeEmissionForTimeMock;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.entite.bean.ContrainteEmission;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionmessage.entite.list.SendingEmissionList;
import com.daldetro.test.emission.entite.HelperTestEmission;

import net.sf.joafip.entity.EnumFilePersistenceCloseAction;
import net.sf.joafip.java.util.PLinkedHashMap;
import net.sf.joafip.service.FilePersistenceClassNotFoundException;
import net.sf.joafip.service.FilePersistenceDataCorruptedException;
import net.sf.joafip.service.FilePersistenceException;
import net.sf.joafip.service.FilePersistenceInvalidClassException;
import net.sf.joafip.service.FilePersistenceNotSerializableException;

/**
 * Tests liés aux listes d'émissions
 * 
 */

public class TestListeEmission extends AbstractEmissionPersistence {
    /**
     * Both tests store their container under this one key, and each test writes it with setObject
     * before any read.
     */
    private static final String KEY_LISTE = "liste";
    private static final String EMISSION_LUE_DOIT_ETRE_CELLE_ECRITE = "l'émission lue doit être celle ecrite";

    /**
     * Set by creerEmission and used later to drive state changes, so each test must call
     * creerEmission before using it; it is the first of the two pending messages.
     */
    private transient Message message1;

    // test de l'enregistrement d'un PLinkedHashsetEmission
    public void testPLinkedHashSetDEmission() throws FilePersistenceException,
            EmissionException, FilePersistenceClassNotFoundException,
            FilePersistenceInvalidClassException,
            FilePersistenceDataCorruptedException,
            FilePersistenceNotSerializableException {

        // enregistrer un HashSetEmission
        PLinkedHashMap<String, AbstractEmissionMessage> mapEmission = new PLinkedHashMap<String, AbstractEmissionMessage>();

        AbstractEmissionMessage emission = creerEmission();
        String identifiantEmision = emission.gimeId();
        mapEmission.put(identifiantEmision, emission);

        // The first write ends with closeAndWait(SAVE); every later step in this test ends with
        // close(SAVE).
        session.open();
        session.setObject(KEY_LISTE, mapEmission);
        session.closeAndWait(EnumFilePersistenceCloseAction.SAVE);

        session.open();
        @SuppressWarnings("unchecked")
        PLinkedHashMap<String, AbstractEmissionMessage> mapEmissionLue = (PLinkedHashMap<String, AbstractEmissionMessage>) session
                .getObject(KEY_LISTE);

        AbstractEmissionMessage emissionLue = mapEmissionLue
                .get(identifiantEmision);
        // assertEquals compares the original emission, via equals, with the one found under its id
        // after the session was reopened.
        assertEquals(EMISSION_LUE_DOIT_ETRE_CELLE_ECRITE, emission,
                emissionLue);
        session.close(EnumFilePersistenceCloseAction.SAVE);

        session.open();
        @SuppressWarnings("unchecked")
        PLinkedHashMap<String, AbstractEmissionMessage> deuxiemeMapEmissionLue = (PLinkedHashMap<String, AbstractEmissionMessage>) session
                .getObject(KEY_LISTE);
        AbstractEmissionMessage deuxiemeEmissionLue = deuxiemeMapEmissionLue
                .get(identifiantEmision);
        assertEquals(EMISSION_LUE_DOIT_ETRE_CELLE_ECRITE, emission,
                deuxiemeEmissionLue);

        // A new ListeEmissionForTimeMock is set on the read copy before its state changes, in the
        // same way creerEmission sets one on the original.
        deuxiemeEmissionLue.setEmissionList(new ListeEmissionForTimeMock());
        // Moves message1, the first pending message, into sending; the close with SAVE below
        // stores that state.
        deuxiemeEmissionLue.passerEnEmission(message1);
        session.close(EnumFilePersistenceCloseAction.SAVE);

        session.open();
        @SuppressWarnings("unchecked")
        PLinkedHashMap<String, AbstractEmissionMessage> troisiemeMapEmissionLue = (PLinkedHashMap<String, AbstractEmissionMessage>) session
                .getObject(KEY_LISTE);

        AbstractEmissionMessage troisiemeEmissionLue = troisiemeMapEmissionLue
                .get(identifiantEmision);
        assertEquals(EMISSION_LUE_DOIT_ETRE_CELLE_ECRITE, emission,
                troisiemeEmissionLue);

        troisiemeEmissionLue.setEmissionList(new ListeEmissionForTimeMock());
        // Second step for the same message, from sending to sent, done on the copy read after the
        // previous save.
        troisiemeEmissionLue.changeMessageFromSendingToSent(message1);
        session.close(EnumFilePersistenceCloseAction.SAVE);
    }

    /**
     * cree une emission avec deux messages en attente
     * 
     * @return une émission
     * @throws EmissionException
     */
    private AbstractEmissionMessage creerEmission() throws EmissionException {
        // Builds a V4 emission for a label with code 0123456789012, a constraint built from null
        // and 0, and two pending messages whose payloads are "1111" and "2222".
        AbstractEmissionMessage emission = (AbstractEmissionMessage) HelperTestEmission
                .newEmission(EnumFamilleFirmwareEtiquette.V4);
        Etiquette etiquetteAObtenir = newEtiquette("0123456789012");
        ContrainteEmission contrainteEmission = new ContrainteEmission(null, 0);
        emission.creer(null, etiquetteAObtenir, contrainteEmission);

        message1 = new Message(emission.gimeFamilleFirmwareEtiquette(),
                "1111".getBytes(), 0, 0, 0, 0, false);
        Message message2 = new Message(emission.gimeFamilleFirmwareEtiquette(),
                "2222".getBytes(), 0, 0, 0, 0, false);
        // Both messages are set as pending in this order; message1 is kept in the field for later
        // state changes, while message2 is used only here.
        emission.setMessageEnAttente(message1, message2);
        // The emission list is set before returning, so the emission is ready for passerEnEmission
        // in the callers.
        emission.setEmissionList(new ListeEmissionForTimeMock());
        return emission;
    }

    // test du stockage d'une liste d'émission en cours
    public void testListeEmissionEnCOurs() throws EmissionException,
            FilePersistenceException, FilePersistenceClassNotFoundException,
            FilePersistenceInvalidClassException,
            FilePersistenceDataCorruptedException,
            FilePersistenceNotSerializableException {
        // Same three reopenings as the map test, but the container is a SendingEmissionList and
        // lookups go through emissionParIdentifiant.
        SendingEmissionList listeEmissionEnCours = new SendingEmissionList();

        AbstractEmissionMessage emission = creerEmission();
        String identifiantEmision = emission.gimeId();
        listeEmissionEnCours.ajouterEmission(emission);

        session.open();
        session.setObject(KEY_LISTE, listeEmissionEnCours);
        session.closeAndWait(EnumFilePersistenceCloseAction.SAVE);

        session.open();
        SendingEmissionList listeEmissionEnCoursLue = (SendingEmissionList) session
                .getObject(KEY_LISTE);

        AbstractEmissionMessage emissionLue = (AbstractEmissionMessage) listeEmissionEnCoursLue
                .emissionParIdentifiant(identifiantEmision);
        assertEquals(EMISSION_LUE_DOIT_ETRE_CELLE_ECRITE, emission,
                emissionLue);
        session.close(EnumFilePersistenceCloseAction.SAVE);

        session.open();
        SendingEmissionList deuxiemeListeEmissionEnCoursLue = (SendingEmissionList) session
                .getObject(KEY_LISTE);

        AbstractEmissionMessage deuxiemeEmissionLue = (AbstractEmissionMessage) deuxiemeListeEmissionEnCoursLue
                .emissionParIdentifiant(identifiantEmision);
        assertEquals(EMISSION_LUE_DOIT_ETRE_CELLE_ECRITE, emission,
                deuxiemeEmissionLue);

        // Unlike the map test, no emission list is set on the read copy before passerEnEmission;
        // only the original got one in creerEmission.
        deuxiemeEmissionLue.passerEnEmission(message1);
        session.close(EnumFilePersistenceCloseAction.SAVE);

        session.open();
        SendingEmissionList troisiemeListeEmissionEnCoursLue = (SendingEmissionList) session
                .getObject(KEY_LISTE);

        AbstractEmissionMessage troisiemeEmissionLue = (AbstractEmissionMessage) troisiemeListeEmissionEnCoursLue
                .emissionParIdentifiant(identifiantEmision);
        assertEquals(EMISSION_LUE_DOIT_ETRE_CELLE_ECRITE, emission,
                troisiemeEmissionLue);

        // Last step for message1 from sending to sent, then saved; no read follows, so this test
        // checks the state only up to the third reopening.
        troisiemeEmissionLue.changeMessageFromSendingToSent(message1);
        session.close(EnumFilePersistenceCloseAction.SAVE);
    }

}
