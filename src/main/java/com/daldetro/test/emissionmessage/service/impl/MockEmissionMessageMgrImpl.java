/*
 * Stands in for IEmissionMessageMgr in tests. Every method either has an empty body or returns a
 * fixed value, and no state is kept, so calls in any order have no effect. Count queries return
 * zero, serviceIsStarted and gimeMessageEmissonServiceStopped return false, and
 * gimeMessageEmissionServiceStarted returns true. A test therefore gets a fixed answer whichever
 * of these the code under test consults.
 */
package com.daldetro.test.emissionmessage.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.emission.EmissionCountAndTimeTO;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStartCause;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStopCause;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionmessage.service.IEmissionMessageMgr;

public class MockEmissionMessageMgrImpl implements IEmissionMessageMgr
{
  /** (inheritDoc)
	 * @see com.daldetro.emissionmessage.service.IEmissionMessageMgr#arreterService(EnumEmissionMessageStopCause)
	 */
	@Override
  public void arreterService(EnumEmissionMessageStopCause stopCause) throws EmissionException
	{
	}

	/** (inheritDoc)
	 * @see com.daldetro.emissionmessage.service.IEmissionMessageMgr#demarrerService(EnumEmissionMessageStartCause)
	 */
	@Override
  public void demarrerService(EnumEmissionMessageStartCause startCause) throws EmissionException
	{
	}

	/** (inheritDoc)
	 * @see com.daldetro.emissionmessage.service.IEmissionMessageMgr#serviceIsStarted()
	 */
	@Override
  public boolean serviceIsStarted()
	{
		// Always false, whatever demarrerService or arreterService received, since neither records
		// anything.
		return false;
	}

	/** (inheritDoc)
	 * @see com.daldetro.emissionmessage.service.IEmissionMessageMgr#initialiserService(IEtiquetteConfigurationTO)
	 */
	@Override
  public void initialiserService(IEtiquetteConfigurationTO etiquetteConfiguration)
	{
	}

	public int	nombreEmissionEnCours() throws EmissionException
	{
		return 0;
	}

	/** (inheritDoc)
	 * @see com.daldetro.emissionmessage.service.IEmissionMessageMgr#retirerToutesLesEmissionsEnCours()
	 */
	@Override
  public void retirerToutesLesEmissionsEnCours() throws EmissionException
	{
	}

	/** (inheritDoc)
	 * @see com.daldetro.emissionmessage.service.IEmissionMessageMgr#performListeAttenteEnCoursNonVide()
	 */
	@Override
  public void performListeAttenteEnCoursNonVide()
	{
	}






	/** (inheritDoc)
	 * @see com.daldetro.emissionmessage.service.IEmissionMessageMgr#demandeChangementPage(int, long)
	 */
	@Override
  public void demandeChangementPage(int numeroPage, long dureeChangement) throws EmissionException
	{
	}

	public void demandeEnvoieMessage(String message)
	{
	}

	public int	nombreEmissionsEnCoursEtEnAttente()	throws EmissionException
	{
		return 0;
	}

	/** (inheritDoc)
	 * @see com.daldetro.emissionmessage.service.IEmissionMessageMgr#gimeMessageEmissonServiceStopped()
	 */
	@Override
  public boolean gimeMessageEmissonServiceStopped()
	{
		// Fixed false, while gimeMessageEmissionServiceStarted below returns true.
		return false;
	}

	/** (inheritDoc)
	 * @see com.daldetro.emissionmessage.service.IEmissionMessageMgr#gimeMessageEmissionServiceStarted()
	 */
	@Override
  public boolean gimeMessageEmissionServiceStarted()
	{
		return true;
	}

	/** (inheritDoc)
	 * @see com.daldetro.emissionmessage.service.IEmissionMessageMgr#askModifyExchangeRate(com.daldetro.commun.mixte.transfertobject.template.TemplateChamp)
	 */
	@Override
  public void askModifyExchangeRate(TemplateChamp exchangeRate)
	{
	}

	/** (inheritDoc)
	 * @see com.daldetro.emissionmessage.service.IEmissionMessageMgr#gimeEmissionCountAndTime()
	 */
	@Override
  public EmissionCountAndTimeTO gimeEmissionCountAndTime()
	{
		// Returns null, so any caller that reads counts or times from this mock must handle a null
		// transfer object.
		return null;
	}

	/** (inheritDoc)
	 * @see com.daldetro.emissionmessage.service.IEmissionMessageMgr#demandeEnvoieMessage(com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette, java.lang.String)
	 */
	@Override
	public void demandeEnvoieMessage(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette, String message)
	{
	}
}
