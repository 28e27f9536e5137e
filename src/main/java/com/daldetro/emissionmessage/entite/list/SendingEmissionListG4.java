/*
 * Variant of SendingEmissionList whose ajouterEmission stores the emission in the inherited
 * sendingEmissionMap, then links it to this list and adds its counts and durations to the totals.
 */
package com.daldetro.emissionmessage.entite.list;

import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.service.EmissionException;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class SendingEmissionListG4 extends SendingEmissionList implements Serializable {

	private static final Logger LOGGER = Logger.getLogger(SendingEmissionListG4.class);

	private static final long serialVersionUID = 4914043801135145645L;

	@Override
	public void ajouterEmission(AbstractEmission emission) throws EmissionException {
		// Unlike the parent, there is no merge, no lookup in the second map and no priority
		// change: put replaces any entry with the same identifier, and the totals only get the new
		// emission's values added.
		sendingEmissionMap.put(emission.gimeId(), emission);
		emission.setEmissionList(this);
		addEmissionTransmissionInformation(emission);
		cumulTransmissionInformation(emission);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("added emission is:\n" + emission);
		}
	}
}
