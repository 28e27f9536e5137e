package com.daldetro.peripherique.emetteur.entite;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.emission.entite.bean.Message;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 
 * simplification d'un message en vue d'une émission pour l'EMITTER
 * 
 * 
 */

public class MessagePourEmetteur implements Serializable {

	/**
	 * Fixed serialVersionUID, so serialized forms stay readable while this value is unchanged.
	 */
	private static final long serialVersionUID = 594182232367016640L;

	/**
	 * si vrai alors ce message est à envoyer à l'émetteur sans chercher à déclencher une émission
	 */
	private boolean messageSansEmission;

	/**
	 * Si vrai c'est la fin d'un lot d'émission, charnière entre deux lots.
	 */
	private final boolean ruptureLotEmission = false;

	/**
	 * valeur à émettre
	 */
	private final byte[] valeur;

	/**
	 * identifiant de l'émission à laquelle appartient ce message. Il a le droit d'être à null s'il n'y a pas
	 * d'émission associée à ce message.
	 */
	private String identifiantEmission;

	/**
	 * numéro d'ordre dans le lot d'émissions.
	 */
	private final int numeroOrdreDansEmission;

	/**
	 * message collectif
	 */
	private final boolean collectif;

	/**
	 * durée d'émission basse vitesse
	 */
	private final int slowTransmissionTime;

	/**
	 * durée d'émission haute vitesse
	 */
	private final int fastTransmissionTime;

	/**
	 * durée d'exécution par l'étiquette après la réception des données
	 */
	private final int executionDuration;

	/**
	 * Excluded from equals and hashCode, like the durations, familleFirmwareEtiquette and batchId.
	 */
	private boolean removed = false;

	private EnumFamilleFirmwareEtiquette familleFirmwareEtiquette;

	private long batchId;

	/**
	 * @param familleFirmwareEtiquette
	 * @param message
	 * @param slowTransmissionTime
	 * @param fastTransmissionTime
	 * @param executionDuration
	 * @param messageSansEmission
	 * @param collecfif
	 */
	public MessagePourEmetteur(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette, byte[] message,
	        int slowTransmissionTime, int fastTransmissionTime, int executionDuration, boolean messageSansEmission,
	        boolean collecfif) {
		super();
		this.messageSansEmission = messageSansEmission;
		this.collectif = collecfif;
		this.identifiantEmission = null;
		this.valeur = message;
		this.slowTransmissionTime = slowTransmissionTime;
		this.fastTransmissionTime = fastTransmissionTime;
		this.executionDuration = executionDuration;
		this.familleFirmwareEtiquette = familleFirmwareEtiquette;

		// Without an emission this constructor has no order number and uses -1, and
		// identifiantEmission stays null.
		this.numeroOrdreDansEmission = -1;

	}

	/**
	 * @param message
	 */
	public MessagePourEmetteur(Message message) {
		// batchId stays 0 and removed stays false until their setters are called.
		super();

		this.messageSansEmission = message.isCollectif();
		this.valeur = message.getValeur();
		this.slowTransmissionTime = message.getSlowTransmissionTime();
		this.fastTransmissionTime = message.getFastTransmissionTime();
		this.executionDuration = message.getExecutionDuration();
		this.identifiantEmission = message.donnerIdentifiantEmission();
		this.numeroOrdreDansEmission = message.getNumeroOrdreDansEmission();
		this.familleFirmwareEtiquette = message.getFamilleFirmwareEtiquette();
		this.collectif = message.isCollectif();

	}

	/**
	 * @return the identifiantEmission
	 */
	public String getIdentifiantEmission() {
		return this.identifiantEmission;
	}

	/**
	 * @param identifiantEmission
	 */
	public void setIdentifiantEmission(String identifiantEmission) {
		this.identifiantEmission = identifiantEmission;
	}

	/**
	 * @return the numeroOrdreDansEmission
	 */
	public int getNumeroOrdreDansEmission() {
		return this.numeroOrdreDansEmission;
	}

	/**
	 * @return the valeur
	 */
	public byte[] getValeur() {
		return this.valeur;
	}

	/**
	 * @return les octets situés entre l'index 2 et le dernier caractère 'S' du message, ou un tableau vide
	 */
	public byte[] getMessageAdresse() {
		byte[] address = new byte[0];
		int stopMoyenIndex = 0;
		int lag = 2;

		// Unlike size(), a null valeur is not handled here and raises NullPointerException.
		if (this.valeur.length > 0) {
			for (int i = 0; i < this.valeur.length; i++) {
				// 83 is the ASCII code of 'S'. The loop keeps overwriting the index, so the last
				// 'S' wins. For example, in "XYAB12S" the 'S' is at 6, giving "AB12".
				if (this.valeur[i] == Byte.parseByte("83")) {
					stopMoyenIndex = i;
				}
			}
			// Index 0 also means no 'S' was found. An 'S' at index 2 or lower leaves the empty
			// array.
			if (stopMoyenIndex > 2) {
				address = new byte[stopMoyenIndex - lag];
				System.arraycopy(this.valeur, 2, address, 0, stopMoyenIndex - lag);
			}
		}

		return address;
	}

