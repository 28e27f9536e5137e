/*
 * Event object raised with a printer properties source; the constructor forwards only that source
 * and three zero values to the parent event, and keeps none of its other arguments.
 */
package com.daldetro.commun.client.service.configuration.event;

import com.daldetro.commun.client.service.configuration.impl.AbstractPropertiesPrinter;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

public class PrinterPropertiesFileChangedEvent extends SesEventObject {

	private static final long serialVersionUID = 1L;

	public PrinterPropertiesFileChangedEvent(AbstractPropertiesPrinter source, String sourceFileName, String sourceKey,
			String oldValue, String newValue) {
		super(source, 0, 0, 0);
	}
}
