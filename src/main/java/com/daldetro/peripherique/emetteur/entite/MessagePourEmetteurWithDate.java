/*
 * Pairs a MessagePourEmetteur with the moment it was wrapped, so callers can drop messages held
 * for an hour or more and spot a new message whose bytes match one already held. The date comes
 * from the system clock in the constructor and can be replaced through setDate; isExpired measures
 * it against the current time.
 */
package com.daldetro.peripherique.emetteur.entite;

import com.daldetro.commun.technical.tools.helper.HelperTime;

import java.io.Serializable;
import java.util.Date;

public class MessagePourEmetteurWithDate implements Serializable {
	private static final long serialVersionUID = 1L;
	private MessagePourEmetteur messagePourEmetteur;
	private Date date;

	/**
	 * @param messagePourEmetteur
	 */
	public MessagePourEmetteurWithDate(MessagePourEmetteur messagePourEmetteur) {
		super();
		this.messagePourEmetteur = messagePourEmetteur;
		this.date = new Date(System.currentTimeMillis());
	}

	/**
	 * @return the messagePourEmetteur
	 */
	public MessagePourEmetteur getMessagePourEmetteur() {
		return this.messagePourEmetteur;
	}

	/**
	 * @param messagePourEmetteur
	 * the messagePourEmetteur to set
	 */
	public void setMessagePourEmetteur(MessagePourEmetteur messagePourEmetteur) {
		this.messagePourEmetteur = messagePourEmetteur;
	}

	/**
	 * @return the date
	 */
	public Date getDate() {
		return this.date;
	}

	/**
	 * @param date
	 * the date to set
	 */
	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * @return vrai si la date n'est pas à moins d'une heure de maintenant
	 */
	public boolean isExpired() {
		// 3600000 ms is one hour, passed to HelperTime.isNear as the tolerance and then negated.
		return !HelperTime.isNear(this.date, new Date(System.currentTimeMillis()), 3600000L);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash mixes date and message, so calling either setter changes it.
		result = prime * result + ((this.date == null) ? 0 : this.date.hashCode());
		result = prime * result + ((this.messagePourEmetteur == null) ? 0 : this.messagePourEmetteur.hashCode());
		return result;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer(100);
		buffer.append("Message=").append(this.messagePourEmetteur);
		buffer.append(",Date=").append(this.date);
		return buffer.toString();
	}

	/**
	 * Only the value bytes are compared, each decoded with the platform default charset; the dates
	 * are ignored.
	 */
	public boolean comparable(MessagePourEmetteurWithDate first) {
		// A null wrapper, null message or null value on either side gives false rather than an
		// exception.
		if (first == null || first.getMessagePourEmetteur() == null || this.messagePourEmetteur == null) {
			return false;
		}
		byte[] value = first.getMessagePourEmetteur().getValeur();
		if (value == null || this.messagePourEmetteur.getValeur() == null) {
			return false;
		}
		return new String(value).equals(new String(this.messagePourEmetteur.getValeur()));
	}
}
