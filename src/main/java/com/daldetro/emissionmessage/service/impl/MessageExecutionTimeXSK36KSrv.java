/*
 * Models what receivers are still executing while messages are streamed out.
 * inExecutionMessageQueue holds sent messages in order, and totalDuration sums their transmission
 * times for the field mode given at each call. Before a new message is queued, a wait message of W
 * and P bytes is inserted when an earlier message's execution would not be over by the time the
 * new one goes out. computeExecuted then moves finished messages to executedList, which every add
 * empties first, so it only reports the effect of the latest call.
 */
package com.daldetro.emissionmessage.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emissionmessage.service.IMessageExecutionTimeSrv;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;
import com.daldetro.transmissionsystem.service.TransmissionSystemException;

import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public class MessageExecutionTimeXSK36KSrv implements IMessageExecutionTimeSrv {

    private static final Logger LOGGER = Logger.getLogger(MessageExecutionTimeXSK36KSrv.class);
    /**
     * Kept equal to the sum of transmissionTime over the queue, padding included, so that
     * subtracting from it gives the time sent after a given entry.
     */
    private int totalDuration = 0;
    private final Deque<MessagePourEmetteur> inExecutionMessageQueue = new LinkedList<>();
    private final transient Deque<MessagePourEmetteur> executedList = new LinkedList<>();

    /**
     * {@inheritDoc}
     */
    @Override
    public void addInExecutionMessage(MessagePourEmetteur message, boolean lowFieldMode)
            throws TransmissionSystemException {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("addInExecutionMessagewith message=" + message + " and low field=" + lowFieldMode);
        }
        executedList.clear();

        if(message.isCollectif()){
            addBroadcastMessage(message, lowFieldMode);
        }else {
            addIndividualMessage(message, lowFieldMode);
        }
        // Appended only after padding is computed, so any padding sits between the earlier
        // messages and this one, and the padding searches never see the new message itself.
        inExecutionMessageQueue.addLast(message);
        totalDuration += transmissionTime(message, lowFieldMode);

        computeExecuted(lowFieldMode);
    }

    /**
     * A broadcast waits for every queued message. For each one, afterDuration is the time still
     * sent after it, and the padding is the largest shortfall of execution time. E.g. queue A (tx
     * 10, exec 50), B (tx 20, exec 5), total 30: A gives 50-20=30 and B gives 5-0=5, so 30 is
     * padded.
     */
    private void addBroadcastMessage(MessagePourEmetteur message, boolean lowFieldMode){
        LOGGER.debug("addBroadcastMessage");
        int afterDuration = totalDuration;
        Iterator<MessagePourEmetteur> iterator = inExecutionMessageQueue.iterator();
        int maxToAdd = 0;
        while(iterator.hasNext()){
            MessagePourEmetteur currentMessage = iterator.next();
            int currentMessageTransmissionTime = transmissionTime(currentMessage, lowFieldMode);
            afterDuration -= currentMessageTransmissionTime;
            int toAdd = currentMessage.getExecutionDuration() - afterDuration;
            if(toAdd > maxToAdd){
                maxToAdd = toAdd;
            }
        }
        if(maxToAdd > 0){
            createPadding(lowFieldMode, maxToAdd);
        }
    }

    /**
     * An individual message only waits for the newest queued message that is a broadcast or has
     * the same address, searched from the tail back. E.g. queue X addr 12 (tx 10, exec 40) then Y
     * addr 34 (tx 15): a new message to 12 skips Y (afterDuration 15), then matches X, padding
     * 40-15=25. With no match nothing is added.
     */
    private void addIndividualMessage(MessagePourEmetteur message, boolean lowFieldMode) throws TransmissionSystemException {
        LOGGER.debug("addIndividualMessage");
        byte[] messageValue = message.getValeur();
        int messageAddressEndIndex = addressIndex(messageValue);
        Iterator<MessagePourEmetteur> iterator = inExecutionMessageQueue.descendingIterator();// NOSONAR
        int afterDuration = 0;
        int toAdd = 0;
        boolean stop = false;
        while(iterator.hasNext() && !stop){
            MessagePourEmetteur currentMessage = iterator.next();
            byte[] currentMessageValue = currentMessage.getValeur();
            int currentessageAddressEndIndex = addressIndex(currentMessageValue);
            if(currentMessage.isCollectif() ||
                    equalsAddress(currentMessageValue,
                            currentessageAddressEndIndex,
                            messageValue,
                            messageAddressEndIndex)){
                toAdd = currentMessage.getExecutionDuration() - afterDuration;
                stop = true;
                /* NOSONAR else */
            }
            // Added after the check, so a match on the newest message sees afterDuration 0.
            afterDuration += transmissionTime(currentMessage, lowFieldMode);
        }
        if(toAdd > 0){
            createPadding(lowFieldMode, toAdd);
        }
    }

    private void createPadding(boolean lowFieldMode,
                               int toAdd) {
        LOGGER.info("createPadding with time add=" + toAdd + "and lowFieldMode=" + lowFieldMode);
        byte[] valueWait = waitForExecution(toAdd, lowFieldMode);
        // The appended ':' gives the wait message an address delimiter; addressIndex is later run
        // on each queued message that addIndividualMessage passes and throws without one.
        Message messageWait = new Message(EnumFamilleFirmwareEtiquette.V4,
                (new String(valueWait)+":").getBytes(), // NOSONAR String(value) is called to prevent shifting		
				valueWait.length,
                toAdd,
                toAdd,
                toAdd,
                false);
        MessagePourEmetteur messagePourEmetteurWait = new MessagePourEmetteur(messageWait);
        messagePourEmetteurWait.setMessageSansEmission(true);
        inExecutionMessageQueue.add(messagePourEmetteurWait);
        // Queued like any message, so its transmission time counts in totalDuration and pushes
        // later messages back.
        totalDuration += transmissionTime(messagePourEmetteurWait, lowFieldMode);
    }

    /**
     * Returns the position of the first ':', which is also the address length; e.g. "12:abc" gives
     * 2. A missing ':' or an empty address throws.
     */
    private int addressIndex(byte[] value) throws TransmissionSystemException {
        int index;
        for(index = 0; index < value.length ; index++){
            if(value[index] == (byte) ':'){
                break;
            }
        }
        if(index == value.length){
            throw new TransmissionSystemException("missing address delimiter ':' in message");
        }else if(index == 0){
            throw new TransmissionSystemException("no address before address delimiter ':' in message");
        }
        if(LOGGER.isDebugEnabled()) {
            LOGGER.debug("addressIndex with value=" + new String(value) + ".index=" + index);
        }
        return index;
    }

    /**
     * Addresses match only when they have equal lengths and equal bytes. The do-while reads at
     * least one byte, which exists because addressIndex never returns 0.
     */
    private boolean equalsAddress(byte[] value1, int index1, byte[] value2, int index2){

        boolean equalsAddress;
        if(index1 == index2){
            int index = 0;
            do{
                equalsAddress = value1[index] == value2[index];
                index++;
            }while((equalsAddress) && (index < index1));

        }else{
            equalsAddress = false;
        }
        if(LOGGER.isDebugEnabled()) {
            LOGGER.debug("equalsAddress=" + equalsAddress + ".value1=" + new String(value1) + ".value2=" + new String(value2) + ".index1=" + index1 + ".index2=" + index2);
        }
        return equalsAddress;
    }

    /**
     * Walks each entry except the last, which is the message just added, with afterDuration as the
     * time sent after it. An entry still executing stops further dequeuing. Finished entries at
     * the head are dequeued and their time subtracted; finished entries further back are only
     * flagged removed, so their time still counts. E.g. A (tx 10, exec 5), B (10, 50), C (10, 0),
     * new D (10), total 40: A is dequeued (5<30), B blocks (50>=20), and C is flagged and reported
     * (0<10).
     */
    private void computeExecuted(boolean lowFieldMode){

        LOGGER.debug("start computeExecuted");
        int afterDuration = totalDuration;
        Iterator<MessagePourEmetteur> iterator = inExecutionMessageQueue.iterator();
        MessagePourEmetteur currentMessage;
        boolean iteratorOnFirst = true;
        int currentMessageTransmissionTime;
        int indexOfLast = inExecutionMessageQueue.size()-1;
        for (int index = 0; index < indexOfLast  && iterator.hasNext() ; index++) {
            currentMessage = iterator.next();
            currentMessageTransmissionTime = transmissionTime(currentMessage, lowFieldMode);
            afterDuration -= currentMessageTransmissionTime;
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("computeExecuted with index="+index+" and afterDuration=" + afterDuration + " and currentMessageTransmissionTime=" + currentMessageTransmissionTime + " and totalDuration=" + totalDuration + " and " + currentMessage);
            }
            // Si le message n'a pas ete marque comme etant arrive et que son execution n'est pas encore terminee
            if(!currentMessage.isRemoved() && currentMessage.getExecutionDuration() >= afterDuration){
                iteratorOnFirst = false;
            }else if(iteratorOnFirst){
                // Si c'est depuis le depart de la queue des messages en cours d'execution
                iterator.remove();
                totalDuration -= currentMessageTransmissionTime;
                // A flagged entry was reported when it was flagged, so it is not reported twice.
                if(!currentMessage.isRemoved()){
                    executedList.add(currentMessage);
                }
            }else if(!currentMessage.isRemoved()){
                currentMessage.setRemoved(true);
                executedList.add(currentMessage);
            }
        }

    }

    private int transmissionTime(MessagePourEmetteur message, boolean lowFieldMode){
        if(LOGGER.isDebugEnabled()) {
            LOGGER.debug("transmissionTime lowFieldMode=" + lowFieldMode + " " + message);
        }
        return (lowFieldMode) ? message.getSlowTransmissionTime() : message.getFastTransmissionTime();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void transmissionEnd() {
        LOGGER.info("transmissionEnd");
        executedList.clear();
        // Once transmission ends, every remaining message counts as executed, except those already
        // reported.
        for(MessagePourEmetteur message : inExecutionMessageQueue){
            if(!message.isRemoved()){
                executedList.add(message);
            }
        }
        inExecutionMessageQueue.clear();
        totalDuration = 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Deque<MessagePourEmetteur> getExecutedList() {
        // Returns the live deque itself; its content is replaced at the next add, end or reset.
        return executedList;
    }

    @Override
    public void reset() {
        LOGGER.debug("reset");
        executedList.clear();
        inExecutionMessageQueue.clear();
        totalDuration = 0;
    }

    /**
     * Construit la suite de caracteres W et P correspondant a la duree d'attente demandee.
     *
     * @param duration durée d'attente
     * @param lowFieldMode mode champ faible
     * @return les octets W puis P correspondants à la durée demandée
     */
    private byte[] waitForExecution(int duration, boolean lowFieldMode){
        // The number of blocs is a ceiling division: duration*4800/54000 in low field mode,
        // duration/45 otherwise. The long factors keep the product from overflowing int. E.g.
        // duration 2800 in normal mode gives 62 remainder 10, so 63 blocs.
        long numberOfBloc;
        if(lowFieldMode){
            long scaledDuration = duration * 4800L;
            numberOfBloc = (scaledDuration / 54000L) + ((scaledDuration % 54000L) == 0 ? 0 : 1);
        }else{
            long scaledDuration = duration * 1L;
            numberOfBloc = (scaledDuration / 45L) + ((scaledDuration % 45L) == 0 ? 0 : 1);
        }
        // Each W covers 60 blocs and each P one bloc, so 63 blocs become "WPPP".
        long wFill = numberOfBloc / 60L; // W Ecoute d'un bloc
        long pFill = numberOfBloc % 60L; // P Pause d'un bloc
        byte[] fill = new byte[(int)(wFill+pFill)];
        int index;
        for(index = 0 ; index < wFill ; index++){
            fill[index] = (byte) 'W';
        }
        for(int count = 0 ; count < pFill ; count++){
            fill[index++] = (byte) 'P';
        }
        if(LOGGER.isDebugEnabled()){
            LOGGER.debug("waitForExecution. duration="+duration+"fill="+ new String(fill) + "and lowFieldMode=" + lowFieldMode);
        }
        return fill;
    }

}
