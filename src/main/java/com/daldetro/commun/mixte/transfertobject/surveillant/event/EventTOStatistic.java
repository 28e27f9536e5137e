/*
 * Statistic event keeping a running sum and element count in its text as "value;count", with both
 * numbers cached in transient fields that any text change invalidates. The event is finished only
 * when its end equals the end of the minute, hour or week holding its start, as chosen by the
 * action.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.technical.tools.helper.HelperTime;

public class EventTOStatistic extends EventTOWithText {

	private static final long serialVersionUID = 5907432027957423909L;

	private static final String TEXT_SEPARATOR = ";";

	/**
	 * Transient, so a deserialized event starts with the flag false and reparses its text on first
	 * read.
	 */
	private transient boolean isInitialized = false;
	private transient double value;
	private transient int countOfElement;

	public EventTOStatistic(int eventType, int domain, int action) {
		super(eventType, domain, action);
	}

	public EventTOStatistic() {
		super();
	}

	public EventTOStatistic(int eventType, int domain) {
		super(eventType, domain);
		resetValue();
	}

	/**
	 * @see com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTO#isFinished()
	 */
	@Override
	public boolean isFinished() {
		if (null == getDebut()) {
			throw new IllegalStateException("begin of an event is mandatory");
		}

		if (null == getFin()) {
			return false;
		}
		
		switch (getAction()) {
		case EventTOConstante.ACTION_STATISTIQUE_MINUTE:
			long finMinuteAttendu = HelperTime.getFinMinute(getDebut()
					.getTime());
			return getFin().getTime() == finMinuteAttendu;

		case EventTOConstante.ACTION_STATISTIQUE_HEURE:
			return getFin().getTime() == HelperTime.getFinHeure(getDebut().getTime());

		case EventTOConstante.ACTION_STATISTIQUE_SEMAINE:
			return getFin().getTime() == HelperTime.getFinSemaine(getDebut().getTime());

		default:
			return false;
		}

	}

	public double getValue() {
		if (!isInitialized) {
			initCache();
		}

		return value;
	}

	/**
	 * A zero count also means empty, which is how resetValue marks the statistic empty while still
	 * storing a text.
	 */
	public boolean isNoValue() {
		return null == getTexte() || 0 == getElementCount();
	}

	public int getElementCount() {
		if (!isInitialized) {
			initCache();
		}

		return countOfElement;
	}

	private void initCache() {
		// For example "2.5;3" gives value 2.5 and count 3.
		String[] splitedText = getTexte().split(TEXT_SEPARATOR);
		value = Double.parseDouble(splitedText[0]);
		countOfElement = Integer.parseInt(splitedText[1]);
		isInitialized = true;
	}

	public void addValue(double pValue) {
		if (isNoValue()) {
			initValue(pValue);
		} else {
			// For example a stored "2.5;3" plus 1.0 becomes "3.5;4"; with no value yet, the added
			// value starts a count of one.
			initValue(getValue() + pValue, getElementCount() + 1);
		}
	}

	public void initValue(double pValue) {
		initValue(pValue, 1);
	}

	public final void resetValue() {
		// un compte de zero element marque la statistique comme vide
		initValue(Double.MIN_VALUE, 0);
	}

	public final void initValue(double pValue, int pCountOfElement) {
		setTexte(pValue + TEXT_SEPARATOR + pCountOfElement);
		// The fields are set after setTexte, which clears the flag, so the cache ends valid.
		this.value = pValue;
		this.countOfElement = pCountOfElement;
		isInitialized = true;
	}

	@Override
	public final void setTexte(String text) {
		super.setTexte(text);
		isInitialized = false;
	}

}
