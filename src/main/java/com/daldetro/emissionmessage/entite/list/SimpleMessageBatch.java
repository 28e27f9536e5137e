/*
 * Queues emitter messages in first-in first-out order while keeping running totals of their
 * payload bytes and estimated transmission time. Each addMessage grows both totals, choosing fast
 * or slow time by the mode fixed at construction, and gimeNextMessage drains the queue from the
 * head. The label-identity set is attached separately and stays null until set.
 */
package com.daldetro.emissionmessage.entite.list;

import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class SimpleMessageBatch {

	private final List<MessagePourEmetteur> messageList;
	private Set<IdentiteEtiquette> identiteEtiquetteSet;
	private int batchDataSize;
	private int batchDuration;
	private final boolean fastMode;
	
	public SimpleMessageBatch(boolean isFastMode) {
		fastMode = isFastMode;
		messageList = new LinkedList<MessagePourEmetteur>();
		this.identiteEtiquetteSet = null;
	}
	
	public void addMessage(MessagePourEmetteur message) {
		messageList.add(message);
		// Totals are never reduced when messages are taken out, so they describe everything ever
		// added to this batch.
		batchDataSize += message.getValeur().length;
		// For example, in fast mode with messages whose fast times are 3 and 5, the duration
		// becomes 8 whatever their slow times are.
		batchDuration += fastMode ? message.getFastTransmissionTime() : message.getSlowTransmissionTime();
	}
	
	public MessagePourEmetteur gimeNextMessage() {
		if (messageList.isEmpty()) {
			return null;			
		}
		else {
			// Index 0 holds the oldest message, so callers get messages in insertion order.
			return messageList.remove(0);
		}
	}
	
	public void setIdentiteEtiquetteSet(Set<IdentiteEtiquette> idEtiquetteSet) {
		this.identiteEtiquetteSet = idEtiquetteSet;
	}

	public Set<IdentiteEtiquette> getIdentiteEtiquetteSet() {
		return identiteEtiquetteSet;
	}

	public int getBatchDataSize() {
		return batchDataSize;	
	}
	
	public int getBatchDuration() {
		return batchDuration;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("messageList : size=");
		sb.append(messageList.size());
		sb.append(". elements<");
		for (MessagePourEmetteur ms : messageList) {
			// Null entries are skipped here but are still counted in the size printed above.
			if (ms != null) {
				sb.append(ms.toString());
				sb.append("|");
			}
		}
		sb.append(">\n");
		sb.append("identiteEtiquetteSet : ");
		if(null == identiteEtiquetteSet) {
			sb.append("null");
		} else {
			sb.append(" size=");
			sb.append(identiteEtiquetteSet.size());
			sb.append(". elements<");
			for (IdentiteEtiquette et : identiteEtiquetteSet) {
				if (et != null) {
					sb.append(et.toString());
					sb.append("|");
				}
			}
			sb.append(">\n");
		}
		sb.append("batchDataSize=");
		sb.append(batchDataSize);
		sb.append("\nbatchDuration=");
		sb.append(batchDuration);
		sb.append('\n');
		
		return sb.toString();

	}
}
