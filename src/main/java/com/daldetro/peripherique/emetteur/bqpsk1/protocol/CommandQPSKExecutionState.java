/*
 * Records how one command sent to a transmitter ended. It holds a fixed outcome kind from
 * EnumCommandQPSKExecutionState, the command class and the destination address, plus diagnostic
 * values that the setters fill in only for the outcome kinds that need them.
 * CommandQPSKExecutionStateFactory builds these objects by choosing one of the two constructors
 * and then calling the matching setters. toString prints only the fields that matter for the
 * stored kind. For every kind other than EXECUTION_OK it also appends the stack captured at
 * creation and the caller's trace.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol;

import com.daldetro.commun.technical.tools.util.ThrowableExplorer;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;

import java.util.Date;

public class CommandQPSKExecutionState {

	/**
	 * May be null; toString then prints "-not assigned-" instead of a class name.
	 */
	private final Class<? extends ICommandRequeteBQPSK1> commandClass;
	
	private final EnumCommandQPSKExecutionState commandExecutionState;

	/**
	 * This field and the next are set only for RESPONSE_LOOSE, and only that case prints them.
	 */
	private int numeroPaquetPCDeLaReponse;

	private int requeteCompteurTramePC;

	/**
	 * This field and the next are set only for RESPONSE_CHECKSUM_PC.
	 */
	private int requeteCheckSum;

	private int checkSumPaquetPCDanReponse;

	/**
	 * Under EXECUTION_OK, this flag decides whether the two EB counters below are printed.
	 */
	private boolean bufferCounterError;

	private int numeroPaquetEbCourant;

	private int numeroPaquetEbRecu;

	private IReponseDataBQPSK1 reponseData;

	/**
	 * Built in the constructor and never thrown, so its stack shows where this state object was
	 * created, not where a failure was raised.
	 */
	private final Exception erreurTrace;

	/**
	 * May be null; toString then prints a "no caller trace available" line.
	 */
	private final Exception commandCallerTrace;

	/**
	 * Stays null when the four-argument constructor is used, and toString then omits the send
	 * date.
	 */
	private Date dateDEnvoiCommande;

	/**
	 * Stays 0 when the four-argument constructor is used, yet toString always prints it.
	 */
	private int compteurTramePC;
	
	private final int adresseDestinataire;
	
	public CommandQPSKExecutionState(
			EnumCommandQPSKExecutionState pCommandExecutionState, 
			Class<? extends ICommandRequeteBQPSK1> pCommandClass,
			Exception pCommandCallerTrace,
			int pAdresseDestinataire) {
		super();
		commandExecutionState=pCommandExecutionState;
		commandClass=pCommandClass;
		// Creating the Exception records the current call stack, so every state carries the point
		// where its outcome was decided.
		erreurTrace=new Exception("command execution state creation trace");
		commandCallerTrace=pCommandCallerTrace;
		adresseDestinataire=pAdresseDestinataire;
	}

	public CommandQPSKExecutionState(
			EnumCommandQPSKExecutionState pCommandExecutionState,
			Class<? extends ICommandRequeteBQPSK1> pCommandClass,
			Exception pCommandCallerTrace,
			Date pDateDEnvoiCommande,
			int pCompteurTramePC,
			int pAdresseDestinataire) {
		// Delegating keeps all final fields and the creation trace assigned in one place.
		this(pCommandExecutionState, pCommandClass, pCommandCallerTrace, pAdresseDestinataire);
		dateDEnvoiCommande=pDateDEnvoiCommande;
		compteurTramePC=pCompteurTramePC;

	}

	public boolean isExecutionOk(){
		// The constant is on the left, so a null state yields false instead of an exception.
		return (EnumCommandQPSKExecutionState.EXECUTION_OK.equals(commandExecutionState));
	}

	public EnumCommandQPSKExecutionState getCommandExecutionState(){
		return commandExecutionState;
	}

	public void setNumeroPaquetPcDeLaReponse(int pNumeroPaquetPCDeLaReponse) {
		numeroPaquetPCDeLaReponse=pNumeroPaquetPCDeLaReponse;
	}

	public void setRequeteCompteurTramePc(int pRequeteCompteurTramePC) {
		requeteCompteurTramePC=pRequeteCompteurTramePC;
	}

	public void setRequeteCheckSum(int requeteCheckSum) {
		this.requeteCheckSum=requeteCheckSum;
	}

	public void setCheckSumPaquetPCDanReponse(int checkSumPaquetPCDanReponse) {
		this.checkSumPaquetPCDanReponse=checkSumPaquetPCDanReponse;
	}

	public void setBufferCounterError(boolean bufferCounterError) {
		this.bufferCounterError=bufferCounterError;
	}

	public void setNumeroPaquetEbCourant(int numeroPaquetEbCourant) {
		this.numeroPaquetEbCourant=numeroPaquetEbCourant;
	}

	public void setNumeroPaquetEbRecu(int numeroPaquetEbRecu) {
		this.numeroPaquetEbRecu=numeroPaquetEbRecu;
	}

	public void setReponseData(IReponseDataBQPSK1 reponseData) {
		this.reponseData=reponseData;
	}

	public IReponseDataBQPSK1 getReponseData() {
		return reponseData;
	}

	public int getCompteurTramePC() {
		return compteurTramePC;
	}

	public Date getDateDEnvoiCommande() {
		return dateDEnvoiCommande;
	}

	public Exception getErreurTrace() {
		return erreurTrace;
	}

	public Exception getCommandCallerTrace() {
		return commandCallerTrace;
	}

	@Override
	public String toString() {
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(commandExecutionState);
		stringBuilder.append(" for command ");
		if(null==commandClass){
			stringBuilder.append("-not assigned-");
		}
		else{
			stringBuilder.append(commandClass.getSimpleName());
		}
		stringBuilder.append('\n');
		if(dateDEnvoiCommande!=null){
			stringBuilder.append("send date=");
			stringBuilder.append(dateDEnvoiCommande);
		}
		stringBuilder.append(", request PC frame counter=");
		stringBuilder.append(compteurTramePC);
		stringBuilder.append(", recepient address=");
		stringBuilder.append(adresseDestinataire);
		
		// commandExecutionState must not be null here, because a switch on null throws
		// NullPointerException.
		switch (commandExecutionState) {
		case EXECUTION_OK:
			// For example, a state built with the flag true, expected 12 and received 13 stays OK
			// but still shows both counters.
			if(bufferCounterError){
				stringBuilder.append(", current EB counter expected=");
				stringBuilder.append(numeroPaquetEbCourant);
				stringBuilder.append(", response received EB counter=");
				stringBuilder.append(numeroPaquetEbRecu);
			}
			break;
		case RESPONSE_LOOSE:
			stringBuilder.append(", pc trame request pacquet #");
			stringBuilder.append(requeteCompteurTramePC);
			stringBuilder.append(", response PC pacquet #");
			stringBuilder.append(numeroPaquetPCDeLaReponse);
			break;
		case RESPONSE_CHECKSUM_PC:
			stringBuilder.append(", request checksum=");
			stringBuilder.append(requeteCheckSum);
			stringBuilder.append(", request checksum in response=");
			stringBuilder.append(checkSumPaquetPCDanReponse);
			break;
		case EXECUTION_ERREUR_COMPTEUR_BUFFER:
			stringBuilder.append(", current EB counter expected=");
			stringBuilder.append(numeroPaquetEbCourant);
			stringBuilder.append(", response received EB counter=");
			stringBuilder.append(numeroPaquetEbRecu);
			stringBuilder.append(", response data=");
			stringBuilder.append(reponseData);
			break;
		case EXECUTION_REPONSE_INNATENDUE:
			stringBuilder.append(", response data=");
			stringBuilder.append(reponseData);
			break;
		// Timeout, NACK, maximum re-execution, reboot-expected and THROWABLE outcomes add nothing
		// beyond the header line.
		default:
			break;
		}
		// Only failed outcomes get trace dumps, which keeps success output short.
		if(!isExecutionOk()){
			stringBuilder.append("\n-- error trace begin --\n");
			stringBuilder.append(ThrowableExplorer.getTrace(erreurTrace));
			stringBuilder.append("\n-- error trace end --\n");
			if(commandCallerTrace==null){
				stringBuilder.append("\n-- no caller trace available");				
			}
			else{
				stringBuilder.append("\n-- command caller trace begin --\n");
				stringBuilder.append(ThrowableExplorer.getTrace(commandCallerTrace));
				stringBuilder.append("\n-- command caller trace end --\n");
			}
		}
		return stringBuilder.toString();
	}
}
