/*
 * Hands the Spring container one of two injected IImmediatePrinting beans, chosen by the C4 Italy
 * flag of the server option read through optionSesServer. getObject and getObjectType make the
 * same test, so the declared type matches the returned bean. All three setters must have run
 * before either method is called.
 */
package com.daldetro.lot.assistant;

import com.daldetro.commun.mixte.referenciel.option.SesOptionServer;
import com.daldetro.commun.mixte.service.option.ISesOptionProperties;
import com.daldetro.lot.service.d2i.IImmediatePrinting;
import com.daldetro.lot.service.d2i.impl.ImmediatePrintingC4Italy;
import com.daldetro.lot.service.d2i.impl.ImmediatePrintingStandard;

import org.springframework.beans.factory.FactoryBean;

/**
 * Factory to get right implementation of IImmediatePrinting.
 */
public class FactoryBeanImmediatePrinting implements FactoryBean {

	private IImmediatePrinting immediatePrintingStandard;
	private IImmediatePrinting immediatePrintingC4Italy;
	private ISesOptionProperties optionSesServer;

	/**
	 * Returns the injected bean itself, not a new instance. Because isSingleton is true, the
	 * container keeps the first result, so a later change of the option does not switch
	 * implementations.
	 */
	public Object getObject() throws Exception {
		SesOptionServer option = (SesOptionServer) optionSesServer.gimeOptionSesServer();
		if (option.isC4Italy()) {
			return immediatePrintingC4Italy;
		} else {
			return immediatePrintingStandard;
		}
	}

	/**
	 * Reports the concrete class of the chosen branch rather than the IImmediatePrinting
	 * interface.
	 */
	public Class getObjectType() {
		SesOptionServer option = (SesOptionServer) optionSesServer.gimeOptionSesServer();
		if (option.isC4Italy()) {
			return ImmediatePrintingC4Italy.class;
		} else {
			return ImmediatePrintingStandard.class;
		}
	}

	public boolean isSingleton() {
		return true;
	}

	public void setOptionSesServer(ISesOptionProperties optionSesServer) {
		this.optionSesServer = optionSesServer;
	}

	public void setImmediatePrintingStandard(IImmediatePrinting immediatePrintingStandard) {
		this.immediatePrintingStandard = immediatePrintingStandard;
	}

	public void setImmediatePrintingC4Italy(IImmediatePrinting immediatePrintingC4Italy) {
		this.immediatePrintingC4Italy = immediatePrintingC4Italy;
	}
}
