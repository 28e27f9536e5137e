/*
 * Pairs an emission-system state snapshot with a count of shelf labels still waiting to be
 * transmitted, so both travel together as one serializable value. Unlike the snapshot it wraps,
 * both fields are mutable through setters. The no-argument constructor builds a default snapshot
 * with a zero count. equals and hashCode combine the snapshot's own equality with the count.
 */
package com.daldetro.commun.mixte.transfertobject.emissionfacade;

import java.io.Serializable;

/**
 * classe de transfert donnant les informations contextuelles sur l'etat du systeme de transmission sur une etagere:
 * <ul>
 * <li>Information sur l'etat du systeme de transmission (emissionSystemStateInformationTO)</li>
 * <li>Informations specifiques a l'etagere (shelfLabelUnderTransmissionCount), nombre d'etiquette declenchees par le dernier ordre
 * de transmission envoyee a l'etagere et non encore emise</li>
 * </ul>
 */
public class EmissionSystemStateWithShelfLabelInformationTO implements Serializable
{

	private static final long serialVersionUID = -7937272445401887364L;

	/**
	 * Replaceable through its setter and may be null, which equals and hashCode both handle.
	 */
	private EmissionSystemStateInformationTO emissionSystemStateInformationTO;

	private int shelfLabelUnderTransmissionCount;

	/**
	 * constructeur prinicpal
	 * @param emissionSystemStateInformationTO
	 * @param shelfLabelUnderTransmissionCount
	 */
	public EmissionSystemStateWithShelfLabelInformationTO(
			EmissionSystemStateInformationTO emissionSystemStateInformationTO, int shelfLabelUnderTransmissionCount)
	{
		super();
		this.emissionSystemStateInformationTO = emissionSystemStateInformationTO;
		this.shelfLabelUnderTransmissionCount = shelfLabelUnderTransmissionCount;
	}
	
	public EmissionSystemStateWithShelfLabelInformationTO()
	{
		// Wraps a fresh default state snapshot, whose state date is taken when this constructor
		// runs, and starts the label count at zero.
		this(new EmissionSystemStateInformationTO(), 0);
	}

	public EmissionSystemStateInformationTO getEmissionSystemStateInformationTO()
	{
		return emissionSystemStateInformationTO;
	}

	public void setEmissionSystemStateInformationTO(
			EmissionSystemStateInformationTO emissionSystemStateInformationTO)
	{
		this.emissionSystemStateInformationTO = emissionSystemStateInformationTO;
	}

	public int getShelfLabelUnderTransmissionCount()
	{
		return shelfLabelUnderTransmissionCount;
	}

	public void setShelfLabelUnderTransmissionCount(int shelfLabelUnderTransmissionCount)
	{
		this.shelfLabelUnderTransmissionCount = shelfLabelUnderTransmissionCount;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((emissionSystemStateInformationTO == null) ? 0 : emissionSystemStateInformationTO.hashCode());
		// The int count is added directly as its own hash; for example, snapshot hash h and count
		// 3 give 31*(31+h)+3.
		result = prime * result + shelfLabelUnderTransmissionCount;
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		// An exact class match is required here, stricter than the instanceof test that the
		// wrapped snapshot type uses.
		if (getClass() != obj.getClass())
		{
			return false;
		}
		EmissionSystemStateWithShelfLabelInformationTO other = (EmissionSystemStateWithShelfLabelInformationTO)obj;
		if (emissionSystemStateInformationTO == null)
		{
			if (other.emissionSystemStateInformationTO != null)
			{
				return false;
			}
		}
		else if (!emissionSystemStateInformationTO.equals(other.emissionSystemStateInformationTO))
		{
			return false;
		}
		if (shelfLabelUnderTransmissionCount != other.shelfLabelUnderTransmissionCount)
		{
			return false;
		}
		return true;
	}

}
