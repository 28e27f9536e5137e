/*
 * Contract for a configuration made of numbered programmers: add them, count them, list them, look
 * one up by number, or fetch a step inside one.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.config;

import java.util.List;

public interface IBipperProgrammerConfiguration extends IBipperConfiguration {

	List<IBipperProgrammer> takeListAutomate();

	IBipperProgrammer giveAutomate(int numberAutomate);

	IBipperStep giveStep(IBipperProgrammer bipperAutomate, int pEtape);

	void addBipperProgrammer(IBipperProgrammer bipperProgrammer);

	int giveNumberOfProgrammer();

}
