package com.daldetro.emissionmessage.entite.list;

import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteurWithDate;

import java.io.Serializable;

import net.sf.joafip.java.util.PLinkedList;

/**
 * liste des messages injectés
 * 
 */
public class InjectedMessageList implements Serializable {
	private static final long serialVersionUID = -2476169529922531647L;

	private PLinkedList<MessagePourEmetteurWithDate> listMessageInjecte;

	/**
	 * constructeur
	 */
	public InjectedMessageList() {
		super();
		// Created here and never reassigned, so the list is never null.
		listMessageInjecte = new PLinkedList<MessagePourEmetteurWithDate>();
	}

	/**
	 * @return liste des message injecté
	 */
	public PLinkedList<MessagePourEmetteurWithDate> getListMessageInjecte() {
		// Returns the internal list itself, so changes made through it change this object.
		return listMessageInjecte;
	}

	/**
	 * ajout du message injecté
	 * 
	 * @param messagePourEmetteurWithDate
	 */
	public void add(MessagePourEmetteurWithDate messagePourEmetteurWithDate) {
		// Messages are appended at the end, so getFirst and removeFirst always act on the earliest
		// added message.
		listMessageInjecte.add(messagePourEmetteurWithDate);
	}

	/**
	 * @return true si la liste est vide
	 */
	public boolean isEmpty() {
		return listMessageInjecte.isEmpty();
	}

	/**
	 * supprime le premier message injecté
	 */
	public void removeFirst() {
		// Call isEmpty first; on an empty list the call fails inside PLinkedList.
		listMessageInjecte.removeFirst();
	}
	
	/**
	 * supprime le message injecté
	 * @param messagePourEmetteurWithDate
	 */
	public void remove(MessagePourEmetteurWithDate messagePourEmetteurWithDate) {
		// Removes by equality with the argument, not by position.
		listMessageInjecte.remove(messagePourEmetteurWithDate);
	}

	/**
	 * @return premier message injecté
	 */
	public MessagePourEmetteurWithDate getFirst() {
		return listMessageInjecte.getFirst();
	}

	/**
	 * @return taille de la liste de message injecté
	 */
	public int size() {
		return listMessageInjecte.size();
	}


}
