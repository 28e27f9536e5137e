package com.daldetro.emissionmessage.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emission.service.EmissionException;

import java.util.Set;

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
public abstract class AbstractSendingEmissionUniqueMessageListMgr extends AbstractSendingEmissionMessageListMgr { // NOSONAR

    /**
     * Ce message de la liste appartient a un autre message. Il est impossible de positionner la tete de lecture dans
     * l' AbstractEmission sur un message immediatement. Le prefecture attend donc une rupture de message pour
     * positionner la tete de lecture
     */
    protected boolean ruptureLotDeMessage = false;

    /**
     * Ce message est le dernier du lot de message. Il est possible de positionner la tete de lecture dans l'
     * AbstractEmission sur le message suivant.
     */
    protected boolean messageClotureLot = false;

    /**
     * Constructeur.
     *
     * @param familleFirmwareEtiquette famille de firmware des etiquettes
     */
    public AbstractSendingEmissionUniqueMessageListMgr(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
        super(familleFirmwareEtiquette);
        // This manager starts with no lot store code.
        this.lotStoreCode = null;
    }// AbstractSendingEmissionUniqueMessageListMgr(

    @Override
    protected Message obtenirMessageImpl(boolean onlyNext) throws EmissionException {// NOSONAR
        // Only the onlyNext mode is handled. Any other request returns null.
        logger.debug("obtenirMessageImpl");
        Message message = null;
        if (onlyNext) {
            message = obtainsOnlyNextMessage();
        }
        return message;
    }// obtenirMessageImpl(

    /**
     * Delegue a un objet le soin d'obtenir le seul message possible.
     *
     * @return message suivant si c'est un messge unique, ce qui n'est pas le cas si c'est un message destine a un lot
     * de messages pour des etiquettes. Le message est ajoute a l'emission et elle est retournee lors des appel de la
     * methode getEmissionAEnvoyer
     * @throws EmissionException exception d'emission
     */
    protected abstract Message obtainsOnlyNextMessage() throws EmissionException;

    @Override
    protected Message obtenirMessageOfExistingShelfLabelImpl(Set<IdentiteEtiquette> identiteEtiquetteSet, boolean onlyNext) throws EmissionException {// NOSONAR
        // The next message is only returned when its emission's label identity is in the given
        // set. Otherwise null is returned, as it is when onlyNext is false.
        if (onlyNext) {
            Message message = obtainsOnlyNextMessage();
            if (message != null && identiteEtiquetteSet.contains(message.getEmission().getIdentiteEtiquette())) {
                return message;
            }
        }
        return null;
    }// obtenirMessageOfExistingShelfLabelImpl(

    @Override
    protected void remettreMessageDansLaListeImpl(Message message) {// NOSONAR
        // The message argument is not used. Putting back only steps the cursor back to the
        // previous emission, so that the same emission is handed out again.
        positionnerEmissionPrecedente();
    }// remettreMessageDansLaListeImpl(

    @Override
    public boolean isLotBreak() {// NOSONAR
        // The flag is read under the instance lock so it matches what the synchronized list
        // operations last set.
        synchronized (this) {
            return ruptureLotDeMessage;
        }
    }// isLotBreak(

    @Override
    public boolean doesLastMessageCloseLot() {// NOSONAR
        synchronized (this) {
            return messageClotureLot;
        }
    }// doesLastMessageCloseLot(
}// AbstractSendingEmissionUniqueMessageListMgr
