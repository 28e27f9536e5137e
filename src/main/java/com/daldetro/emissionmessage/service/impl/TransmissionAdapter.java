/*
 * Drives one batch of label messages through a transmission system manager: the batch is sent on
 * one loop and, when the installation is not mono-loop, the same bytes are replayed on loop 2.
 * debutDeLot must run first; it picks the execution-time service for the transmission type, opens
 * the batch and, unless the transmitter wakes labels itself, sends the wake-up data.
 * ajoutMessageAEnvoyer then feeds messages to that service, and each message the service reports
 * as executed is sent, queued for the second loop and passed to the listener. finDeLot flushes the
 * last messages, closes loop 1 and replays the queue; notifyForcedStop sets a flag that cuts
 * sending short in both loops.
 */
package com.daldetro.emissionmessage.service.impl;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.transfertobject.transmissionsystem.ITransmissionSystemStateTo;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.emissionmessage.assistant.HelperGenerateMessageForFlexSelectProtocol;
import com.daldetro.emissionmessage.service.IMessageExecutionTimeSrv;
import com.daldetro.emissionmessage.service.ITransmissionAdapter;
import com.daldetro.emissionmessage.service.ITransmissionAdapterListener;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;
import com.daldetro.transmissionsystem.entite.BatchLimitByTransmissiontype;
import com.daldetro.transmissionsystem.service.ITransmissionSystemMgr;
import com.daldetro.transmissionsystem.service.TransmissionSystemException;

import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedList;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * in the class, we use the word "batch" like set of message.
 * 
 */
public class TransmissionAdapter implements ITransmissionAdapter
{

	private static final Logger LOGGER = Logger.getLogger(TransmissionAdapter.class);

	/**
	 * Receives messageExecuted for each message once its data has been sent on the first loop and
	 * queued.
	 */
	private ITransmissionAdapterListener listener;

	private ITransmissionSystemMgr transmissionSystemMgr;

	/**
	 * Every byte array sent on the first loop of the current batch, in send order; finDeLot drains
	 * it from the front to repeat the batch on loop 2. A new list is made at each debutDeLot, so
	 * it is null until the first batch starts.
	 */
	private Deque<byte[]> dataForSecondLoop;

	private String storeCode;

	// FSK 38K4
	private final IMessageExecutionTimeSrv messageExecutionTimeFSK38K4Srv = new MessageExecutionTimeFSK38K4Srv();
	// XSK 36K
	private final IMessageExecutionTimeSrv messageExecutionTimeXSK36KSrv = new MessageExecutionTimeXSK36KSrv();
	/**
	 * One of the two services above, chosen in debutDeLot: the FSK 38K4 one for FSK_38K4 batches
	 * and the XSK 36K one for every other type; it is reset at each batch start and is null before
	 * the first one.
	 */
	private IMessageExecutionTimeSrv currentMessageExecutionTimeSrv;

	private EnumTransmissionType currentBatchTransmissionType;

	/**
	 * labels selected in the wake up. if null, no selection message is sent
	 */
	private Set<IdentiteEtiquette> currentIdentiteEtiquetteSet;

	/**
	 * identifier of the current batch, used in the logs
	 */
	private long batchId = -1;

	/**
	 * Set by notifyForcedStop and cleared only by debutDeLot; while it is true, sendData stops
	 * between frames and finDeLot skips or interrupts the second loop.
	 */
	private boolean stopSendingData = false;

	/**
	 * Registers the message with the current execution-time service, passing the manager's slow
	 * mode, then sends whatever that service now reports as executed, so a call may send zero, one
	 * or several earlier messages.
	 */
	@Override
	public boolean ajoutMessageAEnvoyer(final MessagePourEmetteur messagePourEmetteur) throws TransmissionSystemException,
			ConnexionException
	{
		if (LOGGER.isInfoEnabled())
		{
			LOGGER.info("add message with batch id= " + batchId + "message=" + messagePourEmetteur);
		}
		this.currentMessageExecutionTimeSrv.addInExecutionMessage(messagePourEmetteur, this.transmissionSystemMgr.slowMode());
		return this.notifyExecutedMessage();
	}

