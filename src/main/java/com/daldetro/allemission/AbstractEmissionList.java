/*
 * Base for emission lists that keeps transmission figures: data length, message count, the most
 * messages in one emission, and slow and fast transmission times. The two times also have running
 * cumulative totals. Construction zeroes every figure. cumulTransmissionInformation adds one
 * emission's slow and fast times to the totals. resetCumul sets the totals back to the current
 * base times, not to zero. Both IEmissionListForTime methods are left to subclasses.
 */
package com.daldetro.allemission;

import com.daldetro.emission.entite.bean.AbstractEmission;

public abstract class AbstractEmissionList implements IEmissionListForTime {

	private int dataLength;

	private int numberOfMessage;

	private int numberMaxMessagesForOneEmission;

	private long slowTransmissionTime;

	private long fastTransmissionTime;

	/**
	 * Cumulative slow time: grown by cumulTransmissionInformation, zeroed by
	 * clearTransmissionInformation and set to slowTransmissionTime by resetCumul.
	 */
	private long slowTransmissionTimeCumul;

	private long fastTransmissionTimeCumul;

	protected AbstractEmissionList() {
		super();
		// Reusing the reset routine makes the starting state identical to the one restored by
		// later clearTransmissionInformation calls.
		clearTransmissionInformation();
	}

	protected void clearTransmissionInformation() {
		dataLength = 0;
		numberOfMessage = 0;
		slowTransmissionTime = 0;
		fastTransmissionTime = 0;
		fastTransmissionTimeCumul = 0;
		slowTransmissionTimeCumul = 0;
		numberMaxMessagesForOneEmission = 0;
	}

	/**
	 * Example: a slow total of 100 plus an emission with slow time 30 gives 130; fast time is
	 * added the same way. A null emission throws NullPointerException.
	 */
	protected void cumulTransmissionInformation(final AbstractEmission pEmission) {
		slowTransmissionTimeCumul += pEmission.getSlowTransmissionTime();
		fastTransmissionTimeCumul += pEmission.getFastTransmissionTime();
	}

	/**
	 * Example: a base slow time of 50 and a total of 180 leave the total at 50, so later additions
	 * count from the base time.
	 */
	public void resetCumul() {
		slowTransmissionTimeCumul = slowTransmissionTime;
		fastTransmissionTimeCumul = fastTransmissionTime;
	}

	public int getDataLength() {
		return dataLength;
	}

	public long getSlowTransmissionTime() {
		return slowTransmissionTime;
	}

	public long getFastTransmissionTime() {
		return fastTransmissionTime;
	}

	public long getSlowTransmissionTimeCumul() {
		return slowTransmissionTimeCumul;
	}

	public long getFastTransmissionTimeCumul() {
		return fastTransmissionTimeCumul;
	}

	/**
	 * @return number of message of the emission
	 */
	public int getNumberOfMessage() {
		return numberOfMessage;
	}

	/**
	 * the max number of message in one emission
	 */
	public int getNumberMaxMessagesForOneEmission() {
		return numberMaxMessagesForOneEmission;
	}

	public void setNumberOfMessage(final int pNumberOfMessage) {
		numberOfMessage = pNumberOfMessage;
	}

	public void setDataLength(final int pDataLength) {
		dataLength = pDataLength;
	}

	public void setSlowTransmissionTime(final long pSlowTransmissionTime) {
		slowTransmissionTime = pSlowTransmissionTime;
	}

	public void setFastTransmissionTime(final long pFastTransmissionTime) {
		fastTransmissionTime = pFastTransmissionTime;
	}

	public void setSlowTransmissionTimeCumul(final long pSlowTransmissionTimeCumul) {
		slowTransmissionTimeCumul = pSlowTransmissionTimeCumul;
	}

	public void setFastTransmissionTimeCumul(final long pFastTransmissionTimeCumul) {
		fastTransmissionTimeCumul = pFastTransmissionTimeCumul;
	}

	public void setNumberMaxMessagesForOneEmission(final int pNumberMaxMessagesForOneEmission) {
		numberMaxMessagesForOneEmission = pNumberMaxMessagesForOneEmission;
	}

}