	/**
	 * @return the collectif
	 */
	public boolean isCollectif() {
		return this.collectif;
	}

	/**
	 * @return the messageSansEmission
	 */
	public boolean isMessageSansEmission() {
		return this.messageSansEmission;
	}

	/**
	 * @return taille du message
	 */
	public int size() {
		int size;
		if (this.valeur == null) {
			size = 0;
		} else {
			size = this.valeur.length;
		}

		return size;
	}

	/**
	 * @return toujours null
	 */
	public byte[] obtenirAdresse() {
		return null;
	}

	/**
	 * @return the slowTransmissionTime
	 */
	public int getSlowTransmissionTime() {
		return this.slowTransmissionTime;
	}

	/**
	 * @return the fastTransmissionTime
	 */
	public int getFastTransmissionTime() {
		return this.fastTransmissionTime;
	}

	/**
	 * @return the executionDuration
	 */
	public int getExecutionDuration() {
		return this.executionDuration;
	}

	/**
	 * @return the removed
	 */
	public boolean isRemoved() {
		return this.removed;
	}

	/**
	 * @param removed
	 * the removed to set
	 */
	public void setRemoved(boolean removed) {
		this.removed = removed;
	}

	/**
	 * Uses exactly the five fields compared in equals, so equal objects hash alike. Keep both
	 * methods in step.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (this.collectif ? 1231 : 1237);
		// setIdentifiantEmission and setMessageSansEmission change this hash. Changing them while
		// the object is a key in a hashed collection makes it unreachable there.
		result = prime * result + ((this.identifiantEmission == null) ? 0 : this.identifiantEmission.hashCode());
		result = prime * result + (this.messageSansEmission ? 1231 : 1237);
		result = prime * result + this.numeroOrdreDansEmission;
		// Arrays.hashCode hashes the array contents, not its identity, matching Arrays.equals
		// below.
		result = prime * result + Arrays.hashCode(this.valeur);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		MessagePourEmetteur other = (MessagePourEmetteur) obj;
		if (this.collectif != other.collectif) {
			return false;
		}
		if (this.identifiantEmission == null) {
			if (other.identifiantEmission != null) {
				return false;
			}
		} else if (!this.identifiantEmission.equals(other.identifiantEmission)) {
			return false;
		}
		if (this.messageSansEmission != other.messageSansEmission) {
			return false;
		}
		if (this.numeroOrdreDansEmission != other.numeroOrdreDansEmission) {
			return false;
		}
		if (!Arrays.equals(this.valeur, other.valeur)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(100);
		builder.append("message emetteur ");
		builder.append(this.messageSansEmission ? "without emission" : "with one emission");
		builder.append(", value=");
		// Bytes are decoded with the platform default charset.
		builder.append(this.valeur == null ? "-none-" : new String(this.valeur));
		builder.append(", execution duration=");
		builder.append(this.executionDuration);
		builder.append(" mS, emission id=");
		builder.append(this.identifiantEmission == null ? "-none-" : this.identifiantEmission);
		builder.append(", emission order number=");
		builder.append(this.numeroOrdreDansEmission);
		builder.append(", batch id=");
		builder.append(this.batchId);

		return builder.toString();
	}

	/**
	 * @return the familleFirmwareEtiquette
	 */
	public EnumFamilleFirmwareEtiquette getFamilleFirmwareEtiquette() {
		return this.familleFirmwareEtiquette;
	}

	/**
	 * @param familleFirmwareEtiquette
	 * the familleFirmwareEtiquette to set
	 */
	public void setFamilleFirmwareEtiquette(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
		this.familleFirmwareEtiquette = familleFirmwareEtiquette;
	}

	/**
	 * 
	 * @return identifiant de la rafale à laquelle appartient cette émission
	 */
	public long getBatchId() {
		return this.batchId;
	}

	/**
	 * @param batchId the batchId to set
	 */
	public void setBatchId(long batchId) {
		// batchId is only shown in toString. It has no effect on equality.
		this.batchId = batchId;
	}

	/**
	 *positionner le booleen à true si on ne veut pas d'emission de trame
	 * @param messageSansEmission the messageSansEmission to set
	 */
	public void setMessageSansEmission(boolean messageSansEmission) {
		this.messageSansEmission = messageSansEmission;
	}

}