	/**
	 * Returns the flag from the last message sent, or true when no message is reported executed,
	 * so the caller learns the buffer state only after the final send.
	 */
	private boolean notifyExecutedMessage() throws TransmissionSystemException, ConnexionException
	{
		boolean isBufferNotFull = true;
		// parcours pour tous les messages exécutés et notifie le listener
		final Deque<MessagePourEmetteur> messagePourEmetteurList = this.currentMessageExecutionTimeSrv.getExecutedList();
		for (final MessagePourEmetteur messagePourEmetteur : messagePourEmetteurList)
		{
			isBufferNotFull = this.sendDataAndKeepInfoForSecondLoop(this.computeDataForSending(messagePourEmetteur));
			if (LOGGER.isDebugEnabled())
			{
				LOGGER.debug("notifyExecutedMessage isBufferNotFull=" + isBufferNotFull + ". " + messagePourEmetteur);
			}
			// The listener hears of a message only after its bytes went to the manager and into
			// the second-loop queue.
			this.listener.messageExecuted(messagePourEmetteur);
		}
		return isBufferNotFull;
	}

	@Override
	public void debutDeLot(final EnumTransmissionType transmissionType, final String codeMagasin,
			final Set<IdentiteEtiquette> identiteEtiquetteSet) throws TransmissionSystemException, ConnexionException
	{
		this.stopSendingData = false;
		LOGGER.info("start of batch with type of transmission=" + transmissionType + "and code store=" + codeMagasin);

		// A fresh queue per batch keeps loop 2 from replaying data of an earlier batch.
		this.dataForSecondLoop = new LinkedList<>();

		this.currentBatchTransmissionType = transmissionType;
		final boolean modeFsk38K4 = EnumTransmissionType.FSK_38K4.equals(this.currentBatchTransmissionType);
		if (modeFsk38K4)
		{
			this.currentMessageExecutionTimeSrv = this.messageExecutionTimeFSK38K4Srv;
		}
		else
		{
			this.currentMessageExecutionTimeSrv = this.messageExecutionTimeXSK36KSrv;
		}
		this.currentIdentiteEtiquetteSet = identiteEtiquetteSet;
		this.currentMessageExecutionTimeSrv.reset();

		this.storeCode = codeMagasin;
		// The batch identifier is the start time in milliseconds and appears only in log lines.
		this.batchId = System.currentTimeMillis();
		// The transmitter sends the wake-up itself for FSK_38K4 or in fast mode; only in the other
		// case does this adapter send the wake-up frames and then call startTransmission.
		final boolean transmitterSendWakeup = modeFsk38K4 || this.transmissionSystemMgr.fastMode();
		// A mono-loop installation opens its batch on the loop number the manager gives for this
		// type; otherwise loop 1 is opened here and loop 2 later in finDeLot.
		if (this.transmissionSystemMgr.isMonoBoucle(this.currentBatchTransmissionType))
		{
			this.transmissionSystemMgr.debutDeLot(this.currentBatchTransmissionType, codeMagasin,
					this.transmissionSystemMgr.getNumeroBoucleModeMonoBoucle(this.currentBatchTransmissionType),
					transmitterSendWakeup, false);
		}
		else
		{
			this.transmissionSystemMgr.debutDeLot(this.currentBatchTransmissionType, codeMagasin, 1,
					transmitterSendWakeup, false);
		}

		if (!transmitterSendWakeup)
		{
			this.sendDataForWakeUp();

			this.transmissionSystemMgr.startTransmission();
		}

	}

	/**
	 * Sends the locking-down and landing-zone-1 message and, when labels were selected at batch
	 * start, a unicast select for them; both pass through the second-loop queue, so loop 2 starts
	 * with the same wake-up.
	 */
	private void sendDataForWakeUp() throws TransmissionSystemException, ConnexionException
	{
		// compute wake up
		this.sendDataAndKeepInfoForSecondLoop(this.computeMessageToSend(HelperGenerateMessageForFlexSelectProtocol
				.generateLockingDownAndLandingZone1(this.storeCode).getBytes()));
		if (this.currentIdentiteEtiquetteSet != null)
		{
			this.sendDataAndKeepInfoForSecondLoop(this.computeMessageToSend(HelperGenerateMessageForFlexSelectProtocol
					.generateSelectUnicastWithLandingZone2(this.currentIdentiteEtiquetteSet, this.storeCode).getBytes()));
		}

	}

