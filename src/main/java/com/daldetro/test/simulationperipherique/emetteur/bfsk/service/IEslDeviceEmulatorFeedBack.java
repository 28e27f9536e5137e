package com.daldetro.test.simulationperipherique.emetteur.bfsk.service;

import java.util.List;

/**
 * Callback du buffer. Le buffer informe ses clients de ses evenements via 
 * cette interface. Les methodes a retour entier retournent le code qui va etre envoye.
 */
public interface IEslDeviceEmulatorFeedBack {
	/*
	 * host -> cb 
	 */
    /**
     * Appelé à la réception d'une trame.
     * @param message message décrivant l'évènement
     * @param data données de la trame
     * @return code de réponse
     */
	public int frameReceived(String message, List<Integer> data);
	/**
     * Appelé quand un ENQ est attendu et qu'un autre caractère est reçu.
     * @param message message décrivant l'évènement
     * @param request caractère reçu
     * @return code de réponse
	 */
	public int  characterEnqExpected(String message, int request);
	/**
     * Appelé à l'entrée en session.
     * @param message message décrivant l'évènement
     * @return code de réponse
     */
	public int  enterInSession(String message);
	/**
     * Appelé à la sortie de session.
     * @param message message décrivant l'évènement
     * @return code de réponse
     */
	public int  exitFromSession(String message);
	/**
     * Appelé sur timeout en session.
     * @param message message décrivant l'évènement
     */
	public void inSessionTimeout(String message);
	/**
     * Appelé quand un STX, EOT, ACK ou NAK est attendu et qu'un autre caractère est reçu.
     * @param message message décrivant l'évènement
     * @param request caractère reçu
     */
	public void characterStxEotAckNakExpected(String message, int request);
	/**
     * Appelé à la réception d'un ACK.
     * @param message message décrivant l'évènement
     */
	public void ackReceived(String message);
	/**
     * Appelé à la réception d'un NAK.
     * @param message message décrivant l'évènement
     */
	public void nackReceived(String message);
	/**
     * Appelé quand trop de données sont reçues.
     * @param message message décrivant l'évènement
     * @param data données reçues
     */
	public void tooMuchData(String message, List<Integer> data);
	/**
     * Appelé quand un ETX est attendu et n'est pas reçu.
     * @param message message décrivant l'évènement
     */
	public void characterEtxExpected(String message);
	/**
     * Appelé quand le LRC de la trame est incorrect.
     * @param message message décrivant l'évènement
     * @param sendToDevice valeur associée
     */
	public void badLrc(String message, int sendToDevice);
	/**
     * Appelé sur timeout hors session.
     * @param message message décrivant l'évènement
     */
	public void outSessionTimeout(String message);
	/**
     * Appelé quand la réponse attendue n'est pas un ACK.
     * @param message message décrivant l'évènement
     */
	public void notAckAnswer(String message);
}
