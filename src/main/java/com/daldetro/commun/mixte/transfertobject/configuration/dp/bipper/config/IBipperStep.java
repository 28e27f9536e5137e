/*
 * Step contract exposing its own step number and the number of the programmer that owns it, both
 * assigned from outside.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.config;

import java.io.Serializable;

public interface IBipperStep extends Serializable {

	int giveEtapeNumber();

	void takeEtapeNumber(int pStepNumber);

	void takeProgrammerNumber(int automateNumber);

	int giveProgrammerNumber();

}
