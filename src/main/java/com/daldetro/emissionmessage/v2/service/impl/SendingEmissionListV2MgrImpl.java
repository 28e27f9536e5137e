/*
 * Feeds V2 label messages one at a time into batches grouped by store code. The first call of a
 * batch yields a characterisation message for the store of the next emission; later calls return
 * that emission's next message while the store stays the same, and set ruptureLotDeMessage to end
 * the batch when the store changes or a broadcast message is not the first after the
 * characterisation. comptageMessageDuLot counts the messages returned;
 * initialiserDebutFournitureLotDeMessageImpl zeroes it and remettreMessageDansLaListeImpl takes
 * one off when a message is put back.
 */
package com.daldetro.emissionmessage.v2.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.core.entite.etiquette.ShelfLabelForJoafip;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionmessage.service.impl.AbstractSendingEmissionUniqueMessageListMgr;
import com.daldetro.generationmessage.service.CreateurMessageException;

public class SendingEmissionListV2MgrImpl extends AbstractSendingEmissionUniqueMessageListMgr {

  /**
   * Used both as the message of the thrown EmissionException and as the fatal log text.
   */
  private static final String FAILED_CREATE_CHARECTERISAZION_MESSAGE =
      "failed create charecterisazion message";

  /**
   * Messages handed out in the current batch, characterisation message included; 0 means the next
   * call starts a new store batch.
   */
  private int comptageMessageDuLot;

  public SendingEmissionListV2MgrImpl() {
    super(EnumFamilleFirmwareEtiquette.V2);
    logger.info("ListeEmissionEnCoursV2Mgr");
  }

  @Override
  public void initialiserDebutFournitureLotDeMessageImpl() {
    this.rewindEmission();
    // The maximum starts at 0 and takes the largest message count of any emission, so emissions
    // holding 3, 7 and 5 messages give 7 and an empty list leaves 0.
    this.listeEmissionEnCours.setNumberMaxMessagesForOneEmission(0);

    for (final AbstractEmission emission : this.listeEmissionEnCours.gimeEmissionList()) {
      if (emission.gimeNumberOfMessage() > this.listeEmissionEnCours
          .getNumberMaxMessagesForOneEmission()) {
        this.listeEmissionEnCours
            .setNumberMaxMessagesForOneEmission(emission.gimeNumberOfMessage());
      }
    }
    super.initialiserDebutFournitureLotDeMessageImpl();
    // Reset after the superclass setup, so the next obtainsOnlyNextMessage produces the
    // characterisation message.
    this.comptageMessageDuLot = 0;
  }

  /**
   * Obtiens le prochain message.
   * 
   * @return le prochain message
   * @throws EmissionException exception
   */
  @Override
  protected Message obtainsOnlyNextMessage() throws EmissionException {
    // Both flags are cleared on each call, so they describe only the outcome of this call.
    this.messageClotureLot = false;
    this.ruptureLotDeMessage = false;
    Message messageSuivant = null;
    final AbstractEmissionMessage emission = this.obtenirEmissionSuivante();
    this.logger.debug("Emission:" + emission);
    // With no emission left the method returns null and the counter stays unchanged.
    if (emission == null) {
      this.logger.info("obtainsOnlyNextMessage: no more emission");
    } else {
      final ShelfLabelForJoafip etiquette = emission.getEtiquetteFinalState();
      final IdentiteEtiquette identiteEtiquette = etiquette.getIdentiteEtiquette();

      final String codeMagasin = identiteEtiquette.getCodeMagasin();
      this.logger.debug("codeMagasin:" + codeMagasin);
      if (this.comptageMessageDuLot == 0) {
        // Le premier message de la liste
        this.positionnerEmissionPrecedente();
        this.lotStoreCode = codeMagasin;
        try {
          messageSuivant = this.createurMsg.creerMessageCaracterisation(codeMagasin);
        } catch (final CreateurMessageException exception) {
          final EmissionException emissionException =
            new EmissionException(FAILED_CREATE_CHARECTERISAZION_MESSAGE, exception);

          this.logger.fatal(FAILED_CREATE_CHARECTERISAZION_MESSAGE, emissionException);
          // Lever l'exception
          throw emissionException;
        }
        this.logger.debug("obtainsOnlyNextMessage: store code message");
      } else {
        // A store change returns null with the break flag set and calls
        // positionnerEmissionPrecedente, as at batch start.
        this.ruptureLotDeMessage = !this.lotStoreCode.equals(codeMagasin);
        if (this.ruptureLotDeMessage) {
          // Changement de magasin
          this.positionnerEmissionPrecedente();
          this.logger.debug("obtainsOnlyNextMessage: break because store code change");
        } else {
          // Le même magasin
          final Message messageSuivantPossible = emission.messageSuivant();
          // If the emission has no next message, null is returned with neither flag set.
          if (messageSuivantPossible != null) {
            if (messageSuivantPossible.isCollectif()) {
              // A broadcast message is accepted only at count 1, right after the characterisation
              // message, and closes the batch: characterisation (count 1), then broadcast (count
              // 2, messageClotureLot true). A broadcast found after a regular message ends the
              // batch instead and returns null.
              if (this.comptageMessageDuLot == 1) {
                // Le premier message du magasin et
                // qui est un message collectif
                messageSuivant = messageSuivantPossible;
                this.messageClotureLot = true;
                this.logger.debug("obtainsOnlyNextMessage: have a next broadcast message");
              } else {
                this.ruptureLotDeMessage = true;
                this.positionnerEmissionPrecedente();
                this.logger
                    .debug("obtainsOnlyNextMessage: have not next messsage after a broadcast message");
              }
            } else {
              // Message classique
              messageSuivant = messageSuivantPossible;
              this.logger.debug("obtainsOnlyNextMessage: have a next message");
            }
          }
        }
      }
    }
    if (messageSuivant != null) {
      // on compte tous les messages, y compris le message de caractérisation
      this.comptageMessageDuLot++;
    }
    return messageSuivant;
  }

  @Override
  public void remettreMessageDansLaListeImpl(final Message message) {
    super.remettreMessageDansLaListeImpl(message);
    // Undoes the count of the returned message, so putting back the characterisation message at
    // count 1 brings it to 0 and the next call creates it again.
    this.comptageMessageDuLot--;
  }

}
