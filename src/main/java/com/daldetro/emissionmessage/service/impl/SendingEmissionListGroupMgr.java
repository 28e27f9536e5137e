/*
 * Routes emission-queue operations to one manager per label firmware family, held in a single map
 * that is the class's only shared state. Single-target calls find the manager from a family passed
 * in, or carried by the emission or message, and throw EmissionRuntimeException when none is
 * registered. Group calls loop over every registered manager and either forward the call, sum the
 * results, or stop at the first match. Managers must be registered through
 * addSendingEmissionListMgr or setSendingEmissionListMgr before lifecycle and lot calls can reach
 * them, because those loops only see entries already in the map.
 */
package com.daldetro.emissionmessage.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emission.service.EmissionRuntimeException;
import com.daldetro.emissionmessage.service.ISendingEmissionListMgr;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteurWithIdentiteEtiquette;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class SendingEmissionListGroupMgr {

    /** Le Logger. */
    protected final Logger logger = Logger.getLogger(getClass());
    
    /**
     * Keyed by firmware family, so it holds at most one manager per family. Iteration over
     * values() follows HashMap order, not registration order, which decides which manager the
     * first-match methods consult first.
     */
    private final transient Map<EnumFamilleFirmwareEtiquette, ISendingEmissionListMgr> sendingEmissionListMgrMap = 
        new HashMap<EnumFamilleFirmwareEtiquette, ISendingEmissionListMgr>();
    
    /**
     * Returns the map's live values view, not a copy, so every group loop sees exactly the
     * managers registered at the time it runs; with an empty map each loop does nothing.
     */
    private Collection<ISendingEmissionListMgr> gimeSendingEmissionListMgr() {
        return this.sendingEmissionListMgrMap.values();
    }
    
    /**
     * Every single-target method funnels through this lookup. The EmissionRuntimeException thrown
     * for an unregistered family is unchecked, so it also propagates from methods such as
     * doesLastMessageCloseLot and isLotBreak that declare no checked exception.
     */
    public ISendingEmissionListMgr gimeSendingEmissionListMgr(EnumFamilleFirmwareEtiquette shelfLabelType) {
        final ISendingEmissionListMgr sendingEmissionListMgr = this.sendingEmissionListMgrMap.get(shelfLabelType);
        if (sendingEmissionListMgr == null) {
            throw new EmissionRuntimeException("The awaiting emission list manager doesn't exist for the emission type: " 
                    + shelfLabelType);
        }
        return sendingEmissionListMgr;
    }
    
    /**
     * Routes by the family stored on the message itself, so putBack, urgent and notify calls reach
     * the manager for that message's family.
     */
    private ISendingEmissionListMgr gimeSendingEmissionListMgr(MessagePourEmetteur messagePourEmetteur) {
        return gimeSendingEmissionListMgr(messagePourEmetteur.getFamilleFirmwareEtiquette());
    }
    

    /**
     * Routes by the family the emission computes for itself, so adding and removing an emission
     * both resolve the manager of that emission's own family.
     */
    private ISendingEmissionListMgr gimeSendingEmissionListMgr(AbstractEmission emission) throws EmissionException {
        return gimeSendingEmissionListMgr(emission.gimeFamilleFirmwareEtiquette());
    }
    
    /**
     * Starts managers one by one in map order; if one throws, the managers after it are not
     * started and those already started stay running.
     */
    public final void startService() throws EmissionException{
        Collection<ISendingEmissionListMgr> sendingEmissionListMgrCollection = this.gimeSendingEmissionListMgr();
        for (ISendingEmissionListMgr sendingEmissionListMgr : sendingEmissionListMgrCollection) {
            sendingEmissionListMgr.startService();
        }
    }
    
    /**
     * Stops every registered manager and declares no checked exception.
     */
    public final void stopService() {
        Collection<ISendingEmissionListMgr> sendingEmissionListMgrCollection = this.gimeSendingEmissionListMgr();
        for (ISendingEmissionListMgr sendingEmissionListMgr : sendingEmissionListMgrCollection) {
            sendingEmissionListMgr.stopService();
        }
    }
    
    
    /**
     * Opens a message lot on every manager at once; the overload taking a family opens a lot on
     * that single manager only.
     */
    public final void startMessageLotSupply() throws EmissionException {
        Collection<ISendingEmissionListMgr> sendingEmissionListMgrCollection = this.gimeSendingEmissionListMgr();
        for (ISendingEmissionListMgr sendingEmissionListMgr : sendingEmissionListMgrCollection) {
            sendingEmissionListMgr.startMessageLotSupply();
        }        
     }
    
    /**
     * Closing counterpart of startMessageLotSupply, calling finFournitureLotDeMessage on each
     * registered manager.
     */
    public void endMessageLotSupply() throws EmissionException{
        Collection<ISendingEmissionListMgr> sendingEmissionListMgrCollection = this.gimeSendingEmissionListMgr();
        for (ISendingEmissionListMgr sendingEmissionListMgr : sendingEmissionListMgrCollection) {
            sendingEmissionListMgr.finFournitureLotDeMessage();
        }
    }

    /**
     * Adds up the pending count of each manager; for example, two managers reporting 3 and 5 give
     * 8, and an empty map gives 0.
     */
    public int nombreEmission() throws EmissionException {
        int nombreEmission = 0;
        Collection<ISendingEmissionListMgr> sendingEmissionListMgrCollection = this.gimeSendingEmissionListMgr();
        for (ISendingEmissionListMgr sendingEmissionListMgr : sendingEmissionListMgrCollection) {
            nombreEmission += sendingEmissionListMgr.gimeNumberOfEmissionToSend();
        }
        return nombreEmission;
    }
   
    /**
     * Removes the emission only from the manager matching its own family; other managers are not
     * searched.
     */
    public void removeSendingEmission(AbstractEmission emission) throws EmissionException {
        final ISendingEmissionListMgr sendingEmissionListMgr = gimeSendingEmissionListMgr(emission);
        sendingEmissionListMgr.removeSendingEmission(emission );
    }
    
    /**
     * Clears the pending emissions of every registered manager in turn.
     */
    public void removeAllSendingEmissions() throws EmissionException {
        Collection<ISendingEmissionListMgr> sendingEmissionListMgrCollection = this.gimeSendingEmissionListMgr();
        for (ISendingEmissionListMgr sendingEmissionListMgr : sendingEmissionListMgrCollection) {
            sendingEmissionListMgr.removeAllSendingEmission();
        }
    }
    
    public void removeSentEmission(AbstractEmission emission) throws EmissionException{
        final ISendingEmissionListMgr sendingEmissionListMgr = gimeSendingEmissionListMgr(emission);
        sendingEmissionListMgr.removeSentEmission(emission );
    }
    
    /**
     * Clears the sent emissions of every registered manager in turn.
     */
    public void removeAllSentEmissions() throws EmissionException {
        Collection<ISendingEmissionListMgr> sendingEmissionListMgrCollection = this.gimeSendingEmissionListMgr();
        for (ISendingEmissionListMgr sendingEmissionListMgr : sendingEmissionListMgrCollection) {
            sendingEmissionListMgr.removeAllSentEmission();
        }
    }

    /**
     * Passes the same TemplateChamp to every manager, so all families receive the same
     * exchange-rate field.
     */
    public void modifyExchangeRate(
            TemplateChamp exchangeRate) throws EmissionException {
        Collection<ISendingEmissionListMgr> sendingEmissionListMgrCollection = this.gimeSendingEmissionListMgr();
        for (ISendingEmissionListMgr sendingEmissionListMgr : sendingEmissionListMgrCollection) {
            sendingEmissionListMgr.modifyExchangeRate(exchangeRate);
        }
    }
    
    /**
     * Applies the same page number and change duration to each family in the given list, in list
     * order. Families left out of the list are not touched, and this reads the map directly
     * instead of going through gimeSendingEmissionListMgr.
     */
    public void changePage(int numeroPage, long dureeChangement, List<EnumFamilleFirmwareEtiquette> managedShelfLabelTypeList) throws EmissionException {
        for (EnumFamilleFirmwareEtiquette key : managedShelfLabelTypeList) {
            this.sendingEmissionListMgrMap.get(key).changePage(numeroPage, dureeChangement);
        }
    }
    
    public List<AbstractEmission> gimeEmissionList(EnumFamilleFirmwareEtiquette shelfLabelType) throws EmissionException {
        return gimeSendingEmissionListMgr(shelfLabelType).gimeSendingEmissionList();
    }
    
    // Returns the first non-empty list found among the managers.
    public List<AbstractEmission> gimeSendingEmissionList() throws EmissionException {
        // When no manager is registered, this empty list is what gets returned. Otherwise the
        // result is whatever the last manager consulted returned, and "first" here means first in
        // HashMap iteration order.
        List<AbstractEmission> emissionList = new ArrayList<AbstractEmission>();
        Collection<ISendingEmissionListMgr> sendingEmissionListMgrCollection = this.gimeSendingEmissionListMgr();
        for (ISendingEmissionListMgr sendingEmissionListMgr : sendingEmissionListMgrCollection) {
            emissionList = sendingEmissionListMgr.gimeSendingEmissionList();
            if (emissionList != null && !emissionList.isEmpty()) {break;}
        }
        return emissionList;
    }
    
    /**
     * Uses the same first-non-empty rule as gimeSendingEmissionList, applied to each manager's
     * sent list.
     */
    public List<AbstractEmission> gimeSentEmissionList() throws EmissionException {
        List<AbstractEmission> sentEmissionList = new ArrayList<AbstractEmission>();
        Collection<ISendingEmissionListMgr> sendingEmissionListMgrCollection = this.gimeSendingEmissionListMgr();
        for (ISendingEmissionListMgr sendingEmissionListMgr : sendingEmissionListMgrCollection) {
            sentEmissionList = sendingEmissionListMgr.gimeSentEmissionList();
            if (sentEmissionList != null && !sentEmissionList.isEmpty()) {break;}
        }
        return sentEmissionList;
    }
    
    
    /**
     * Hands the message back to the manager of its own family, found from the family stored on the
     * message.
     */
    public final void putBackMessage(MessagePourEmetteur messagePourEmetteur) throws EmissionException {
        final ISendingEmissionListMgr sendingEmissionListMgr = gimeSendingEmissionListMgr(messagePourEmetteur);
        sendingEmissionListMgr.putBackMessage(messagePourEmetteur);
    }
    
    public boolean doesLastMessageCloseLot(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
        return gimeSendingEmissionListMgr(familleFirmwareEtiquette).doesLastMessageCloseLot();
    }
    
    /**
     * Returns the MessagePourEmetteur that the family's manager builds when it queues this
     * emission.
     */
    public final MessagePourEmetteur addSendingEmission(AbstractEmissionMessage emission) throws EmissionException {
        return gimeSendingEmissionListMgr(emission).addSendingEmission(emission);
     }    
    
    public final void notifyIsSendingOut(MessagePourEmetteur messagePourEmetteur) throws EmissionException {
        gimeSendingEmissionListMgr(messagePourEmetteur).notifyIsSendingOut(messagePourEmetteur);
    }
    
    public final void notifyMessageSent(MessagePourEmetteur messagePourEmetteur) throws EmissionException {
        gimeSendingEmissionListMgr(messagePourEmetteur).notifyMessageSent(messagePourEmetteur);
    }
    
    public boolean isLotBreak(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
        return gimeSendingEmissionListMgr(familleFirmwareEtiquette).isLotBreak();
    }
    

    /**
     * Passes onlyNext unchanged to the family's manager, which decides what the flag means.
     */
    public MessagePourEmetteurWithIdentiteEtiquette gimeMessage(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette, boolean onlyNext) throws EmissionException {
        return this.gimeSendingEmissionListMgr(familleFirmwareEtiquette).gimeMessage(onlyNext);
    }
    
    public MessagePourEmetteur gimeMessageOfExistingShelfLabel(EnumFamilleFirmwareEtiquette shelfLabelType, Set<IdentiteEtiquette> identiteEtiquetteSet) throws EmissionException  {
        return this.gimeSendingEmissionListMgr(shelfLabelType).gimeMessageOfExistingShelfLabel(identiteEtiquetteSet);
    }
    
    public String gimeLotStoreCode(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
        return this.gimeSendingEmissionListMgr(familleFirmwareEtiquette).getLotStoreCode();
    }

    /**
     * Opens a lot for one family only, unlike the no-argument overload that opens one on every
     * manager.
     */
    public void startMessageLotSupply(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) throws EmissionException {
        this.gimeSendingEmissionListMgr(familleFirmwareEtiquette).startMessageLotSupply();
    }

    /**
     * Queues the urgent message on the manager of the message's own family.
     */
    public void addUrgentMessage(MessagePourEmetteur messagePourEmetteur) throws EmissionException {
        this.gimeSendingEmissionListMgr(messagePourEmetteur).addUrgentMessage(messagePourEmetteur);
    }

    public boolean hasUrgentMessage() throws EmissionException {
        // Returns false when no manager is registered. The loop stops at the first manager that
        // reports true, so the result is true if any manager has an urgent message.
        boolean hasUrgentMessage = false;
        Collection<ISendingEmissionListMgr> sendingEmissionListMgrCollection = this.gimeSendingEmissionListMgr();
        for (ISendingEmissionListMgr sendingEmissionListMgr : sendingEmissionListMgrCollection) {
            hasUrgentMessage = sendingEmissionListMgr.hasUrgentMessage();
            if (hasUrgentMessage) {break;}
        }
        return hasUrgentMessage;
    }
    
    /**
     * The first-urgent and delete-first pair acts on the same family's manager, so callers pass
     * the same family to both to read a message and then remove it.
     */
    public MessagePourEmetteur gimeFirstUrgentMessage(EnumFamilleFirmwareEtiquette shelfLabelType) throws EmissionException {
        return gimeSendingEmissionListMgr(shelfLabelType).gimeFirstUrgentMessage();
    }

    public void deleteFirstUrgentMessage(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) throws EmissionException {
        this.gimeSendingEmissionListMgr(familleFirmwareEtiquette).deleteFirstUrgentMessage();
    }
    
    /**
     * Per-family metric read from the manager found through the central lookup. The getters from
     * here down to gimeNumberOfInjectedMessage follow the same pattern, reading the pending or
     * already-sent side of that one manager.
     */
    public int getSendingDataLength(EnumFamilleFirmwareEtiquette shelfLabelType) throws EmissionException {
        int getDataLength = 0;
        if (gimeSendingEmissionListMgr(shelfLabelType) != null) {
            getDataLength = gimeSendingEmissionListMgr(shelfLabelType).getSendingDataLength();
        }
        return getDataLength;
    }
    
    public int getSentDataLength(EnumFamilleFirmwareEtiquette shelfLabelType) throws EmissionException {
        int getDataLength = 0;
        if (gimeSendingEmissionListMgr(shelfLabelType) != null) {
            getDataLength = gimeSendingEmissionListMgr(shelfLabelType).getSentDataLength();
        }
        return getDataLength;
    }
    
    public int getNumberMinBatch(EnumFamilleFirmwareEtiquette shelfLabelType) throws EmissionException {
        int getMinBatch = 0;
        if (gimeSendingEmissionListMgr(shelfLabelType) != null) {
            getMinBatch = gimeSendingEmissionListMgr(shelfLabelType).getNumberMinBatch();
        }
        return getMinBatch;
    }

    public int gimeSendingNumberOfMessage(EnumFamilleFirmwareEtiquette shelfLabelType) throws EmissionException {
        int numberOfMessage = 0;
        if (gimeSendingEmissionListMgr(shelfLabelType) != null) {
            numberOfMessage = gimeSendingEmissionListMgr(shelfLabelType).gimeSendingNumberOfMessage();
        }
        return numberOfMessage;
    }
    
    public int gimeSentNumberOfMessage(EnumFamilleFirmwareEtiquette shelfLabelType) throws EmissionException {
        int numberOfMessage = 0;
        if (gimeSendingEmissionListMgr(shelfLabelType) != null) {
            numberOfMessage = gimeSendingEmissionListMgr(shelfLabelType).gimeSentNumberOfMessage();
        }
        return numberOfMessage;
    }
    
    /**
     * Fast and slow transmission times are returned as long values, while the data lengths and
     * message counts above are int.
     */
    public long gimeSendingFastDataTransmissionTime(EnumFamilleFirmwareEtiquette shelfLabelType) throws EmissionException {
        long fastDataTransmissionTime = 0;
        if (gimeSendingEmissionListMgr(shelfLabelType) != null) {
            fastDataTransmissionTime = gimeSendingEmissionListMgr(shelfLabelType).gimeSendingFastDataTransmissionTime();
        }
        return fastDataTransmissionTime;
    }
    
    public long gimeSentFastDataTransmissionTime(EnumFamilleFirmwareEtiquette shelfLabelType) throws EmissionException {
        long fastDataTransmissionTime = 0;
        if (gimeSendingEmissionListMgr(shelfLabelType) != null) {
            fastDataTransmissionTime = gimeSendingEmissionListMgr(shelfLabelType).gimeSentFastDataTransmissionTime();
        }
        return fastDataTransmissionTime;
    }
    
    public long gimeSlowSendingDataTransmissionTime(EnumFamilleFirmwareEtiquette shelfLabelType) throws EmissionException {
        long slowDataTransmissionTime = 0; 
        if (gimeSendingEmissionListMgr(shelfLabelType) != null) {
            slowDataTransmissionTime = gimeSendingEmissionListMgr(shelfLabelType).gimeSendingSlowDataTransmissionTime();
        }
        return slowDataTransmissionTime;
    }
    
    public long gimeSlowSentDataTransmissionTime(EnumFamilleFirmwareEtiquette shelfLabelType) throws EmissionException  {
        long slowDataTransmissionTime = 0; 
        if (gimeSendingEmissionListMgr(shelfLabelType) != null) {
            slowDataTransmissionTime = gimeSendingEmissionListMgr(shelfLabelType).gimeSentSlowDataTransmissionTime();
        }
        return slowDataTransmissionTime;
    }
    
    /**
     * Sums every manager's cumulative fast transmission time into a long; for example, 1200 and
     * 800 give 2000, and an empty map gives 0.
     */
    public long gimeFastDataTransmissionTimeCumul() throws EmissionException {
        long fastDataTransmissionTimeCumul = 0;
        Collection<ISendingEmissionListMgr> sendingEmissionListMgrCollection = this.gimeSendingEmissionListMgr();
        for (ISendingEmissionListMgr sendingEmissionListMgr : sendingEmissionListMgrCollection) {
            fastDataTransmissionTimeCumul += sendingEmissionListMgr.gimeFastDataTransmissionTimeCumul();
        }
        return fastDataTransmissionTimeCumul;
    }
    
    /**
     * Same summing as the fast cumulative time, applied to each manager's slow cumulative time.
     */
    public long gimeSlowDataTransmissionTimeCumul() throws EmissionException {
        long slowDataTransmissionTimeCumul = 0;
        Collection<ISendingEmissionListMgr> sendingEmissionListMgrCollection = this.gimeSendingEmissionListMgr();
        for (ISendingEmissionListMgr sendingEmissionListMgr : sendingEmissionListMgrCollection) {
            slowDataTransmissionTimeCumul += sendingEmissionListMgr.gimeSlowDataTransmissionTimeCumul();
        }
        return slowDataTransmissionTimeCumul;
    }
    
    public int gimeNumberOfInjectedMessage(EnumFamilleFirmwareEtiquette shelfLabelType) throws EmissionException {
        if (gimeSendingEmissionListMgr(shelfLabelType) != null) {
            return gimeSendingEmissionListMgr(shelfLabelType).numberOfInjectedMessage();
        }
        else {
            return 0;
        }
    }
    
    /**
     * Computes the same sum as nombreEmission, adding up each manager's count of emissions still
     * to send.
     */
    public int gimeNumberOfEmissionToSend() throws EmissionException {
        int numberOfEmission = 0;
        Collection<ISendingEmissionListMgr> sendingEmissionListMgrCollection = this.gimeSendingEmissionListMgr();
        for (ISendingEmissionListMgr sendingEmissionListMgr : sendingEmissionListMgrCollection) {
            numberOfEmission += sendingEmissionListMgr.gimeNumberOfEmissionToSend();
        }
        return numberOfEmission;
    }

    /**
     * Adds up each manager's total emission count.
     */
    public int gimeTotalNumberOfEmissions() throws EmissionException {
        int numberOfEmission = 0;
        Collection<ISendingEmissionListMgr> sendingEmissionListMgrCollection = this.gimeSendingEmissionListMgr();
        for (ISendingEmissionListMgr sendingEmissionListMgr : sendingEmissionListMgrCollection) {
            numberOfEmission += sendingEmissionListMgr.gimeTotalNumberOfEmissions();
        }
        return numberOfEmission;
    }
    
    /**
     * Scans the managers and compares the family each one reports, rather than using the map key.
     * A family with no matching manager therefore returns 0 here instead of raising the lookup's
     * exception.
     */
    public int gimeNumberOfEmissionForShelfLabelType(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) throws EmissionException {
        int numberOfEmission = 0;
        Collection<ISendingEmissionListMgr> sendingEmissionListMgrCollection = this.gimeSendingEmissionListMgr();
        for (ISendingEmissionListMgr sendingEmissionListMgr : sendingEmissionListMgrCollection) {
            if (sendingEmissionListMgr.getFamilleFirmwareEtiquette().equals(familleFirmwareEtiquette)) {
                return sendingEmissionListMgr.gimeNumberOfEmissionToSend();
            }
        }
        return numberOfEmission;
    }
    
    /**
     * The key is taken from the manager's own getFamilleFirmwareEtiquette. A second manager
     * reporting the same family replaces the first, which then receives no further calls.
     */
    public void addSendingEmissionListMgr(ISendingEmissionListMgr sendingEmissionListMgr) {
        this.sendingEmissionListMgrMap.put(sendingEmissionListMgr.getFamilleFirmwareEtiquette(), sendingEmissionListMgr);
    }

    /**
     * Registers each entry in list order, and a later entry wins when two share a family. Existing
     * entries are not cleared, so repeated calls add to the map.
     */
    public void setSendingEmissionListMgr(List<ISendingEmissionListMgr> sendingEmissionListMgrList) {
        for (ISendingEmissionListMgr sendingEmissionListMgr : sendingEmissionListMgrList) {
            this.addSendingEmissionListMgr(sendingEmissionListMgr);
        }
    }
    
    /**
     * Throws EmissionRuntimeException for a family with no registered manager, rather than
     * returning false.
     */
    public boolean hasEmissionToEmit(EnumFamilleFirmwareEtiquette shelfLabelType) throws EmissionException {
        return  gimeSendingEmissionListMgr(shelfLabelType).hasEmissionToEmit();
    }
}