	/**
	 * For FSK_38K4 the bytes go out unchanged; for any other type the helper turns them into the
	 * protocol form, which depends on fast mode.
	 */
	private byte[] computeMessageToSend(final byte[] messageByte)
	{
		if (!EnumTransmissionType.FSK_38K4.equals(this.currentBatchTransmissionType))
		{
			return HelperGenerateMessageForFlexSelectProtocol.computeMessageToSend(messageByte, this.transmissionSystemMgr
					.fastMode());
		}
		else
		{
			return messageByte;
		}
	}

	/**
	 * Sends the end-of-batch sequence, queued like other data so loop 2 ends the same way;
	 * finDeLot calls it only for QPSK_FSK_36K batches, so the FSK_38K4 branch just logs.
	 */
	private void sendDataForEndingBatch() throws TransmissionSystemException, ConnexionException
	{
		// ending batch
		final boolean modeFsk38K4 = EnumTransmissionType.FSK_38K4.equals(this.currentBatchTransmissionType);
		if (modeFsk38K4)
		{
			LOGGER.error("sendDataForEndingBatch only for sarabande");
		}

		final boolean transmitterSendWakeup = modeFsk38K4 || this.transmissionSystemMgr.fastMode();
		// Without fast mode a waiting-and-end-batch message is sent; in fast mode a fixed
		// two-character marker goes first, then the killing-zone message.
		if (!transmitterSendWakeup)
		{
			this.sendDataAndKeepInfoForSecondLoop(HelperGenerateMessageForFlexSelectProtocol
					.generateWaitingAndEndBatch(this.transmissionSystemMgr.fastMode()).getBytes());
		}
		else
		{
			this.sendDataAndKeepInfoForSecondLoop("Pz".getBytes());
			this.sendDataAndKeepInfoForSecondLoop(this.computeMessageToSend(HelperGenerateMessageForFlexSelectProtocol
					.generateKillingZone()));
		}

	}

	@Override
	public void debuterUtilisationPourEmission(final boolean waitBigTelegramTransmissionTime)
			throws TransmissionSystemException, ConnexionException
	{
		this.transmissionSystemMgr.debuterUtilisationPourEmission(waitBigTelegramTransmissionTime);
	}

	@Override
	public boolean estUtilisePourEmission()
	{
		return this.transmissionSystemMgr.estUtilisePourEmission();
	}

	@Override
	public boolean fastMode()
	{
		return this.transmissionSystemMgr.fastMode();
	}

	@Override
	public BatchLimitByTransmissiontype getBatchLimitByTransmissiontype() throws TransmissionSystemException
	{
		return this.transmissionSystemMgr.getBatchLimitByTransmissiontype();
	}

	@Override
	public void finDeLot() throws TransmissionSystemException, ConnexionException
	{
		LOGGER.info("end batch for the first loop");

		// finish for the last message
		this.currentMessageExecutionTimeSrv.transmissionEnd();
		// transmissionEnd lets the execution-time service release the messages still pending,
		// which are then sent, queued and reported like the others.
		this.notifyExecutedMessage();

		if (EnumTransmissionType.QPSK_FSK_36K.equals(this.currentBatchTransmissionType))
		{
			// sarabande
			this.sendDataForEndingBatch();
		}

		this.transmissionSystemMgr.finDeLot();

		// Loop 2 runs only for multi-loop installations and only if no forced stop came in; it
		// opens without wake-up and replays the queue through sendData alone, so nothing is queued
		// a second time.
		if (!this.transmissionSystemMgr.isMonoBoucle(this.currentBatchTransmissionType) && !this.stopSendingData)
		{
			// transmit in the second loop.
			this.transmissionSystemMgr.debutDeLot(this.currentBatchTransmissionType, this.storeCode, 2, false, false);

			byte[] messageToSend;
			// The stop flag is checked on each pass, so a forced stop during the replay leaves the
			// rest of the queue unsent.
			while ((messageToSend = this.dataForSecondLoop.pollFirst()) != null && !this.stopSendingData)
			{
				// send without memorized
				this.sendData(messageToSend);
			}

			this.transmissionSystemMgr.finDeLot();
			LOGGER.info("end batch for the second loop");
		}
	}

	@Override
	public ITransmissionSystemStateTo getEtatEmission() throws TransmissionSystemException
	{
		return this.transmissionSystemMgr.gimeTransmissionSystemState();
	}

