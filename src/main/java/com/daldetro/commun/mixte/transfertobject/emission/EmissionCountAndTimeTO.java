package com.daldetro.commun.mixte.transfertobject.emission;

import java.io.Serializable;

/**
 * Definit les informations sur les nombres d'etiquettes en liaisons souhaitees vers les emetteurs
 */
public class EmissionCountAndTimeTO implements Serializable
{
	/** Numero de version */
	private static final long serialVersionUID = -649505147571706818L;

	/** nombre d'etiquettes a emettre */
	private final int pendingEmissionCount;

	/** nombre d'etiquettes en attente */
	private final int waitingEmissionCount;

	/** nombre d'etiquettes a emettre et en attente */
	private final int totalEmissionCount;

	/** date d'emission */
	private final long transmissionTime;

	/**
	 * Constructeur
	 * @param pendingEmissionCount nombre d'etiquettes a emettre
	 * @param waitingEmissionCount nombre d'etiquettes en attente
	 * @param totalEmissionCount  nombre d'etiquettes a emettre et en attente
	 * @param transmissionTime date d'emission
	 */
	public EmissionCountAndTimeTO(final int pendingEmissionCount, final int waitingEmissionCount, final int totalEmissionCount, final long transmissionTime)
	{
		// The total is stored as given. Nothing checks that it equals pending plus waiting.
		this.pendingEmissionCount = pendingEmissionCount;
		this.waitingEmissionCount = waitingEmissionCount;
		this.totalEmissionCount = totalEmissionCount;
		this.transmissionTime = transmissionTime;
	}

	/**
	 * @return nombre d'etiquettes a emettre
	 */
	public int getPendingEmissionCount()
	{
		return this.pendingEmissionCount;
	}
	
	/**
	 * @return nombre d'etiquettes en attentes
	 */
	public int getWaitingEmissionCount()
	{
		return this.waitingEmissionCount;
	}
	
	/**
	 * @return nombre d'etiquettes a emettre et en attente
	 */
	public int getTotalEmissionCount()
	{
		return this.totalEmissionCount;
	}
	
	/**
	 * @return date d'emission
	 */
	public long getTransmissionTime()
	{
		return this.transmissionTime;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + pendingEmissionCount;
		result = prime * result + totalEmissionCount;
		// This folds the long into an int by XOR of its high and low halves.
		result = prime * result
				+ (int) (transmissionTime ^ (transmissionTime >>> 32));
		result = prime * result + waitingEmissionCount;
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
		// Because of instanceof, a subclass instance can be equal to this one, unlike the getClass
		// check used in the other transfer objects.
		if (!(obj instanceof EmissionCountAndTimeTO)) {
			return false;
		}
		EmissionCountAndTimeTO other = (EmissionCountAndTimeTO) obj;
		if (pendingEmissionCount != other.pendingEmissionCount) {
			return false;
		}
		if (totalEmissionCount != other.totalEmissionCount) {
			return false;
		}
		if (transmissionTime != other.transmissionTime) {
			return false;
		}
		if (waitingEmissionCount != other.waitingEmissionCount) {
			return false;
		}
		return true;
	}
	


}
