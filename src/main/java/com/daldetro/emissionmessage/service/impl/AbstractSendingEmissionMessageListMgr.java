package com.daldetro.emissionmessage.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.emission.entite.EnumEtatMessage;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emission.service.EmissionRuntimeException;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;

/**
 * A la difference de la {@link AbstractSendingEmissionListMgr}, cette liste gere plusieurs messages par emission.
 * <p/>
 * Classe abstraite pour la gestion des listes d'emissions EMISSION_EN_COURS, EN_EMISSION. <br>
 * La liste des emissions EMISSION_EN_COURS se compose de la facon suivante :
 * <p/>
 * <pre>
 *  [ emissionEnAttente0 emissionEnAttente1 ......emissionAEnvoyer0 emissionAEnvoyer1 ...]
 * </pre>
 * <p/>
 * Cet objet peut :
 * <ul>
 * <li>Obtenir une emission qui sera placée en emission en cours,</li>
 * <li>Obtenir le message suivant qui ne sera pas encore mis en liste en emission,</li>
 * <li>Remettre le message qui ne sera pas en liste en emission,</li>
 * <li>Passer au message suivant,</li>
 * <li>Avertir que le message vient d'être changé du fait de son envoi à l'emetteur,</li>
 * <li>Avertir que le message vient d'être terminé par l'emetteur.</li>
 * </ul>
 * <p/>
 *
 */
public abstract class AbstractSendingEmissionMessageListMgr extends AbstractSendingEmissionListMgr {// NOSONAR
    /**
     * Message si aucun message n'est diponible en emission.
     */
    private static final String NO_MESSAGES_PENDING_FOR_TRANSMISSION = "no messages pending for transmission";

    /**
     * Constructeur.
     *
     * @param familleFirmwareEtiquette famille de firmware des etiquettes
     */
    public AbstractSendingEmissionMessageListMgr(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
        super(familleFirmwareEtiquette);
    }// AbstractSendingEmissionMessageListMgr(

    /**
     * @param message message
     * @throws EmissionException
     */
    @Override
    public final void putBackMessage(MessagePourEmetteur message) throws EmissionException {
        // The emission is looked up by its identifier in the list reloaded just above. The list is
        // written back before the lock is released, so the put-back is persisted together with the
        // state it was read from.
        logger.info("putBackMessage");
        synchronized (this) {
            lireListeEmissionEnCours();
            String identifiantEmission = message.getIdentifiantEmission();
            AbstractEmissionMessage emission = null;
            if (identifiantEmission != null) {
                emission = (AbstractEmissionMessage) listeEmissionEnCours.emissionParIdentifiant(identifiantEmission);
            }
            if (emission == null) {
                assertCollectifSansEmissionAssociee(message.isCollectif(), message.isMessageSansEmission(),
                        message.getValeur(), identifiantEmission);
            } else {
                Message messageDEmission = emission.getMessage(message);
                remettreMessageDansLaListeImpl(messageDEmission);
            }
            ecrireListEmissionEnCours();
        }
    }// putBackMessage(

