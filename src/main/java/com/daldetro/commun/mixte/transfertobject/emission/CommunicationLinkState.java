package com.daldetro.commun.mixte.transfertobject.emission;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * Definit l'etat de toutes les liaisons d'un poste (base)
 */
public class CommunicationLinkState implements Serializable
{
	/** Numero de version */
	private static final long serialVersionUID = 4931931534317217404L;

	/** map des etats de liaisons */
	private final Map<Integer, OneLinkState> communicationLinkStateMap = new TreeMap<Integer, OneLinkState>();
	
	/** liaison poste en mode buffer */
	private boolean modeBuffer;
	
	/** liaison poste / emetteurs vers une liaison */
	private boolean modeTransmitterStandalone;
	
	/**
	 * Ajoute l'etat de la liaison RS232
	 * @param state l'etat de la liaison
	 */
	public void addRs232State(final boolean state)
	{
		// Key 0 is reserved for the RS232 link, with no radio state. Transmitters use 1 to 78, so
		// they never overwrite it. The TreeMap lists it first.
		this.communicationLinkStateMap.put(0, new OneLinkState(state, null));
	}
	
	/**
	 * Ajoute l'etat d'une liaison
	 * @param transmitterNumber le numero de la liaison
	 * @param state l'etat de la liaison
	 */
	public void addTransmitterState(final int transmitterNumber, final OneLinkState state)
	{
		// Transmitter numbers are valid from 1 to 78 inclusive. 0 belongs to the RS232 link.
		if (transmitterNumber < 1 || transmitterNumber > 78){
			throw new IllegalArgumentException("bad transmitter number " + transmitterNumber);
		}
		// A second call with the same number replaces the earlier state. toString dereferences
		// every value, so a null state makes it throw NullPointerException.
		this.communicationLinkStateMap.put(transmitterNumber, state);
	}
	
	/**
	 * Retourne l'etat de la liaison RS232
	 * @return etat d'un la liaison
	 */
	public boolean gimeRs232State()
	{
		// addRs232State must have been called first. Otherwise get(0) returns null and this throws
		// NullPointerException.
		return this.communicationLinkStateMap.get(0).isDataState();
	}
	
	/**
	 * Retourne l'etat d'une liaison d'un emetteur.
	 * @param transmitterNumber le numero de l'emetteur
	 * @return etat d'un emetteur
	 */
	public OneLinkState gimeTransmitterState(final int transmitterNumber)
	{
		if (transmitterNumber < 1 || transmitterNumber > 78){
			throw new IllegalArgumentException("bad transmitter number " + transmitterNumber);
		}
		// This returns null for a valid number that was never added.
		return this.communicationLinkStateMap.get(transmitterNumber);
	}

	/**
	 * Retourne l'etat de l'ensemble des liaisons
	 * @return true si la liaison est en mode buffer
	 */
	public boolean isModeBuffer() {
		return modeBuffer;
	}
	
	/**
	 * Met a jour l'etat de la liaison (base)
	 * @param modeBuffer true si la liaison est en mode buffer
	 */
	public void setModeBuffer(boolean modeBuffer) {
		this.modeBuffer = modeBuffer;
	}

	/**
	 * Retourne le mode emetteur autonome
	 * @return est vrai si la liaison est en mode emetteur autonome
	 */
	public boolean isModeTransmitterStandalone() {
		return modeTransmitterStandalone;
	}

	/**
	 * Met a jour l'etat de la liaison (base) "mode emetteur autonome"
	 * @param modeTransmitterStandalone mode emetteur autonome
	 */
	public void setModeTransmitterStandalone(boolean modeTransmitterStandalone) {
		this.modeTransmitterStandalone = modeTransmitterStandalone;
	}
	
	@Override
	public String toString()
	{
		final StringBuilder stringBuilder = new StringBuilder();
		// Buffer mode takes precedence when both flags are true.
		if (this.modeBuffer) {
			stringBuilder.append("buffer\n");
		} else if (this.modeTransmitterStandalone){
			stringBuilder.append("standalone transmitter\n");
		} else {
			stringBuilder.append("device not detected\n");
		}
		
		int lineCounter = 0;
		for (final Map.Entry<Integer,OneLinkState> entry : this.communicationLinkStateMap.entrySet()){
			// Keys are padded to two digits, so transmitter 7 shows as "#07" and RS232 as "#00".
			stringBuilder.append('#').append(String.format("%02d", entry.getKey())).append(' ');
			final OneLinkState oneLinkState = entry.getValue();
			stringBuilder.append(oneLinkState.isDataState() ? "D_OK" : "D_KO");
			final Boolean radioState = oneLinkState.getRadioState();
			// A null radio state means not applicable and prints as R_NO.
			stringBuilder.append(radioState == null ? " R_NO" : (radioState.booleanValue() ? " R_OK" : " R_KO"));
			// Five links are printed per line. When the count is not a multiple of five, the text
			// ends with ", ".
			if (++lineCounter % 5 == 0) {
				stringBuilder.append('\n');
			} else {
				stringBuilder.append(", ");
			}
		}
		return stringBuilder.toString();
	}
	
}
