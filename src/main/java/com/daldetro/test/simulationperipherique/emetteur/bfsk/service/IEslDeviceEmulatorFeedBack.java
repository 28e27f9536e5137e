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
     * @param frame trame en question
     * @param data données de la trame
     * @return code de réponse
     */
	public int frameReceived(String frame, List<Integer> data);
	/**
     * Appelé quand un ENQ est attendu et qu'un autre caractère est reçu.
     * @param frame trame en question
     * @param request caractère reçu
     * @return code de réponse
	 */
	public int  characterEnqExpected(String frame, int request);
	/**
     * Appelé à l'entrée en session.
     * @param frame trame en question
     * @return code de réponse
     */
	public int  enterInSession(String frame);
	/**
     * Appelé à la sortie de session.
     * @param frame trame en question
     * @return code de réponse
     */
	public int  exitFromSession(String frame);
	/**
     * Appelé sur timeout en session.
     * @param frame trame en question
     */
	public void inSessionTimeout(String frame);
	/**
     * Appelé quand un STX, EOT, ACK ou NAK est attendu et qu'un autre caractère est reçu.
     * @param frame trame en question
     * @param request caractère reçu
     */
	public void characterStxEotAckNakExpected(String frame, int request);
	/**
     * Appelé à la réception d'un ACK.
     * @param frame trame en question
     */
	public void ackReceived(String frame);
	/**
     * Appelé à la réception d'un NAK.
     * @param frame trame en question
     */
	public void nackReceived(String frame);
	/**
     * Appelé quand trop de données sont reçues.
     * @param frame trame en question
     * @param data données reçues
     */
	public void tooMuchData(String frame, List<Integer> data);
	/**
     * Appelé quand un ETX est attendu et n'est pas reçu.
     * @param frame trame en question
     */
	public void characterEtxExpected(String frame);
	/**
     * Appelé quand le LRC de la trame est incorrect.
     * @param frame trame en question
     * @param sendToDevice valeur associée
     */
	public void badLrc(String frame, int sendToDevice);
	/**
     * Appelé sur timeout hors session.
     * @param frame trame en question
     */
	public void outSessionTimeout(String frame);
	/**
     * Appelé quand la réponse attendue n'est pas un ACK.
     * @param frame trame en question
     */
	public void notAckAnswer(String frame);
}