    /**
     * {@inheritDoc}
     *
     * @throws EmissionException
     */
    @Override
    public final void notifyIsSendingOut(MessagePourEmetteur message) throws EmissionException {
        logger.info("notifyIsSendingOut");
        synchronized (this) {
            // The list is reloaded and saved inside the same lock, so concurrent notifications on
            // this instance each start from the latest saved state.
            lireListeEmissionEnCours();
            String identifiant = message.getIdentifiantEmission();
            AbstractEmissionMessage emission = null;
            if (identifiant != null) {
                emission = (AbstractEmissionMessage) listeEmissionEnCours.emissionParIdentifiant(identifiant);
            }
            // A null identifier and an identifier unknown to the list are handled the same way:
            // both go to the collective-message check below.
            if (emission == null) {
                // ce qui signifie qu'il s'agit d'un message collectif (message de reglage par exemple) et que l'on
                // n'est en plus en mode sans doublon. En mode sans doublon, tout message a une emission associee.
                assertCollectifSansEmissionAssociee(message.isCollectif(), message.isMessageSansEmission(),
                        message.getValeur(), identifiant);
                if (logger.isDebugEnabled()) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("in transmission message: ").append(message);
                    stringBuilder.append("\nno associated emission");
                    logger.debug(stringBuilder.toString());
                }
            } else {
                Message messageDEmission = emission.getMessage(message);
                emission.passerEnEmission(messageDEmission);
                // Once the emission has no message left waiting, the list is told that the
                // emission is transmitting with nothing pending, so it is not offered again for
                // new messages.
                if (!emission.hasAwaitingMessage()) {
                    listeEmissionEnCours.transmissionPendingNoWaitingMessage(emission);
                }
                if (logger.isDebugEnabled()) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("in transmission message: ").append(messageDEmission);
                    stringBuilder.append("\nassociated emission:\n").append(emission);
                    logger.debug(stringBuilder.toString());
                }
            }
            // Saved on both branches, including when no emission matched.
            ecrireListEmissionEnCours();
        }
    }// notifyIsSendingOut(

    /**
     * Cette methode doit etre appellee dans une zone synchronisee.
     *
     * @return emission suivante dans la liste ou null s'il n'y en pas
     */
    protected final AbstractEmissionMessage obtenirEmissionSuivante() {// NOSONAR
        // Callers must hold the lock on this instance, because the list is read and the emission's
        // read head is moved without locking here.
        logger.debug("obtenirEmissionSuivante");
        AbstractEmissionMessage emission = null;
        if (listeEmissionEnCours.aEmissionSuivante()) {
            emission = (AbstractEmissionMessage) listeEmissionEnCours.emissionSuivante();
            // Rewinds the emission's read head so its messages are taken from the first one.
            emission.positionnerAuDebut();
        }

        // An emission handed out must still have a message waiting. If it has none, an unchecked
        // exception is thrown, which callers declaring only EmissionException will not catch.
        // Returns null when no emission is left.
        if (emission != null && !emission.hasAwaitingMessage()) {
            EmissionRuntimeException emissionRuntimeException = new EmissionRuntimeException(
                    NO_MESSAGES_PENDING_FOR_TRANSMISSION + '\n' + emission);
            throw emissionRuntimeException;
        }
        return emission;
    }// obtenirEmissionSuivante()

    @Override
    public final void notifyMessageSent(MessagePourEmetteur messageEmetteur) throws EmissionException {
        logger.info("notifyMessageSent:");
        synchronized (this) {
            // Both the in-progress list and the sent list are reloaded here and saved at the end,
            // because a finished emission moves from one to the other.
            lireListeEmissionEnCours();
            readSentEmissionList();
            String identifiantEmission = messageEmetteur.getIdentifiantEmission();
            AbstractEmissionMessage emission = null;
            if (identifiantEmission != null) {
                emission = (AbstractEmissionMessage) listeEmissionEnCours.emissionParIdentifiant(identifiantEmission);
            }

            if (emission == null) {
                // ce qui signifie qu'il s'agit d'un message collectif (message de reglage par exemple). Mais on n'est
                // en plus en mode sans doublon. En mode sans doublon, tout message a une emission associee.
                assertCollectifSansEmissionAssociee(messageEmetteur.isCollectif(),
                        messageEmetteur.isMessageSansEmission(), messageEmetteur.getValeur(), identifiantEmission);
            } else {
                // The message is rebuilt from the transmitter data in state EN_EMISSION, so that
                // the emission can match and switch it to sent. Its length is taken from the
                // value, so getValeur must not be null here.
                Message message = new Message(emission.gimeFamilleFirmwareEtiquette(),
                        messageEmetteur.isMessageSansEmission(), EnumEtatMessage.EN_EMISSION,
                        messageEmetteur.getValeur(), messageEmetteur.getValeur().length,
                        messageEmetteur.getSlowTransmissionTime(), messageEmetteur.getFastTransmissionTime(), 0,
                        emission, messageEmetteur.getNumeroOrdreDansEmission());

                emission.changeMessageFromSendingToSent(message);
                emission.updateTransmissionInformation();
                // When every message of the emission has been sent, the whole emission is moved to
                // the sent list.
                if (emission.hasNoMoreMessageToSend()) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("all messages are sent in emission " + emission);
                    }
                    moveEmissionFromSendingToSentList(emission);
                    emission.updateTransmissionInformation();
                }
            }

            ecrireListEmissionEnCours();
            saveSentEmissionList();
        }
    }// notifyMessageSent(
}// AbstractSendingEmissionMessageListMgr
