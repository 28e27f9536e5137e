package com.daldetro.configuration.test.service.configuration.dayrepeat;

import com.daldetro.commun.mixte.transfertobject.configuration.dayrepeat.DayRepeatConfigurationTO;
import com.daldetro.configuration.service.dayrepeat.IDayRepeatState;

/**
 * Day repeat state of the tests: the day repeat is off, and the test says whether the reliable
 * emission period is on.
 */
public class MockDayRepeatState implements IDayRepeatState {

	private final DayRepeatConfigurationTO dayRepeatConfiguration = new DayRepeatConfigurationTO();

	private boolean emissionFiable;

	public void setEmissionFiable(final boolean emissionFiable) {
		this.emissionFiable = emissionFiable;
	}

	@Override
	public boolean isEnPeriodeEmissionFiable() {
		return emissionFiable;
	}

	@Override
	public boolean isInEmissionDayRepeat() {
		return false;
	}

	@Override
	public boolean isDayRepeatActive() {
		return dayRepeatConfiguration.getDayRepeatActive();
	}

	@Override
	public void synchronisationConfigurationDayRepeat() {
	}

	@Override
	public DayRepeatConfigurationTO getDayRepeatConfiguration() {
		return dayRepeatConfiguration;
	}
}
