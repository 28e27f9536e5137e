/*
 * Accumulates transmitter link protocol statistics in counters inherited from StatusCountTO.
 * Decoded negative acknowledgements go through the two update overloads. Each overload bumps a
 * total, then one counter for each flag set in the response. The incremente methods each bump a
 * single counter for an event that the caller reports. clear() zeroes the inherited counters, and
 * reset() also zeroes fields that a subclass declares.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol;

import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bqpsk.StatusCountTO;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.NackGraveReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.NackReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.StatusLiaisonDataBQPSK1;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class StatusCount extends StatusCountTO implements Cloneable{
    
    private static final long serialVersionUID = -2204889122973250037L;
    
	/**
	 * Zeroes the inherited counters one by one, so a counter added to StatusCountTO stays
	 * untouched here unless it is listed below.
	 */
	public void clear() {
		nackGraveCount = 0;
        nackGraveBadPaquetForModeCourantCount = 0;
        nackGraveBadChampsDataDansPaquetCount = 0;
        nackGraveErreurIQCount = 0;
        nackGraveTypePaquetInconnuCount = 0;
        nackGraveProblemeMaterielCount = 0;
        nackGraveMemoryOverflowCount = 0;
		
        nackCount = 0;

        statusLiaisonTransportErrorCount = 0;
        statusLiaisonPowerUpCount = 0;
        statusLiaisonParityErrorCount = 0;
        statusLiaisonCheksumErrorCount = 0;
        statusLiaisonByteValueErrorCount = 0;
        statusLiaisonPacketLengthErrorCount = 0;
        statusLiaisonPacketEndErrorCount = 0;
        statusLiaisonTimeoutInterByteCount = 0;
        statusLiaisonTimeoutInterPaquetCount = 0;
        statusLiaisonPaquetNumberErrorCount = 0;
        statusLiaisonMemoryEmptyCount = 0;
        statusLiaisonMemoryFullCount = 0;
        statusLiaisonVoieAbsente = 0;
        badBufferCounter = 0;
        commandExecutionCount = 0; 
        commandReexecutionCount = 0;
        nackBasNiveauCount = 0;
        paquetRecuCount = 0; 
        paquetInconnuCount = 0;
        reponseTraiteCount = 0;
        reponseNonTraite =0;
        echecDecodagePaquetCount = 0;
        finExecutionOkCount = 0;
        finExecutionErreurCount = 0;
		
        
    }

	/**
	 * Counts one grave NACK in nackGraveCount, then checks each flag on its own, so one response
	 * can raise several sub-counters or none. For example, a response flagging both an IQ error
	 * and a memory overflow adds 1 to the total and 1 to each of those two counters.
	 */
	public void update(NackGraveReponseDataBQPSK1 nackGraveReponse) {
		nackGraveCount++;
		if(nackGraveReponse.isBadChampsDataDansPaquet()) nackGraveBadChampsDataDansPaquetCount++;
		if(nackGraveReponse.isBadPaquetForModeCourant()) nackGraveBadPaquetForModeCourantCount++;
		if(nackGraveReponse.isErreurIQ()) nackGraveErreurIQCount++;
		if(nackGraveReponse.isProblemeMateriel()) nackGraveProblemeMaterielCount++;
		if(nackGraveReponse.isTypePaquetInconnu()) nackGraveTypePaquetInconnuCount++;
		if(nackGraveReponse.isMemoryOverflow()) nackGraveMemoryOverflowCount++;			
	}

	/**
	 * Counts one NACK, then adds 1 to the link-status counter that matches each error flag set in
	 * its StatusLiaison. The flags are not exclusive, so the flag counters need not sum to
	 * nackCount.
	 */
	public void update(NackReponseDataBQPSK1 nackReponse) {
		nackCount++; 
		StatusLiaisonDataBQPSK1 statusLiaison = nackReponse.getStatusLiaison();
		
		if(statusLiaison.isByteValueError()){
			statusLiaisonByteValueErrorCount++;
		}
		if(statusLiaison.isCheksumError()){
			statusLiaisonCheksumErrorCount++;
		}
		if(statusLiaison.isMemoryEmpty()){			
			statusLiaisonMemoryEmptyCount++;
		}
		if(statusLiaison.isMemoryFull()){			
			statusLiaisonMemoryFullCount++;
		}
		if(statusLiaison.isPacketEndError()){
			statusLiaisonPacketEndErrorCount++;
		}
		if(statusLiaison.isPacketLengthError()){
			statusLiaisonPacketLengthErrorCount++;
		}
		if(statusLiaison.isPaquetNumberError()){
			statusLiaisonPaquetNumberErrorCount++;
		}
		// This counter has no Count suffix but is incremented like the others.
		if(statusLiaison.isVoieAbsente()){
			statusLiaisonVoieAbsente++;
		}
		if(statusLiaison.isParityError()){
			statusLiaisonParityErrorCount++;
		}
		if(statusLiaison.isPowerUp()){
			statusLiaisonPowerUpCount++;
		}
		if(statusLiaison.isTimeoutInterByte()){
			statusLiaisonTimeoutInterByteCount++;
		}
		if(statusLiaison.isTimeoutInterPaquet()){
			statusLiaisonTimeoutInterPaquetCount++;
		}
		if(statusLiaison.isTransportError()){
			statusLiaisonTransportErrorCount++;
		}
	}

	/**
	 * Each incremente method below adds 1 to a single counter and takes no part in the NACK
	 * totals.
	 */
	public void incrementeBadBufferCounter() {
		badBufferCounter++;
	}
	
	public void incrementeCommandExecutionCount() {
		commandExecutionCount++;
	} 
	
	public void incrementeNackBasNiveau(){
		nackBasNiveauCount++;
	}
	
	public void incrementePaquetRecu() { 
		paquetRecuCount++;
	}
	
	public void incrementePaquetInconnu() {
		paquetInconnuCount++;
	}

	public void incrementeReponseTraiteCount() {
		reponseTraiteCount++;
	}

	public void incrementeReponseNonTraite() {
		reponseNonTraite++;
	}
	
	public void incrementeEchecDecodagePaquetCount() {
		echecDecodagePaquetCount++;
	}
	
	/**
	 * Exactly one of the two end-of-execution counters moves per call, so their sum is the number
	 * of calls since the last clear.
	 */
	public void incrementeFinExecution(boolean executionOk) {
		if (executionOk) {
			finExecutionOkCount++;
		} else {
			finExecutionErreurCount++;
		}
	}
	
	public void incrementeCommandReexecutionCount(){
		commandReexecutionCount++;
	}

	public void reset() {
		// Counters inherited from StatusCountTO are zeroed by clear(). Then the non-static fields
		// declared by the runtime class each get Integer 0, and a failure on any field ends the
		// loop as a RuntimeException.
		clear();
		Class<?> myClass = this.getClass();
		Field[] fields = myClass.getDeclaredFields();
		Integer integer = Integer.valueOf(0);
		// On a plain StatusCount the only declared field is the static serialVersionUID, which is
		// skipped, so the loop changes fields only on subclasses.
		for (Field field : fields) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			try {
				field.set(this, integer);
			} catch (IllegalArgumentException e) {
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
	
	@Override
	protected Object clone(){		
		return super.clone();
	}
}
