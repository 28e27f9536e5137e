/*
 * Stateless shared factory that builds one CommandQPSKExecutionState for each way a command can
 * end. Each method fixes the outcome kind and chooses a constructor, either with or without the
 * send date and PC frame counter. It then calls the setters that toString reads for that kind.
 * Every state captures a stack trace when it is constructed, so each factory call also marks where
 * the outcome was decided.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol;

import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.AbstractCommandBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;

import java.util.Date;

public final class CommandQPSKExecutionStateFactory {

	/**
	 * Created eagerly when the class loads, and it has no fields, so callers on any thread share
	 * an instance with no mutable state.
	 */
	private static final CommandQPSKExecutionStateFactory INSTANCE=new CommandQPSKExecutionStateFactory();

	public static CommandQPSKExecutionStateFactory getInstance(){
		return INSTANCE;
	}

	private CommandQPSKExecutionStateFactory() {
		super();
	}

	/**
	 * Zeroes both EB counters and clears the flag, so toString adds no EB detail.
	 */
	public CommandQPSKExecutionState finExecutionOK(Class<? extends ICommandRequeteBQPSK1> pClass, Exception pCommandCallerTrace, int adresseDestinataire){
		final CommandQPSKExecutionState result=new CommandQPSKExecutionState(EnumCommandQPSKExecutionState.EXECUTION_OK, pClass, pCommandCallerTrace, adresseDestinataire);
		result.setBufferCounterError(false);
		result.setNumeroPaquetEbCourant(0);
		result.setNumeroPaquetEbRecu(0);
		return result;
	}

	/**
	 * With the flag false this matches the three-argument overload. With it true the outcome is
	 * still OK, but the counters are printed.
	 */
	public CommandQPSKExecutionState finExecutionOK(
			Class<? extends ICommandRequeteBQPSK1> pClass, Exception pCommandCallerTrace,
			boolean bufferCounterError, int pNumeroPaquetEbCourant, int pNumeroPaquetEbRecu,
			int adresseDestinataire){
		final CommandQPSKExecutionState result=new CommandQPSKExecutionState(EnumCommandQPSKExecutionState.EXECUTION_OK, pClass, pCommandCallerTrace, adresseDestinataire);
		result.setBufferCounterError(bufferCounterError);
		result.setNumeroPaquetEbCourant(pNumeroPaquetEbCourant);
		result.setNumeroPaquetEbRecu(pNumeroPaquetEbRecu);
		return result;
	}

	/**
	 * Only the send date and PC frame counter go beyond the base fields, and toString has no
	 * timeout case.
	 */
	public CommandQPSKExecutionState finExecutionTimeout(
			Class<? extends ICommandRequeteBQPSK1> pClass, Exception 
			pCommandCallerTrace, java.util.Date p_DateDEnvoiCommande, 
			int p_CompteurTramePC, int adresseDestinataire){
		return new CommandQPSKExecutionState(EnumCommandQPSKExecutionState.EXECUTION_FAILED_TIMEOUT, pClass,
				pCommandCallerTrace, p_DateDEnvoiCommande, p_CompteurTramePC, adresseDestinataire);
	}

	/**
	 * Stores the response's PC packet number next to the request's counter. For example, request 4
	 * and response 3 print as "pc trame request pacquet #4, response PC pacquet #3".
	 */
	public CommandQPSKExecutionState finExecutionReponsePerdue(
			final Class<? extends ICommandRequeteBQPSK1> pClass, final Exception pCommandCallerTrace,
			final int pNumeroPaquetPcDeLaReponse, final int pRequeteCompteurTramePc,
			final java.util.Date pDateDEnvoiCommande, final int pCompteurTramePc, final int adresseDestinataire)

	{
		final CommandQPSKExecutionState result= new CommandQPSKExecutionState(
				EnumCommandQPSKExecutionState.RESPONSE_LOOSE, pClass, pCommandCallerTrace, 
				pDateDEnvoiCommande, pCompteurTramePc, adresseDestinataire);
		result.setNumeroPaquetPcDeLaReponse(pNumeroPaquetPcDeLaReponse);
		result.setRequeteCompteurTramePc(pRequeteCompteurTramePc);

		return result;
	}

	/**
	 * Keeps the checksum the request had and the checksum the response reports, so the two can be
	 * compared in the log.
	 */
	public CommandQPSKExecutionState finExecutionErreurChecksumPcDansReponse(
			final Class<? extends ICommandRequeteBQPSK1> pClass, final Exception pCommandCallerTrace,
			final int pRequeteCheckSum, final int pCheckSumPaquetPcDanReponse,
			final java.util.Date pDateDEnvoiCommande, final int pCompteurTramePc, final int adresseDestinataire)
	{
		final CommandQPSKExecutionState result=new CommandQPSKExecutionState(
				EnumCommandQPSKExecutionState.RESPONSE_CHECKSUM_PC, pClass, pCommandCallerTrace, 
				pDateDEnvoiCommande, pCompteurTramePc, adresseDestinataire);
		result.setRequeteCheckSum(pRequeteCheckSum);
		result.setCheckSumPaquetPCDanReponse(pCheckSumPaquetPcDanReponse);
		return result;

	}

	/**
	 * Without a send date, the state prints no send date and shows a PC frame counter of 0.
	 */
	public CommandQPSKExecutionState finExecutionNackGrave(
			final Class<? extends ICommandRequeteBQPSK1> pClass, final Exception pCommandCallerTrace, final int adresseDestinataire)
	{
		return new CommandQPSKExecutionState(EnumCommandQPSKExecutionState.EXECUTION_NACK_GRAVE, 
				pClass, pCommandCallerTrace, adresseDestinataire);
	}

	public CommandQPSKExecutionState finExecutionNackGrave(
			final Class<? extends ICommandRequeteBQPSK1> pClass, final Exception pCommandCallerTrace, 
			final java.util.Date pDateDEnvoiCommande, final int pCompteurTramePc, final int adresseDestinataire)
	{
		return new CommandQPSKExecutionState(EnumCommandQPSKExecutionState.EXECUTION_NACK_GRAVE, 
				pClass, pCommandCallerTrace, pDateDEnvoiCommande, pCompteurTramePc, adresseDestinataire);
	}

	/**
	 * This method and the next have the same shape and differ only in the outcome kind: whether
	 * the high-level NACK concerns this command or another one.
	 */
	public CommandQPSKExecutionState finExecutionNackLiaisonHautNiveauPourCetteCommande(
			final Class<? extends ICommandRequeteBQPSK1> pClass, final Exception pCommandCallerTrace, 
			final java.util.Date pDateDEnvoiCommande, final int pCompteurTramePc, final int adresseDestinataire){
		return new CommandQPSKExecutionState(EnumCommandQPSKExecutionState.EXECUTION_NACK_HAUT_NIVEAU_POUR_CETTE_COMMANDE,
				pClass, pCommandCallerTrace, pDateDEnvoiCommande, pCompteurTramePc, adresseDestinataire);
	}

	public CommandQPSKExecutionState finExecutionNackLiaisonHautNiveauPourAutreCommande(
			final Class<? extends ICommandRequeteBQPSK1> pClass, final Exception pCommandCallerTrace, 
			final java.util.Date pDateDEnvoiCommande, final int pCompteurTramePc, final int adresseDestinataire){
		return new CommandQPSKExecutionState(EnumCommandQPSKExecutionState.EXECUTION_NACK_HAUT_NIVEAU_POUR_AUTRE_COMMANDE,
				pClass, pCommandCallerTrace, pDateDEnvoiCommande, pCompteurTramePc, adresseDestinataire);
	}

	/**
	 * No re-execution count is stored; only the kind records that the limit was hit.
	 */
	public CommandQPSKExecutionState finExecutionErreurMaximumReexecutionAtteind(
			final Class<? extends ICommandRequeteBQPSK1> pClass, final Exception pCommandCallerTrace, 
			final java.util.Date pDateDEnvoiCommande, final int pCompteurTramePc, final int adresseDestinataire)
	{
		return new CommandQPSKExecutionState(EnumCommandQPSKExecutionState.EXECUTION_MAX_REEXCUTION_ATTEIND,
				pClass, pCommandCallerTrace, pDateDEnvoiCommande, pCompteurTramePc, adresseDestinataire);
	}

	public CommandQPSKExecutionState finExecutionErreurReponseRebootAttendue(
			final Class<? extends ICommandRequeteBQPSK1> pClass,
			final Exception pCommandCallerTrace, final java.util.Date pDateDEnvoiCommande, 
			final int pCompteurTramePc, final int adresseDestinataire){
		return new CommandQPSKExecutionState(EnumCommandQPSKExecutionState.EXECUTION_REPONSE_REBOOT_ATTENDUE,
				pClass, pCommandCallerTrace, pDateDEnvoiCommande, pCompteurTramePc, adresseDestinataire);
	}

	/**
	 * The class parameter is an AbstractCommandBQPSK1 subtype, narrower than in the other methods.
	 * The unexpected response data is kept and printed by toString.
	 */
	public CommandQPSKExecutionState finExecutionReponseInnatendue(
			final Class<? extends AbstractCommandBQPSK1> pClass, 
			final Exception pCommandCallerTrace, final IReponseDataBQPSK1 pReponseData, 
			final java.util.Date pDateDEnvoiCommande, final int pCompteurTramePc, final int adresseDestinataire)
	{
		final CommandQPSKExecutionState result=new CommandQPSKExecutionState(
				EnumCommandQPSKExecutionState.EXECUTION_REPONSE_INNATENDUE, pClass, 
				pCommandCallerTrace, pDateDEnvoiCommande, pCompteurTramePc, adresseDestinataire);
		result.setReponseData(pReponseData);
		return result;		
	}

	/**
	 * Uses the constructor without a date, so no send date is stored. The flag is set to true,
	 * although toString prints the counters for this kind regardless of the flag.
	 */
	public CommandQPSKExecutionState finExecutionErreurCompteurBuffer(
			final Class<? extends ICommandRequeteBQPSK1> pClass, 
			final Exception pCommandCallerTrace, final int pNumeroPaquetEbCourant, 
			final int pNumeroPaquetEbRecu, final IReponseDataBQPSK1 pReponseData, final int adresseDestinataire)
	{
		final CommandQPSKExecutionState result=new CommandQPSKExecutionState(
				EnumCommandQPSKExecutionState.EXECUTION_ERREUR_COMPTEUR_BUFFER,
				pClass, pCommandCallerTrace, adresseDestinataire);
		result.setBufferCounterError(true);
		result.setNumeroPaquetEbCourant(pNumeroPaquetEbCourant);
		result.setNumeroPaquetEbRecu(pNumeroPaquetEbRecu);
		result.setReponseData(pReponseData);
		return result;
	}
	
	/**
	 * The throwable itself is not stored; the only trace kept is the one captured when the state
	 * is created.
	 */
	public CommandQPSKExecutionState finExecutionThrowable(
			final Class<? extends ICommandRequeteBQPSK1> pClass, final Exception pCommandCallerTrace, final int adresseDestinataire)
	{
		return new CommandQPSKExecutionState(EnumCommandQPSKExecutionState.THROWABLE, 
				pClass, pCommandCallerTrace, adresseDestinataire);
	}
}
