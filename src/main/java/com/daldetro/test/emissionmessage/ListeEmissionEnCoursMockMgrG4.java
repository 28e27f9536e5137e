/*
 * Mock in-flight emission list for the G4 firmware family. It passes G4 to the shared base and
 * adds one entry point that appends a G4 image emission while holding the instance lock.
 */
package com.daldetro.test.emissionmessage;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.emission.entite.bean.EmissionImageG4;
import com.daldetro.emission.service.EmissionException;

public class ListeEmissionEnCoursMockMgrG4 extends AbstractListeEmissionEnCoursMockMgr {

	public ListeEmissionEnCoursMockMgrG4() {
		super(EnumFamilleFirmwareEtiquette.G4);
	}
	
	public void addEmissionImage(EmissionImageG4 emission) throws EmissionException {
		synchronized (this) {
			this.listeEmissionEnCours.add(emission);
		}
	}
}
