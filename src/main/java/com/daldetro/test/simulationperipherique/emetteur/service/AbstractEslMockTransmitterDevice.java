package com.daldetro.test.simulationperipherique.emetteur.service;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Base for transmitter emulators. Observers are told through java.util.Observable that a telegram,
 * information or error message has arrived, then read the text by polling the matching queue.
 */
public abstract class AbstractEslMockTransmitterDevice extends Observable implements ITransmitterEmulatorControl {

	//objets pour être notifié de l'arrivée de nouveaux messages
	public static final Object HAVE_NEW_TELEGRAM_MESSAGE = new Object();
	public static final Object HAVE_NEW_INFORMATION_MESSAGE = new Object();
	public static final Object HAVE_NEW_ERROR_MESSAGE = new Object();

	private final ConcurrentLinkedQueue<String> errorList = new ConcurrentLinkedQueue<>();
	private final ConcurrentLinkedQueue<String> informationList = new ConcurrentLinkedQueue<>();
	private final ConcurrentLinkedQueue<String> messageListForLog = new ConcurrentLinkedQueue<>();

	private final int identifier;
	private boolean messageForLogEnabled;
	private final EnumTransmitterModel transmitterModel;

	public AbstractEslMockTransmitterDevice(EnumTransmitterModel transmitterModel, int identifier) {
		super();
		this.transmitterModel = transmitterModel;
		this.identifier = identifier;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public EnumTransmitterModel getTransmitterModel() {
		return transmitterModel;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getIdentifier() {
		return identifier;
	}

	/**
	 * ajouter une erreur
	 * @param string l'erreur
	 */
	protected synchronized void addInErrorList(String string) {
		// The entry is queued before observers are notified, so an observer that polls inside
		// update() finds it.
		errorList.add(string);
		setChanged();
		notifyObservers(HAVE_NEW_ERROR_MESSAGE);
		clearChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized String pollError() {
		// Removes and returns the oldest error, or null when the queue is empty.
		return errorList.poll();
	}

	/**
	 * ajouter une information
	 * @param string l'information
	 */
	protected synchronized void addInInformationList(String string) {
		informationList.add(string);
		setChanged();
		notifyObservers(HAVE_NEW_INFORMATION_MESSAGE);
		clearChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized String pollInformation() {
		return informationList.poll();
	}

	/***
	 * Activer le stockage des messages dans la liste pour le log
	 * @param messageForLogEnabled true si il faut activer le stockage sinon non
	 */
	public void setMessageForLogEnabled(boolean messageForLogEnabled){
		this.messageForLogEnabled = messageForLogEnabled;
	}

	/***
	 * Ajouter le message reçu si l'option d'écoute est active
	 * @param messageData le message
	 */
	protected synchronized void messageListAdd(String messageData){
		// Messages that arrive while the option is off are dropped, not kept for later.
		if(messageForLogEnabled){
			messageListForLog.add(messageData);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String pollMessageForLog(){
		return messageListForLog.poll();
	}

	/**
	 * notifier l'arriver d'un nouveau message telegram
	 */
	protected synchronized void notifyHasNewTelegramMessage(){
		// Only a notification; telegram content is not queued by this class.
		setChanged();
		notifyObservers(HAVE_NEW_TELEGRAM_MESSAGE);
		clearChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void addObserver(Observer observer) {
		super.addObserver(observer);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void deleteObserver(Observer observer) {
		super.deleteObserver(observer);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void notifyObservers(Object arg) {
		super.notifyObservers(arg);
	}
}