	@Override
	public Set<EnumTransmissionType> gimeTransmissionTypeSet() throws TransmissionSystemException
	{
		return this.transmissionSystemMgr.gimeTransmissionTypeSet();
	}

	/**
	 * Converts the data with computeMessageToSend, then sends it frame by frame; the result is the
	 * manager's answer for the last frame only, or false when the data is empty or a stop was
	 * already set.
	 */
	@Override
	public boolean sendData(final byte[] data) throws TransmissionSystemException, ConnexionException
	{
		if (LOGGER.isInfoEnabled())
		{
			LOGGER.info("sendData=" + new String(data));
		}

		boolean doNotExceed = false;
		final byte[] messageToSend = this.computeMessageToSend(data);

		byte[] trametoSend;

		// Each pass hands the helper the remaining tail and advances by the length of the frame it
		// took; if it took 20-byte frames, a 50-byte message would go out in three sends starting
		// at offsets 0, 20 and 40.
		for (int count = 0; count < messageToSend.length && !this.stopSendingData; count += trametoSend.length)
		{
			// send the message frame by frame
			trametoSend = HelperGenerateMessageForFlexSelectProtocol.takeTheFirstTrameToSend(Arrays.copyOfRange(
					messageToSend, count, messageToSend.length));
			doNotExceed = this.transmissionSystemMgr.sendData(trametoSend);
		}

		return doNotExceed;
	}

	/**
	 * Sends first and queues afterwards, so data whose send throws is not queued for loop 2.
	 */
	private boolean sendDataAndKeepInfoForSecondLoop(final byte[] data) throws TransmissionSystemException,
			ConnexionException
	{
		// The queue keeps the input bytes; sendData computes them on each loop.
		final byte[] messageToSend = data;
		final boolean doNotExceed = this.sendData(messageToSend);
		this.dataForSecondLoop.addLast(messageToSend);
		return doNotExceed;
	}

	@Override
	public void setListener(final ITransmissionAdapterListener listener)
	{
		this.listener = listener;
	}

	public void setTransmissionSystemMgr(final ITransmissionSystemMgr transmissionSystemMgr)
	{
		this.transmissionSystemMgr = transmissionSystemMgr;
	}

	@Override
	public boolean slowMode()
	{
		return this.transmissionSystemMgr.slowMode();
	}

	@Override
	public void terminerUtilisationPourEmission() throws TransmissionSystemException, ConnexionException
	{
		// Releases the manager only when it reports being in use, so calling this when it is not
		// in use does nothing.
		if (this.transmissionSystemMgr.estUtilisePourEmission())
		{
			this.transmissionSystemMgr.terminerUtilisationPourEmission();
		}
	}

	@Override
	public long transmissionTime(final EnumTransmissionType transmissionType, final long totalDataTransmissionTime,
			final int totalDataLength, final int totalNumberOfMessage, final int numberOfInjectedMessage, final int numberMinBatch)
			throws TransmissionSystemException
	{
		return this.transmissionSystemMgr.transmissionTime(transmissionType, totalDataTransmissionTime, totalDataLength,
				totalNumberOfMessage, numberOfInjectedMessage, numberMinBatch);
	}

	/**
	 * compute the data to send for the message.
	 * 
	 * @param message
	 *            message
	 * @return data to send
	 */

	public byte[] computeDataForSending(final MessagePourEmetteur message)
	{
		// Returns the message value unchanged for FSK_38K4 and the protocol form for every other
		// type; notifyExecutedMessage passes the result to sendAndKeep, which sends and queues it.
		final byte[] messageByteOrigine = message.getValeur();

		if (LOGGER.isInfoEnabled())
		{
			LOGGER.info("computeDataForSending with message=" + message + " with mode="
					+ this.transmissionSystemMgr.slowMode());
		}

		if (EnumTransmissionType.FSK_38K4.equals(this.currentBatchTransmissionType))
		{
			return messageByteOrigine;
		}
		else
		{
			return this.computeMessageToSend(messageByteOrigine);
		}

	}

	@Override
	public void notifyForcedStop(final boolean forceStop) throws TransmissionSystemException, ConnexionException
	{
		// The flag is set before delegating, so this adapter stops sending even if the manager
		// call throws.
		this.stopSendingData = true;
		this.transmissionSystemMgr.notifyForcedStop(forceStop);
	}

}
